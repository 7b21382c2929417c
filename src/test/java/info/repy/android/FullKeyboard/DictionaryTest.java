package info.repy.android.FullKeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
    @After
    public void tearDown() {
        Harness.reset();
    }

    private static String row(ListView list, int i) {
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
        assertTrue(h.rowText(1), h.rowText(1).startsWith("赤"));
        h.tap("ENT");
        assertEquals("赤", h.text());
    }
}
