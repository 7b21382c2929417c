/*
 * Checks that the launcher opens a screen holding every keyboard, engine and hardware-key setting,
 * and that each list setting has the expected number of choices and a current entry.
 */
package info.repy.android.FullKeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.preference.ListPreference;
import android.preference.PreferenceScreen;

import info.repy.android.FullKeyboard.Settings.FullInputMethodSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @After
    public void tearDown() {
        Harness.reset();
    }

    @Test
    public void launcherOpensScreenWithEverySetting() {
        FullInputMethodSettings settings = SettingsStart.open();
        PreferenceScreen screen = settings.getPreferenceScreen();
        // findPreference searches nested groups, so these keys may sit in any category of the
        // screen.
        for (String key : new String[] {"ui_key2", "ui_effect", "ui_candidates_alwaysshown", "engine_prediction",
                "engine_atokmode", "engine_openwnn_study", "engine_openwnn_dic", "engine_webengine_useopenwnn",
                "hard_shiftspace", "hard_zenkaku", "hard_mash", "hard_muhen"}) {
            assertNotNull(key, screen.findPreference(key));
        }
        // Pairs of key and expected entry count; a non-null getEntry means the current value
        // matches one of the entries.
        String[][] lists = {{"ui_keymap", "3"}, {"ui_keyh", "4"}, {"ui_vibrator", "4"}, {"ui_candidates_height", "4"},
                {"engine_select", "3"}, {"engine_webengine_retry", "4"}, {"engine_webengine_timeout", "4"}, {"hard_keymap", "4"}};
        for (String[] l : lists) {
            ListPreference list = (ListPreference) screen.findPreference(l[0]);
            assertEquals(l[0], Integer.parseInt(l[1]), list.getEntries().length);
            assertNotNull(l[0], list.getEntry());
        }
    }
}
