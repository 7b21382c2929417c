/*
 * Plain JUnit checks of the rules conversion rests on: AlphabetHiragana turning romaji typed
 * letter by letter into kana and mapping converted clauses back to their romaji, and ExTango's
 * list of forms for a reading with the indices its keys cycle through.
 */
package info.repy.android.FullKeyboard;

import static org.junit.Assert.assertEquals;

import info.repy.android.FullKeyboard.Ime.Japanese.ExTango;
import info.repy.android.FullKeyboard.Ime.Japanese.MuhenkanType;
import info.repy.android.FullKeyboard.Keyboard.KeyMap.AlphabetHiragana;
import info.repy.android.FullKeyboard.Keyboard.KeyMap.JPKeyMap;

import org.junit.Test;

import java.util.List;

/** The romaji and form rules conversion rests on; plain Java, no Android. */
public class RulesTest {
    /**
     * Converts after each letter as typing does, then once more with last; last true is what
     * settles a trailing n as ん, so kan gives かn without it and かん with it.
     */
    private static AlphabetHiragana typed(String romaji, boolean last) {
        AlphabetHiragana a = new AlphabetHiragana();
        for (char c : romaji.toCharArray()) {
            a.append(String.valueOf(c));
            a.convert(JPKeyMap.KeyMap, false);
        }
        a.convert(JPKeyMap.KeyMap, last);
        return a;
    }

    @Test
    public void romajiDoubledConsonantsAndN() {
        // A doubled consonant gives っ with the second letter still pending; ' ends ん before a
        // vowel; nn in honnya becomes one ん followed by や.
        assertEquals("っk", typed("kk", false).toString());
        assertEquals("がっこう", typed("gakkou", false).toString());
        assertEquals("かn", typed("kan", false).toString());
        assertEquals("かん", typed("kan", true).toString());
        assertEquals("かんあ", typed("kan'a", false).toString());
        assertEquals("かな", typed("kana", false).toString());
        assertEquals("ほんや", typed("honnya", false).toString());
        assertEquals("にゃ", typed("nya", false).toString());
    }

    @Test
    public void clausesMapBackToTheirRomaji() {
        // Splits kyouhagakkou into the romaji of each clause; clauses that do not cover the whole
        // reading give null.
        AlphabetHiragana a = typed("kyouhagakkou", true);
        assertEquals(List.of("kyou", "ha", "gakkou"), a.toAlphabet(List.of("きょう", "は", "がっこう")));
        assertEquals(null, a.toAlphabet(List.of("きょう")));
    }

    @Test
    public void formIndicesAndCaseCycles() {
        // After init the list holds the added words first, then generated forms: hiragana,
        // half-width katakana, and the romaji in lower, upper and first-upper case, each half then
        // full width, at indices 0 to 9.
        ExTango t = new ExTango("かな");
        t.add("仮名");
        t.add("カナ");
        t.setRoman("KaNa");
        t.init();
        assertEquals(List.of("仮名", "カナ", "かな", "ｶﾅ", "kana", "ｋａｎａ", "KANA", "ＫＡＮＡ", "Kana", "Ｋａｎａ"), t);
        // From 仮名 (0) the muhenkan step goes to カナ (1), then ｶﾅ (3), かな (2) and back to カナ.
        assertEquals(1, t.getKatakanaIndex());
        assertEquals(1, t.getMuhenkanIndex(null));
        t.setSelectedIndex(1);
        assertEquals(3, t.getMuhenkanIndex(null));
        t.setSelectedIndex(3);
        assertEquals(2, t.getMuhenkanIndex(null));
        t.setSelectedIndex(2);
        assertEquals(1, t.getMuhenkanIndex(null));
        // The half-width case step cycles lower (4), upper (6), first-upper (8) and back to 4; the
        // full-width lookup finds 9 for first-upper and -1 for a half-width type.
        t.setSelectedIndex(0);
        assertEquals(4, t.getHalfAlphabetCaseIndex(null));
        t.setSelectedIndex(4);
        assertEquals(6, t.getHalfAlphabetCaseIndex(null));
        t.setSelectedIndex(6);
        assertEquals(8, t.getHalfAlphabetCaseIndex(null));
        t.setSelectedIndex(8);
        assertEquals(4, t.getHalfAlphabetCaseIndex(null));
        assertEquals(9, t.getFullAlphabetCaseIndex(MuhenkanType.FULLFIRSTUPPER));
        assertEquals(-1, t.getFullAlphabetCaseIndex(MuhenkanType.HALFLOWER));

        // With one letter, upper and first-upper are both A, so cycling from a shows A, A, then a.
        ExTango a = new ExTango("あ");
        a.setRoman("a");
        a.init();
        a.setSelectedIndex(a.getHalfLowerCaseIndex());
        for (String expected : new String[] {"A", "A", "a"}) {
            a.setSelectedIndex(a.getHalfAlphabetCaseIndex(null));
            assertEquals(expected, a.getSelectedWord());
        }
    }
}
