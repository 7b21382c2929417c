/*
 * Tests the mushroom flow: the MASH key, or a hardware key set as hard_mash, starts
 * MushroomActivity with the pending text; the chooser lists activities answering
 * MushroomActivity.ACTION, sends one the text for a result, and stores the returned text under
 * mashroom, which the keyboard commits when input restarts.
 */
package info.repy.android.FullKeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import info.repy.android.FullKeyboard.Settings.Pref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MushroomTest {
    @After
    public void tearDown() {
        Harness.reset();
    }

    @Test
    public void mashKeyOffersTextAndReturnedTextIsCommitted() {
        // Registers one activity matching the action, its category and DEFAULT, so the chooser has
        // exactly one entry.
        ComponentName app = new ComponentName("com.example.mushroom", "com.example.mushroom.Replace");
        IntentFilter filter = new IntentFilter(MushroomActivity.ACTION);
        filter.addCategory(MushroomActivity.CATEGORY);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);

        Harness h = new Harness();
        h.romaji("ka");
        // MASH takes the pending か without committing it and sends it in the KEY extra.
        h.tap("MASH");
        assertEquals("", h.text());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MushroomActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("か", started.getStringExtra(MushroomActivity.KEY));

        MushroomActivity chooser = Robolectric.buildActivity(MushroomActivity.class, started).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent toApp = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(app, toApp.getComponent());
        assertEquals("か", toApp.getStringExtra(MushroomActivity.KEY));
        // An OK result carrying 茸 finishes the chooser and saves the text in Pref.
        shadowOf(chooser).receiveResult(toApp, Activity.RESULT_OK, new Intent().putExtra(MushroomActivity.KEY, "茸"));
        assertTrue(chooser.isFinishing());
        assertEquals("茸", Pref.get().getString("mashroom", ""));

        // The saved text is committed once input restarts.
        h.im.restartInput(h.ic, h.info);
        assertEquals("茸", h.text());
    }

    @Test
    public void hardMashKeyStartsChooser() {
        // hard_mash holds a key code, here CAPS_LOCK, that opens the chooser like the MASH key.
        Harness h = new Harness(Map.of("hard_mash", String.valueOf(KeyEvent.KEYCODE_CAPS_LOCK)));
        h.press(KeyEvent.KEYCODE_CAPS_LOCK, 0, 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MushroomActivity.class.getName(), started.getComponent().getClassName());
    }
}
