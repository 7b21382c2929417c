/*
 * Robolectric tests of the basic typing path: starting the keyboard, its key labels and colours,
 * plain letters and editing keys, romaji turned into hiragana in the candidate bar, the full-width
 * space, and converting a reading before Enter commits it.
 */
package info.repy.android.FullKeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;

import info.repy.android.FullKeyboard.Keyboard.SoftKeyboardView;
import info.repy.android.FullKeyboard.Settings.Pref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    @After
    public void tearDown() {
        Harness.reset();
    }

    @Test
    public void keyboardShowsAndCommitsStoredMushroomText() {
        // Text stored under mashroom is committed when the keyboard starts and the setting is
        // emptied, so it is committed once.
        Harness h = new Harness(Map.of("mashroom", "きのこ"));
        assertEquals("きのこ", h.text());
        assertEquals("", Pref.get().getString("mashroom", ""));
        SoftKeyboardView kb = h.keyboard();
        int keys = 0;
        // Both the shown keyboard and a newly built SoftKeyboardView hold one KeyView per key in
        // ROMAJI_LAYOUT.
        for (SoftKeyboardView.Key[] row : SoftKeyboardView.ROMAJI_LAYOUT) keys += row.length;
        assertEquals(keys, Harness.find(kb, SoftKeyboardView.KeyView.class).size());
        assertEquals(keys, new SoftKeyboardView(h.service, null, 0, 0).getChildCount());
        assertEquals("MASH", label(kb, 2, 0));
        assertEquals("q", label(kb, 1, 1));
        assertNotNull(h.service.getWindow().findViewById(R.id.jpcandidatesview));
        // SHIFT relabels q as Q and colours the key at row 3, column 0 blue.
        h.tap("SHIFT");
        assertEquals("Q", label(kb, 1, 1));
        assertEquals(Color.BLUE, key(kb, 3, 0).getCurrentTextColor());
    }

    /**
     * Turns row and column into a flat index by adding the lengths of earlier rows, e.g. row 1
     * column 1 is ROMAJI_LAYOUT[0].length + 1; this needs find to return keys in layout order.
     */
    private static SoftKeyboardView.KeyView key(SoftKeyboardView kb, int row, int col) {
        int i = 0;
        for (int r = 0; r < row; r++) i += SoftKeyboardView.ROMAJI_LAYOUT[r].length;
        return Harness.find(kb, SoftKeyboardView.KeyView.class).get(i + col);
    }

    private static String label(SoftKeyboardView kb, int row, int col) {
        return key(kb, row, col).getText().toString();
    }

    @Test
    public void typedLetterReachesEditor() {
        Harness h = new Harness();
        // BS removes the c, leaving "a b\n".
        h.type("a", "SPACE", "b", "ENT", "c", "BS");
        assertEquals("a b\n", h.text());
    }

    @Test
    public void romajiBecomesHiragana() {
        Harness h = new Harness();
        // The n before g becomes ん; row 0 shows the reading with | as the cursor.
        h.type("全", "n", "i", "h", "o", "n", "g", "o");
        assertEquals("にほんご", h.text());
        assertEquals("にほんご|", h.rowText(0));
        // Two left arrows put the cursor after ほ, and BS deletes ほ, leaving the cursor after に.
        h.type("\u2190", "\u2190", "BS");
        assertEquals("にんご", h.text());
        assertEquals("に|んご", h.rowText(0));
    }

    @Test
    public void spaceWithNothingPendingCommitsFullWidthSpace() {
        Harness h = new Harness(Map.of("ui_key2", "true"));
        h.romaji("a");
        // ESC drops the pending あ, so SPACE with nothing pending commits U+3000, the full-width
        // space.
        h.type("ESC", "SPACE");
        assertEquals("\u3000", h.text());
        h.romaji("ka");
        // With the cursor moved before the pending か, DEL deletes it and the text gains nothing.
        h.type("\u2190", "DEL");
        assertEquals("\u3000", h.text());
    }

    @Test
    public void readingConvertsAndEnterCommits() {
        Harness h = new Harness();
        // SPACE converts にほんご to 日本語 and ENT commits the conversion.
        h.type("全", "n", "i", "h", "o", "n", "g", "o", "SPACE", "ENT");
        assertEquals("日本語", h.text());
    }
}
