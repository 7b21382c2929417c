package info.repy.android.FullKeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import info.repy.android.FullKeyboard.Ime.Japanese.Engine.MozcWrapper;
import info.repy.android.FullKeyboard.Ime.Japanese.Engine.OpenWnnWrapper;
import info.repy.android.FullKeyboard.Mozc.MozcEngineService;
import info.repy.android.FullKeyboard.Keyboard.SoftKeyboardView;
import info.repy.android.FullKeyboard.Settings.Pref;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plays Android's and the user's part for the keyboard: starts FullInputMethodService on an
 * EditText, shows its window and taps soft keys by their labels.
 */
public class Harness {
    public final FullInputMethodService service;
    public final Activity activity;
    public final EditText edit;
    /** Key events the service sent to the editor. */
    public final List<KeyEvent> sent = new ArrayList<KeyEvent>();
    public final EditorInfo info = new EditorInfo();
    public final android.view.inputmethod.InputMethod im;
    public final android.view.inputmethod.InputConnection ic;

    /** Forgets what an earlier run left in the process-wide singletons. */
    public static void reset() {
        if (Pref.get() != null) Pref.get().destroy();
        OpenWnnWrapper.local = null;
        MozcWrapper.local = null;
    }

    /** The host's part: the Mozc app is installed, so binding its service connects. */
    public static void installMozc() {
        Intent intent = new Intent();
        intent.setClassName(MozcWrapper.MozcPackage, MozcWrapper.MozcService);
        ComponentName name = new ComponentName(MozcWrapper.MozcPackage, MozcWrapper.MozcService);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, name, Robolectric.setupService(MozcEngineService.class).onBind(intent));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(name);
    }

    /** Stores settings (key=value, typed as Pref's defaults are) before the service starts. */
    public static void settings(Map<String, String> settings) {
        reset();
        Pref pref = Pref.get(RuntimeEnvironment.getApplication());
        Map<String, ?> all = storedSettings();
        for (Map.Entry<String, String> e : settings.entrySet()) {
            Object old = all.get(e.getKey());
            if (old instanceof Boolean) pref.putBoolean(e.getKey(), Boolean.parseBoolean(e.getValue()));
            else if (old instanceof Integer) pref.putInt(e.getKey(), Integer.parseInt(e.getValue()));
            else pref.putString(e.getKey(), e.getValue());
        }
    }

    private static Map<String, ?> storedSettings() {
        return android.preference.PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getAll();
    }

    public Harness(Map<String, String> settings) {
        settings(settings);
        service = Robolectric.setupService(FullInputMethodService.class);
        // The editor's app is in front and has window focus, so its view root applies the keys the Ime sends.
        activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        edit = new EditText(activity);
        activity.setContentView(edit);
        edit.requestFocus();
        ic = new android.view.inputmethod.InputConnectionWrapper(edit.onCreateInputConnection(info), true) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                sent.add(event);
                return super.sendKeyEvent(event);
            }
        };
        im = service.onCreateInputMethodInterface();
        // What attachToken does for the window; the host has no display area to attach it to.
        ReflectionHelpers.callInstanceMethod(service.getWindow(), "setToken",
                ReflectionHelpers.ClassParameter.from(android.os.IBinder.class, new android.os.Binder()));
        im.startInput(ic, info);
        service.showWindow(true);
        idle();
    }

    public Harness() {
        this(Map.of());
    }

    /** Runs what the main looper holds, after the threads the Ime started have posted. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        long deadline = System.currentTimeMillis() + 5000;
        while (busy() && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean busy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t.getName().startsWith("Thread-")) return true;
        }
        return false;
    }

    public SoftKeyboardView keyboard() {
        return find(service.getWindow().getWindow().getDecorView(), SoftKeyboardView.class).get(0);
    }

    /**
     * Taps the soft key whose top reads label (SPACE for the space bar), or else the key the
     * layout itself labels so.
     */
    public void tap(String label) {
        String top = label.equals("SPACE") ? "" : label;
        List<SoftKeyboardView.KeyView> keys = find(keyboard(), SoftKeyboardView.KeyView.class);
        for (int layoutTop = 0; layoutTop < 2; layoutTop++) {
            for (SoftKeyboardView.KeyView key : keys) {
                CharSequence text = layoutTop == 0 ? key.getText() : key.getKey().getKeyTop();
                if (text.toString().trim().equals(top)) {
                    key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
                    key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
                    idle();
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no key " + label);
    }

    /** Switches to zenkaku if needed and taps the letters of romaji. */
    public void romaji(String romaji) {
        if (!Pref.get().getBoolean("zenkaku", false)) tap("全");
        for (char c : romaji.toCharArray()) tap(String.valueOf(c));
    }

    public void type(String... labels) {
        for (String l : labels) tap(l);
    }

    /** A hardware key, pressed and released. */
    public void press(int keyCode, int scanCode, int meta) {
        long now = SystemClock.uptimeMillis();
        service.onKeyDown(keyCode, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0, meta, 0, scanCode, 0));
        service.onKeyUp(keyCode, new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0, meta, 0, scanCode, 0));
        idle();
    }

    public String text() {
        return edit.getText().toString();
    }

    /** The editor's composing part, empty when there is none. */
    public String composing() {
        android.text.Editable t = edit.getText();
        int s = android.view.inputmethod.BaseInputConnection.getComposingSpanStart(t);
        return s < 0 ? "" : t.subSequence(s, android.view.inputmethod.BaseInputConnection.getComposingSpanEnd(t)).toString();
    }

    /** The candidate bar's rows: [0] the reading or clauses, [1] predictions or candidates. */
    public List<TextView> row(int id) {
        View bar = service.getWindow().getWindow().getDecorView()
                .findViewById(id == 0 ? R.id.jpcandidatesview : R.id.jpphraseview);
        return find(bar, TextView.class);
    }

    public String rowText(int id) {
        StringBuilder sb = new StringBuilder();
        for (TextView v : row(id)) {
            if (v.getVisibility() == View.VISIBLE) sb.append(sb.length() > 0 ? " " : "").append(v.getText());
        }
        return sb.toString();
    }

    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<T>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(find(g.getChildAt(i), type));
        }
        return out;
    }
}
