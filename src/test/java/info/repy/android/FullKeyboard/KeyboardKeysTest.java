/*
 * Drives the keyboard in Robolectric through Harness: each test builds a Harness from its own
 * settings map, taps soft keys by label or presses hardware keys with a key code, scan code and
 * meta state, then checks the editor text, the candidate bar, the key events passed on to the
 * editor, key labels or stored Pref flags. Helpers read the zenkaku flag, turn recorded events
 * into signed codes and find a key's current label. Pref.get() is shared, so tests change settings
 * mid-test by writing to it, and Harness.reset runs after each test.
 */
package info.repy.android.FullKeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;

import info.repy.android.FullKeyboard.Keyboard.SoftKeyboardView;
import info.repy.android.FullKeyboard.Settings.Pref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class KeyboardKeysTest {
    /**
     * JUnit runs this after every test, even a failing one, before the next test builds its own
     * Harness.
     */
    @After
    public void tearDown() {
        Harness.reset();
    }

    /**
     * An unset zenkaku flag counts as off.
     */
    private static boolean zenkaku() {
        return Pref.get().getBoolean("zenkaku", false);
    }

    /**
     * Key downs keep their code and every other action is negated, so a press and release of A
     * reads as [KEYCODE_A, -KEYCODE_A], and the order of modifiers and keys shows in one list.
     */
    private static List<Integer> codes(List<KeyEvent> events) {
        List<Integer> out = new ArrayList<Integer>();
        for (KeyEvent e : events) out.add(e.getAction() == KeyEvent.ACTION_DOWN ? e.getKeyCode() : -e.getKeyCode());
        return out;
    }

    @Test
    public void shiftActsOnceLocksThenTurnsOff() {
        Harness h = new Harness();
        // SHIFT once capitalises just the next letter (A, then b), SHIFT twice locks it (C, D),
        // and one more SHIFT turns it off (e), giving AbCDe.
        h.type("SHIFT", "a", "b", "SHIFT", "SHIFT", "c", "d", "SHIFT", "e");
        assertEquals("AbCDe", h.text());
    }

    @Test
    public void keysTheImeDoesNotTakeReachEditorWithModifiersAround() {
        Harness h = new Harness(Map.of("ui_key2", "true"));
        h.type("CTRL", "a");
        // The host's key map gives Ctrl+A its letter (a device's selects all); the Ime commits none itself.
        assertEquals("a", h.text());
        // Ctrl wraps the letter: Ctrl down, A down, A up, Ctrl up, and the A events carry the Ctrl
        // meta state.
        assertEquals(List.of(KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_A, -KeyEvent.KEYCODE_A, -KeyEvent.KEYCODE_CTRL_LEFT),
                codes(h.sent));
        assertTrue(h.sent.get(1).isCtrlPressed());
        // Cleared so the next check sees only the events of these four keys, each sent as one
        // down/up pair.
        h.sent.clear();
        h.type("ENT", "TAB", "\u2190", "F5");
        assertEquals(List.of(KeyEvent.KEYCODE_ENTER, -KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_TAB, -KeyEvent.KEYCODE_TAB,
                KeyEvent.KEYCODE_DPAD_LEFT, -KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_F5, -KeyEvent.KEYCODE_F5), codes(h.sent));
    }

    @Test
    public void zenkakuKeysCommitPendingTextAndFlip() {
        Harness h = new Harness(Map.of("hard_shiftspace", "true", "ui_keymap", "KANA"));
        // With the KANA key map, 全 turns full-width input on and the 3 key types あ; while it is
        // on, the key whose layout top is 1 shows ぬ.
        h.type("全", "3");
        assertEquals("あ", h.text());
        assertEquals("ぬ", keyTop(h, "1"));
        // Tapping 全 again turns the flag off, leaves the committed あ in place and restores the
        // plain label 1.
        h.tap("全");
        assertFalse(zenkaku());
        assertEquals("あ", h.text());
        assertEquals("1", keyTop(h, "1"));
        // On hardware, SWITCH_CHARSET turns full-width on, and Shift+Space turns it off because
        // hard_shiftspace is set; the meta state holds both the shift and left-shift bits.
        h.press(KeyEvent.KEYCODE_SWITCH_CHARSET, 0, 0);
        assertTrue(zenkaku());
        h.press(KeyEvent.KEYCODE_SPACE, 57, KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON);
        assertFalse(zenkaku());
        // Storing a key code under hard_zenkaku makes that key, here GRAVE, the toggle.
        Pref.get().putInt("hard_zenkaku", KeyEvent.KEYCODE_GRAVE);
        h.press(KeyEvent.KEYCODE_GRAVE, 41, 0);
        assertTrue(zenkaku());
    }

    /**
     * Returns the text the key with the matching layout top shows now, or null when no key has
     * that top.
     */
    private static String keyTop(Harness h, String layoutTop) {
        for (SoftKeyboardView.KeyView k : Harness.find(h.keyboard(), SoftKeyboardView.KeyView.class)) {
            if (k.getKey().getKeyTop().equals(layoutTop)) return k.getText().toString();
        }
        return null;
    }

    @Test
    public void layoutKeysSwitchLayoutsAndSettingsRebuildViews() {
        // With ui_key2 the keyboard opens on EXTRA_ROMAJI_LAYOUT with one child view per key;
        // ui_keyh and ui_vibrator are checked below against the measured height and the vibration
        // length.
        Harness h = new Harness(Map.of("ui_key2", "true", "ui_keyh", "50", "ui_vibrator", "20"));
        SoftKeyboardView kb = h.keyboard();
        int extra = 0;
        for (SoftKeyboardView.Key[] row : SoftKeyboardView.EXTRA_ROMAJI_LAYOUT) extra += row.length;
        assertEquals(extra, kb.getChildCount());
        // A height spec of 0 is UNSPECIFIED, so the height comes from the rows: six rows of
        // (int)(50 × density), e.g. 300 at density 1 and 450 at 1.5, truncated per row before
        // multiplying.
        kb.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        float px = 50 * kb.getResources().getDisplayMetrics().density;
        assertEquals((int) px * 6, kb.getMeasuredHeight());
        // 10 switches the same view to a 30-key layout whose CAPS key shows MASH, 小 to an 11-key
        // one, and 大 back to the extra layout.
        h.tap("10");
        assertEquals(30, kb.getChildCount());
        assertEquals("MASH", keyTop(h, "CAPS"));
        h.tap("小");
        assertEquals(11, kb.getChildCount());
        h.tap("大");
        assertEquals(extra, kb.getChildCount());
        // The taps above vibrated for the 20 ms set in ui_vibrator.
        Vibrator vibrator = (Vibrator) h.service.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(20, shadowOf(vibrator).getMilliseconds());

        // Changing a setting while running makes keyboard() return a new view; kb is kept only for
        // its display density below.
        Pref.get().putString("ui_candidates_height", "40");
        assertNotSame(kb, h.keyboard());
        h.type("全", "k");
        float candidate = 40 * kb.getResources().getDisplayMetrics().density;
        // The first candidate in row 0 takes a minimum height of (int)(40 × density).
        assertEquals((int) candidate, h.row(0).get(0).getMinHeight());
    }

    @Test
    public void candidatesAlwaysShownKeepsBarVisible() {
        // With ui_candidates_alwaysshown the candidates area is visible from the start, while
        // composing (row 0 shows か with the | cursor mark) and after Enter commits.
        Harness h = new Harness(Map.of("ui_candidates_alwaysshown", "true"));
        View area = h.service.getWindow().findViewById(android.R.id.candidatesArea);
        assertEquals(View.VISIBLE, area.getVisibility());
        Pref.get().putBoolean("ui_key2", true);
        h.type("全", "k", "a");
        assertEquals("か|", h.rowText(0));
        assertEquals(View.VISIBLE, area.getVisibility());
        h.tap("ENT");
        assertEquals(View.VISIBLE, area.getVisibility());
    }

    @Test
    public void keyMapsTypeTheirCharacters() {
        Harness h = new Harness(Map.of("ui_keymap", "US"));
        // US map: Shift+2 gives @ and ' stays '.
        h.type("SHIFT", "2", "'");
        assertEquals("@'", h.text());
        // JP map: Shift+2 gives ".
        Pref.get().putString("ui_keymap", "JP");
        h.type("SHIFT", "2");
        assertEquals("@'\"", h.text());
        Pref.get().putString("ui_keymap", "KANA");
        // KANA map in full-width: t gives か, @ adds the voicing mark making が, Shift+3 gives ぁ and
        // 0 gives わ.
        h.type("全", "t", "@", "SHIFT", "3", "0");
        assertEquals("@'\"がぁわ", h.text());
    }

    @Test
    public void hardKeyMapsRemapByScanCode() {
        // hard_keymap remaps by scan code, not key code: GRAVE with scan 41 toggles full-width,
        // and two presses reporting KEYCODE_UNKNOWN with scans 37 then 30 still combine to か.
        Harness h = new Harness(Map.of("hard_keymap", "JP"));
        h.press(KeyEvent.KEYCODE_GRAVE, 41, 0);
        assertTrue(zenkaku());
        h.press(KeyEvent.KEYCODE_UNKNOWN, 37, 0);
        h.press(KeyEvent.KEYCODE_UNKNOWN, 30, 0);
        assertEquals("か", h.text());
        // Under HKANA scan 16 types た directly; endsWith is used because か is already in the text,
        // which also serves as the failure message.
        Pref.get().putString("hard_keymap", "HKANA");
        h.press(KeyEvent.KEYCODE_Q, 16, 0);
        assertTrue(h.text(), h.text().endsWith("た"));
    }

    @Test
    public void hardwareBackClosesAndMuhenKeyActs() {
        // hard_muhen names MUHENKAN, so that key turns the pending か into カ, which Enter then
        // commits.
        Harness h = new Harness(Map.of("hard_muhen", String.valueOf(KeyEvent.KEYCODE_MUHENKAN)));
        h.type("全", "k", "a");
        h.press(KeyEvent.KEYCODE_MUHENKAN, 0, 0);
        h.tap("ENT");
        assertEquals("カ", h.text());
        // HOME is passed to the editor as one down/up pair and the keyboard stays shown; BACK
        // hides it.
        h.sent.clear();
        h.press(KeyEvent.KEYCODE_HOME, 0, 0);
        assertEquals(List.of(KeyEvent.KEYCODE_HOME, -KeyEvent.KEYCODE_HOME), codes(h.sent));
        assertTrue(h.service.isInputViewShown());
        h.press(KeyEvent.KEYCODE_BACK, 0, 0);
        assertFalse(h.service.isInputViewShown());
    }

    @Test
    public void editorCursorMovesCommitOrDropComposition() {
        Harness h = new Harness();
        h.type("全", "k", "a");
        // The arguments are old selection, new selection and composing span: the cursor moves from
        // 1 to 0 with か composed over 0..1, so か is committed, the cursor stays at 0 and the bar
        // holds only the cursor mark.
        h.service.onUpdateSelection(1, 1, 0, 0, 0, 1);
        assertEquals("か", h.text());
        assertEquals(0, h.edit.getSelectionStart());
        assertEquals("|", h.rowText(0));
        h.type("k", "i");
        // Restarting input drops the pending き instead of committing it, so the text is still か.
        h.im.restartInput(h.ic, h.info);
        Harness.idle();
        assertEquals("か", h.text());
        h.type("k", "u");
        // A selection change reporting no composing span (-1, -1) clears the bar.
        h.service.onUpdateSelection(3, 3, 1, 1, -1, -1);
        assertEquals("|", h.rowText(0));
    }
}
