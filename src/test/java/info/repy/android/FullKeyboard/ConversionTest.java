/*
 * Tests Japanese conversion through the soft keyboard: stepping through and resizing clauses,
 * commit and learning, kana and alphabet forms, and taps on the candidate bar. typed builds a
 * Harness with the given settings and enters romaji. button returns the first view in a bar row
 * whose text matches exactly, and fails with that row's text when there is none.
 */
package info.repy.android.FullKeyboard;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConversionTest {
    @After
    public void tearDown() {
        Harness.reset();
    }

    private static Harness typed(Map<String, String> settings, String romaji) {
        Harness h = new Harness(settings);
        h.romaji(romaji);
        return h;
    }

    private static TextView button(Harness h, int row, String text) {
        for (TextView v : h.row(row)) if (v.getText().toString().equals(text)) return v;
        throw new AssertionError("no " + text + " in " + h.rowText(row));
    }

    @Test
    public void clausesStepMoveResizeAndLeave() {
        Harness h = typed(Map.of("ui_key2", "true"), "kyouhaiitenki");
        h.tap("変換");
        assertEquals("今日は良い天気", h.composing());
        assertEquals("今日 は 良い 天気", h.rowText(0));
        // SPACE on the focused first clause moves to its next candidate, and up then down lands
        // back on that same candidate.
        h.tap("SPACE");
        assertEquals("京は良い天気", h.composing());
        h.tap("\u2191");
        h.tap("\u2193");
        assertEquals("京は良い天気", h.composing());
        // Shift with the right arrow moves focus to the next clause without resizing it, so SPACE
        // changes は to 葉.
        h.type("SHIFT", "\u2192", "SPACE");
        assertEquals("京葉良い天気", h.composing());
        // The right arrow alone grows the focused clause by one character to はい, and the clauses
        // show their first candidates again. The left arrow restores the split.
        h.tap("\u2192");
        assertEquals("今日 はい い 天気", h.rowText(0));
        h.tap("\u2190");
        assertEquals("今日 は 良い 天気", h.rowText(0));
        // BS leaves conversion and puts the whole reading back as composing text. SPACE then ESC
        // returns to it too, shown in row 0 with its cursor mark, and a second ESC clears
        // everything.
        h.tap("BS");
        assertEquals("きょうはいいてんき", h.composing());
        h.type("SPACE", "ESC");
        assertEquals("きょうはいいてんき|", h.rowText(0));
        h.type("ESC");
        assertEquals("", h.text());
    }

    @Test
    public void enterCommitsAndEngineLearnsWhenStudyIsOn() {
        Harness h = typed(Map.of(), "kyou");
        // 京, the second candidate, is committed once. Typing kyou again shows 京 first because the
        // engine learned it.
        h.type("SPACE", "SPACE", "ENT", "k", "y", "o", "u", "SPACE");
        assertEquals("京京", h.text());
        h.tap("ENT");
        // With study off, 雨 comes first again after 飴 was committed.
        Harness off = typed(Map.of("engine_openwnn_study", "false"), "ame");
        off.type("SPACE", "SPACE", "ENT", "a", "m", "e", "SPACE", "ENT");
        assertEquals("飴雨", off.text());
    }

    @Test
    public void formsWithoutKanji() {
        Harness h = typed(Map.of("ui_key2", "true"), "kanji");
        // 無変 steps through katakana, then half-width katakana, then back to hiragana.
        h.tap("無変");
        assertEquals("カンジ", h.composing());
        h.tap("無変");
        assertEquals("ｶﾝｼﾞ", h.composing());
        h.tap("無変");
        assertEquals("かんじ", h.composing());
        // From the reading, each F key gives one form, from F6 hiragana through F10 half-width
        // letters.
        String[][] keys = {{"F6", "かんじ"}, {"F7", "カンジ"}, {"F8", "ｶﾝｼﾞ"}, {"F9", "ｋａｎｊｉ"}, {"F10", "kanji"}};
        for (String[] k : keys) {
            h.type("ESC", k[0]);
            assertEquals(k[0], k[1], h.composing());
        }
        // Repeating F10 goes from lower case to upper case to capitalised, and repeating F9 goes
        // from lower case to upper case in full width.
        h.tap("F10");
        assertEquals("KANJI", h.composing());
        h.tap("F10");
        assertEquals("Kanji", h.composing());
        h.tap("F9");
        assertEquals("ｋａｎｊｉ", h.composing());
        h.tap("F9");
        assertEquals("ＫＡＮＪＩ", h.composing());
    }

    @Test
    public void predictionTapCommits() {
        Harness h = typed(Map.of(), "niho");
        // Tapping a prediction commits it and leaves row 0 holding only the cursor mark.
        button(h, 1, "日本").performClick();
        Harness.idle();
        assertEquals("日本", h.text());
        assertEquals("|", h.rowText(0));
        Harness none = typed(Map.of("engine_prediction", "false"), "niho");
        assertEquals("", none.rowText(1));
    }

    @Test
    public void candidateBarTapsConvertAndSelect() {
        Harness h = typed(Map.of(), "kyouhaame");
        // Tapping the reading converts it. Tapping a clause lists that clause's candidates in row
        // 1, and tapping one of them replaces only that clause.
        button(h, 0, "きょうはあめ|").performClick();
        assertEquals("今日は雨", h.composing());
        button(h, 0, "雨").performClick();
        assertEquals("雨 飴 あめ アメ ｱﾒ ame ａｍｅ AME ＡＭＥ Ame Ａｍｅ", h.rowText(1));
        button(h, 1, "飴").performClick();
        assertEquals("今日は飴", h.composing());
        h.tap("ENT");
        assertEquals("今日は飴", h.text());
    }
}
