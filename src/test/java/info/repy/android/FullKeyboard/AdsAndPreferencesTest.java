/*
 * Robolectric tests for the ad banner in the keyboard window, the ad on the settings screen, the
 * key-code dialogs, the help and engine links, and the purchase path. Each test drives real
 * screens: Harness starts the input method and taps soft keys, SettingsStart.open supplies the
 * settings screen, and click taps a preference through its list view as a user would. Process-wide
 * state is cleared after each test, so results do not depend on test order.
 */
package info.repy.android.FullKeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import info.repy.android.FullKeyboard.Settings.BillingSecurity;
import info.repy.android.FullKeyboard.Settings.FullInputMethodSettings;
import info.repy.android.FullKeyboard.Settings.Pref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdsAndPreferencesTest {
    @After
    public void tearDown() {
        // OWNED is static, so purchases one test adds would otherwise still be owned in the next
        // test.
        BillingClient.OWNED.clear();
        Harness.reset();
    }

    /** Taps a preference as the user does, through the screen's list. */
    private static void click(FullInputMethodSettings s, String title) {
        ListView list = s.getListView();
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            Object item = a.getItem(i);
            if (item instanceof Preference && title.equals(String.valueOf(((Preference) item).getTitle()))) {
                // Clicking the adapter position goes through the same listener path as a real tap.
                // idle then lets posted work and Ime threads finish before the caller asserts.
                list.performItemClick(new View(s), i, i);
                Harness.idle();
                return;
            }
        }
        // Failing here keeps a renamed or hidden preference from letting a test pass without
        // tapping anything.
        throw new AssertionError("no " + title);
    }

    /**
     * Registers each package as an activity that handles https VIEW intents with the DEFAULT and
     * BROWSABLE categories, so the ad's link has browsers to resolve against.
     */
    private static void browsers(String... packages) {
        for (String p : packages) {
            ComponentName c = new ComponentName(p, p + ".Browser");
            IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
            f.addCategory(Intent.CATEGORY_DEFAULT);
            f.addCategory(Intent.CATEGORY_BROWSABLE);
            f.addDataScheme("https");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, f);
        }
    }

    @Test
    public void barAdComesAndGoesAndOpensInPreferredBrowser() {
        browsers("org.mozilla.firefox", "com.android.chrome");
        Harness h = new Harness(Map.of("engine_prediction", "false"));
        h.tap("全");
        View ads = h.service.getWindow().findViewById(R.id.adlayout);
        // Counting only the a taps: after 19 the banner is still absent, the 20th shows it, it
        // stays through the 69th, and the 70th removes it.
        for (int i = 1; i < 20; i++) h.tap("a");
        assertEquals(0, ((android.view.ViewGroup) ads).getChildCount());
        h.tap("a");
        AdView ad = (AdView) ((android.view.ViewGroup) ads).getChildAt(0);
        ad.performClick();
        // The started intent is expected to name the second registered package rather than the
        // first, and to carry the ad_uri page as its data.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.android.chrome", opened.getComponent().getPackageName());
        assertEquals(Uri.parse(h.service.getString(R.string.ad_uri)), opened.getData());
        for (int i = 20; i < 69; i++) h.tap("a");
        assertEquals(1, ((android.view.ViewGroup) ads).getChildCount());
        h.tap("a");
        assertEquals(0, ((android.view.ViewGroup) ads).getChildCount());
    }

    @Test
    public void settingsScreenShowsAd() {
        FullInputMethodSettings s = SettingsStart.open();
        assertTrue(((android.view.ViewGroup) s.findViewById(R.id.prefad)).getChildAt(0) instanceof AdView);
        // Storing 1 directly under billing_noad does not turn the key on: getKey stays false.
        assertFalse(Pref.get(s).getKey("billing_noad"));
        Pref.get().putInt("billing_noad", 1);
        assertFalse(Pref.get().getKey("billing_noad"));
    }

    @Test
    public void keyCodeDialogTakesKeysButSystemOnesAndResets() {
        FullInputMethodSettings s = SettingsStart.open();
        click(s, s.getString(R.string.pref_hard_zenkaku));
        Dialog d = ShadowDialog.getLatestDialog();
        TextView code = Harness.find(d.getWindow().getDecorView(), TextView.class).stream()
                .filter(v -> v.getText().toString().startsWith(s.getString(R.string.pref_hard_zenkaku_dialog))).findFirst().get();
        // The dialog's text is its prompt, a line break, then the current key code. 95 is what it
        // shows before any change.
        assertTrue(code.getText().toString().endsWith("\n95"));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HENKAN));
        assertTrue(code.getText().toString().endsWith("\n" + KeyEvent.KEYCODE_HENKAN));
        // MENU is a system key the dialog ignores, so the HENKAN code stays shown.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(code.getText().toString().endsWith("\n" + KeyEvent.KEYCODE_HENKAN));
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.idle();
        // The chosen code reaches hard_zenkaku after the positive button is pressed.
        assertEquals(KeyEvent.KEYCODE_HENKAN, Pref.get(s).getInt("hard_zenkaku", 0));

        click(s, s.getString(R.string.pref_hard_mash));
        Dialog m = ShadowDialog.getLatestDialog();
        // The reset button puts back the default, which must be stored as 115 once confirmed.
        Harness.find(m.getWindow().getDecorView(), Button.class).stream()
                .filter(b -> b.getText().toString().equals(s.getString(R.string.pref_hard_dialog_resettext))).findFirst().get().performClick();
        ((AlertDialog) m).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.idle();
        assertEquals(115, Pref.get().getInt("hard_mash", 0));
    }

    @Test
    public void linksOpenPagesAndMissingMozcAsksForStore() {
        FullInputMethodSettings s = SettingsStart.open();
        // Help and About each start a VIEW intent whose data is the page string from resources.
        click(s, s.getString(R.string.pref_help));
        Intent help = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(s.getString(R.string.pref_help_uri), help.getDataString());
        click(s, s.getString(R.string.pref_about_mozc));
        assertEquals(s.getString(R.string.pref_about_mozc_uri), shadowOf(s).getNextStartedActivity().getDataString());

        ListPreference engine = (ListPreference) s.getPreferenceScreen().findPreference("engine_select");
        // Calling the change listener directly selects mozc without the list dialog. With Mozc
        // absent, a confirm dialog appears, and its OK opens the store page for the Mozc package.
        engine.getOnPreferenceChangeListener().onPreferenceChange(engine, "mozc");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.idle();
        assertEquals("market://details?id=info.repy.android.FullKeyboard.Mozc", shadowOf(s).getNextStartedActivity().getDataString());

        Harness.installMozc();
        // Resetting the shadow first makes the null latest-dialog check meaningful: once the Mozc
        // service is installed, choosing it raises no dialog.
        ShadowDialog.reset();
        engine.getOnPreferenceChangeListener().onPreferenceChange(engine, "mozc");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void purchaseUnpaidNeverOkAndUnverifiedPurchaseStoresNoKey() throws Exception {
        FullInputMethodSettings s = SettingsStart.open();
        click(s, s.getString(R.string.pref_billing_noad));
        Preference billing = s.getPreferenceScreen().findPreference("billing");
        // With nothing owned, the purchase stays in PROGRESS and no key is granted.
        assertEquals("PROGRESS", billing.getSummary());
        assertFalse(Pref.get(s).getKey("billing_noad"));

        // This purchase is owned and acknowledged, but its signature is expected not to verify, so
        // it still grants nothing.
        BillingClient.OWNED.add(new Purchase(
                "{\"productId\":\"billing_noad\",\"purchaseState\":1,\"acknowledged\":true,\"purchaseToken\":\"t\"}", "c2ln"));
        click(s, s.getString(R.string.pref_billing_noad));
        assertEquals("PROGRESS", billing.getSummary());
        assertFalse(Pref.get().getKey("billing_noad"));
    }

    @Test
    public void billingSecurityAcceptsOnlyAValidSignature() throws Exception {
        // A fresh key pair signs the data. The check must pass only for that exact data, and fail
        // for other data, an empty signature, or a key string that is not a base64 X.509 key.
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update("{\"productId\":\"x\"}".getBytes("UTF-8"));
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        String sig = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        assertTrue(BillingSecurity.verifyPurchase(key, "{\"productId\":\"x\"}", sig));
        assertFalse(BillingSecurity.verifyPurchase(key, "{\"productId\":\"y\"}", sig));
        assertFalse(BillingSecurity.verifyPurchase(key, "{\"productId\":\"x\"}", ""));
        assertFalse(BillingSecurity.verifyPurchase("not a key", "{\"productId\":\"x\"}", sig));
    }
}
