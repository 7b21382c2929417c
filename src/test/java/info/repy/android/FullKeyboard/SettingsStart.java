/*
 * Opens the settings screen the way the launcher does and prints every preference as an indented
 * tree; SettingsTest reuses open. The launcher activity's started intent is what builds
 * FullInputMethodSettings.
 */
package info.repy.android.FullKeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;

import info.repy.android.FullKeyboard.Settings.FullInputMethodSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings screen's start (see README): the launcher opens FullInputMethodSettingsActivity,
 * which starts FullInputMethodSettings; every preference is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsStart {
    /** Starts the launcher activity and the screen it opens. */
    public static FullInputMethodSettings open() {
        // Harness.reset runs first here because SettingsStart has no @After of its own.
        Harness.reset();
        FullInputMethodSettingsActivity launcher =
                Robolectric.buildActivity(FullInputMethodSettingsActivity.class).setup().get();
        // The intent the launcher started is used to build the settings screen.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        FullInputMethodSettings settings =
                Robolectric.buildActivity(FullInputMethodSettings.class, next).setup().get();
        Harness.idle();
        return settings;
    }

    @Test
    public void run() {
        print(open().getPreferenceScreen(), "");
    }

    /**
     * Walks the tree depth first, two more spaces per level; a list shows its current entry, a
     * checkbox its state, and a summary follows in parentheses when set.
     */
    private static void print(Preference p, String indent) {
        String value = "";
        if (p instanceof ListPreference) value = " = " + ((ListPreference) p).getEntry();
        else if (p instanceof CheckBoxPreference) value = " = " + ((CheckBoxPreference) p).isChecked();
        System.out.println(indent + p.getTitle() + value + (p.getSummary() == null ? "" : "  (" + p.getSummary() + ")"));
        if (p instanceof PreferenceGroup) {
            PreferenceGroup g = (PreferenceGroup) p;
            for (int i = 0; i < g.getPreferenceCount(); i++) print(g.getPreference(i), indent + "  ");
        }
    }
}
