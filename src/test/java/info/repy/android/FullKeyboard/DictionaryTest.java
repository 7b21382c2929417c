/*
 * Tests the user dictionary screen: adding words and using them in conversion, refusing an entry
 * with an empty kanji field, and deleting one word or all of them after confirmation. Words go in
 * through the activity's text boxes and add button, and the list is read back through its
 * adapter's text1 views. Harness.settings clears the shared engine and preferences before each
 * activity is built, so earlier runs leave nothing behind.
 */
package info.repy.android.FullKeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
    @After
    public void tearDown() {
        Harness.reset();
    }

    private static String row(ListView list, int i) {
        // Building each row view from the adapter reads the shown word without laying out the
        // list.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void addedWordIsListedAndConverts() {
        Harness.settings(Map.of());
        OpenWnnDicActivity dic = Robolectric.buildActivity(OpenWnnDicActivity.class).setup().get();
        ((EditText) dic.findViewById(R.id.openwnn_dic_textbox_yomi)).setText("あか");
        ((EditText) dic.findViewById(R.id.openwnn_dic_textbox_kanji)).setText("赤");
        dic.findViewById(R.id.openwnn_dic_button_add).performClick();
        ListView list = dic.findViewById(R.id.openwnn_dic_listView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("赤", row(list, 0));

        Harness h = new Harness();
        h.type("全", "a", "k", "a", "SPACE");
        // The new word is expected first among the candidates for あか, and the row text serves as
        // the failure message.
        assertTrue(h.rowText(1), h.rowText(1).startsWith("赤"));
        h.tap("ENT");
        assertEquals("赤", h.text());
    }

    private static void add(OpenWnnDicActivity dic, String yomi, String kanji) {
        ((EditText) dic.findViewById(R.id.openwnn_dic_textbox_yomi)).setText(yomi);
        ((EditText) dic.findViewById(R.id.openwnn_dic_textbox_kanji)).setText(kanji);
        dic.findViewById(R.id.openwnn_dic_button_add).performClick();
    }

    /**
     * Deletions take effect only after the dialog's positive button is pressed. idle lets the list
     * refresh before counts are read.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.idle();
    }

    @Test
    public void emptyFieldAddsNothingAndConfirmedDeletesRemove() {
        Harness.settings(Map.of());
        OpenWnnDicActivity dic = Robolectric.buildActivity(OpenWnnDicActivity.class).setup().get();
        ListView list = dic.findViewById(R.id.openwnn_dic_listView);
        // An empty kanji field adds nothing.
        add(dic, "あお", "");
        assertEquals(0, list.getAdapter().getCount());
        add(dic, "あお", "青");
        add(dic, "しろ", "白");
        // Long-pressing position 0 asks to delete 青, and after confirming, only 白 remains.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        confirm();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("白", row(list, 0));
        add(dic, "くろ", "黒");
        // The delete-all button also asks first and, once confirmed, empties the list.
        dic.findViewById(R.id.openwnn_dic_button_all).performClick();
        confirm();
        assertEquals(0, list.getAdapter().getCount());
    }
}
