package info.repy.android.FullKeyboard;

import jim.JimServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The keyboard's start (see README): Robolectric plays Android, which starts
 * FullInputMethodService on an editor, and the user, who taps the soft keys named in -Dkeys.
 * -Dsettings holds key=value pairs stored through Pref before the service starts. The host has the
 * Mozc app installed (its stand-in) unless -Dmozc=missing, and engine_webengine_url points at the
 * web conversion stand-in unless the settings name another address.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardStart {
    @Test
    public void run() throws java.io.IOException {
        Map<String, String> settings = new LinkedHashMap<String, String>();
        for (String kv : System.getProperty("settings", "").trim().split("\\s+")) {
            if (kv.contains("=")) settings.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
        if (!"missing".equals(System.getProperty("mozc"))) Harness.installMozc();
        JimServer jim = new JimServer();
        settings.putIfAbsent("engine_webengine_url", jim.url());
        Harness h = new Harness(settings);
        print(h, "(start)");
        for (String key : System.getProperty("keys", "").trim().split("\\s+")) {
            if (key.isEmpty()) continue;
            h.tap(key);
            print(h, key);
        }
        jim.stop();
    }

    private static void print(Harness h, String key) {
        System.out.println("[" + key + "] text: " + h.text() + "  composing: " + h.composing());
        System.out.println("    bar 1: " + h.rowText(0));
        System.out.println("    bar 2: " + h.rowText(1));
    }
}
