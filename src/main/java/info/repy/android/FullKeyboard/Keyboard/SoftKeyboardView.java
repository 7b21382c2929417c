/*
 * On-screen keyboard view that lays keys out in rows from fixed layouts, labels them from the
 * active key map, and turns touches into key events for the input method service. initKeyboard
 * chooses a layout from preferences and builds one KeyView per Key; onMeasure and onLayout split
 * each row's width by key weight out of 1000 and give every row the height heightDP. resetKeyboard
 * sets labels and meta-key colours from metastate. A touch goes from KeyView.onTouch to onKey,
 * which switches layouts, toggles a meta key, or sends the key wrapped in the active meta keys'
 * down and up events; metastate is shared by onKey and resetKeyboard, so labels are refreshed
 * after each meta change.
 */
package info.repy.android.FullKeyboard.Keyboard;

import android.content.Context;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.media.AudioManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import info.repy.android.FullKeyboard.Keyboard.KeyMap.JPKeyMap;
import info.repy.android.FullKeyboard.Keyboard.KeyMap.KeyMap;
import info.repy.android.FullKeyboard.Keyboard.KeyMap.KeyMapSelector;
import info.repy.android.FullKeyboard.Log;
import info.repy.android.FullKeyboard.Meta;
import info.repy.android.FullKeyboard.R;
import info.repy.android.FullKeyboard.Settings.Pref;
import info.repy.util.WMap;

import java.util.Map;

/**
 * This class is view of QWERTY keyboard.
 *
 */
public class SoftKeyboardView extends FrameLayout {
	/**
	 * Keyboard that looks like hard ROMAJI keyboard
	 */
	public static final Key[][] ROMAJI_LAYOUT = {
		{
			new Key(41, "全", 48),
			new Key(2, "1", 68),
			new Key(3, "2", 68),
			new Key(4, "3", 68),
			new Key(5, "4", 68),
			new Key(6, "5", 68),
			new Key(7, "6", 68),
			new Key(8, "7", 68),
			new Key(9, "8", 68),
			new Key(10, "9", 68),
			new Key(11, "0", 68),
			new Key(12, "-", 68),
			new Key(13, "^", 68),
			new Key(124, "\u00A5", 68),
			new Key(14, "BS", 68),
		},
		{
			new Key(15, "TAB", 82),
			new Key(16, "q", 68),
			new Key(17, "w", 68),
			new Key(18, "e", 68),
			new Key(19, "r", 68),
			new Key(20, "t", 68),
			new Key(21, "y", 68),
			new Key(22, "u", 68),
			new Key(23, "i", 68),
			new Key(24, "o", 68),
			new Key(25, "p", 68),
			new Key(26, "@", 68),
			new Key(27, "[", 85),
			new Key(28, "ENT", 85),
		},
		{
			new Key(58, "CAPS", 99),
			new Key(30, "a", 68),
			new Key(31, "s", 68),
			new Key(32, "d", 68),
			new Key(33, "f", 68),
			new Key(34, "g", 68),
			new Key(35, "h", 68),
			new Key(36, "j", 68),
			new Key(37, "k", 68),
			new Key(38, "l", 68),
			new Key(39, ";", 68),
			new Key(40, ":", 68),
			new Key(10001, "]", 68),
			new Key(28, "ENT", 85),
		},
		{
			new Key(42, "SHIFT", 133),
			new Key(44, "z", 68),
			new Key(45, "x", 68),
			new Key(46, "c", 68),
			new Key(47, "v", 68),
			new Key(48, "b", 68),
			new Key(49, "n", 68),
			new Key(50, "m", 68),
			new Key(51, ",", 68),
			new Key(52, ".", 68),
			new Key(53, "/", 68),
			new Key(89, "\\", 67),
			new Key(103, "\u2191", 60),
			new Key(54, "SF", 60)
		},
		{
			new Key(-10505, "小", 50),
			new Key(-10504, "10", 50),
			new Key(29, "CTRL", 80),
			new Key(56, "ALT", 80),
			new Key(94, "無変", 80),
			new Key(57, " ", 400),
			new Key(92, "変換", 80),
			new Key(105, "\u2190", 60),
			new Key(108, "\u2193", 60),
			new Key(106, "\u2192", 60),
		}
	};
	/**
	 * Keyboard that looks like extra ROMAJI keyboard
	 */
	public static final Key[][] EXTRA_ROMAJI_LAYOUT = {
		{
			new Key(1, "ESC", 50),
			new Key(59, "F1", 50),
			new Key(60, "F2", 50),
			new Key(61, "F3", 50),
			new Key(62, "F4", 50),
			new Key(63, "F5", 50),
			new Key(64, "F6", 50),
			new Key(65, "F7", 50),
			new Key(66, "F8", 50),
			new Key(67, "F9", 50),
			new Key(68, "F10", 50),
			new Key(87, "F11", 50),
			new Key(88, "F12", 50),
			new Key(102, "HM", 50),
			new Key(107, "ED", 50),
			new Key(104, "PU", 50),
			new Key(109, "PD", 50),
			new Key(-10501, " ", 50),
			new Key(-10501, " ", 50),
			new Key(111, "DEL", 50),
		},
		ROMAJI_LAYOUT[0],
		ROMAJI_LAYOUT[1],
		ROMAJI_LAYOUT[2],
		ROMAJI_LAYOUT[3],
		ROMAJI_LAYOUT[4],
	};
	/**
	 * Keyboard that looks like MINI keyboard
	 */
	public static final Key[][] MINI_LAYOUT = {
		{
			new Key(-10503, "大", 50),
			new Key(-10504, "10", 50),
			new Key(41, "全半", 80),
			new Key(111, "DEL", 80),
			new Key(94, "無変", 80),
			new Key(57, " ", 400),
			new Key(92, "変換", 60),
			new Key(105, "\u2190", 50),
			new Key(103, "\u2191", 50),
			new Key(108, "\u2193", 50),
			new Key(106, "\u2192", 50),
		},
	};
	/**
	 * Weights are thousandths of the row width; every row here sums to 1000, e.g. 300 + 4 × 100 +
	 * 300, so the keys fill the width exactly.
	 */
	public static final Key[][] TEN_LAYOUT = {
		{
			new Key(41, "全 ", 300),
			new Key(117, "=", 100),
			new Key(98, "/", 100),
			new Key(55, "*", 100),
			new Key(74, "-", 100),
			new Key(14, "BS", 300),
		},
		{
			new Key(15, "TAB", 300),
			new Key(71, "7", 100),
			new Key(72, "8", 100),
			new Key(73, "9", 100),
			new Key(78, "+", 100),
			new Key(103, "\u2191", 300)
		},
		{
			new Key(58, "CAPS", 300),
			new Key(75, "4", 100),
			new Key(76, "5", 100),
			new Key(77, "6", 100),
			new Key(179, "(", 100),
			new Key(105, "\u2190", 300),
		},
		{
			new Key(-10503, "大", 300),
			new Key(79, "1", 100),
			new Key(80, "2", 100),
			new Key(81, "3", 100),
			new Key(180, ")", 100),
			new Key(106, "\u2192", 300),
		},
		{
			new Key(-10505, "小", 300),
			new Key(121, ",", 100),
			new Key(82, "0", 100),
			new Key(83, ".", 100),
			new Key(96, "ENT", 100),
			new Key(108, "\u2193", 300),
		}
	};

	
	/**
	 * パネル高さ
	 */
	private int heightDP = 80;
	/**
	 * KeyView array
	 */
	private KeyView[][] views;
	/**
	 * Current meta-state
	 */
	private Meta metastate = new Meta();
	/**
	 * 呼び出し先service
	 */
	private InputMethodService service;
	private KeyMap keyMap;
	
	/**
	 * Outside the layout editor the context must be an InputMethodService, since it is cast to one
	 * and used to send key events; initKeyboard has to run before resetKeyboard because the latter
	 * walks views.
	 */
	public SoftKeyboardView(Context context) {
		super(context);
		if (isInEditMode() == false) {
			service = (InputMethodService)context;
		}
		initKeyboard();
		resetKeyboard();
	}

	public SoftKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode() == false) {
			service = (InputMethodService)context;
		}
		initKeyboard();
		resetKeyboard();
	}

	public SoftKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode() == false) {
			service = (InputMethodService)context;
		}
		initKeyboard();
		resetKeyboard();
	}

	/**
	 * Takes the service directly, so no cast and no edit-mode check are needed.
	 */
	public SoftKeyboardView(InputMethodService context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		service = context;
		initKeyboard();
		resetKeyboard();
	}

	/**
	 * Layout choice: -10504 gives TEN_LAYOUT, -10505 gives MINI_LAYOUT, and any other value,
	 * including the default -10503, gives ROMAJI_LAYOUT or EXTRA_ROMAJI_LAYOUT depending on
	 * "ui_key2".
	 */
	public void initKeyboard() {
		Key[][] keys;
		if (isInEditMode()) {
			keys = ROMAJI_LAYOUT;
			heightDP = 80;
		} else {
			// The row height is stored as a string preference in dp and parsed here.
			heightDP = Integer.parseInt(Pref.get().getString("ui_keyh", "40"));
			
			int type = Pref.get().getInt("keyboard_type", -10503);
			if (type == -10504) {
				keys = TEN_LAYOUT;
			} else if (type == -10505) {
				keys = MINI_LAYOUT;
			} else {
				if (Pref.get().getBoolean("ui_key2", false)) {
					keys = EXTRA_ROMAJI_LAYOUT;
				} else {
					keys = ROMAJI_LAYOUT;
				}
			}
		}
		
		// Each key gets its own view with zero layout params, and onMeasure and onLayout set the
		// real sizes. views keeps the layout's rows and order for those passes and for
		// resetKeyboard. The keys of a layout shown before are removed first.
		removeAllViews();
		KeyView[][] viewkeys = new KeyView[keys.length][];
		for (int i=0; i<keys.length; i++) {
			viewkeys[i] = new KeyView[keys[i].length];
			for (int j=0; j<keys[i].length; j++) {
				Key key = keys[i][j];
				KeyView view = new KeyView(getContext(), key, this);
				addView(view, new LayoutParams(0, 0));
				viewkeys[i][j] = view;
			}
		}
		views = viewkeys;
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        Log.d("IME", "onMeasure widthMode=" + widthMode);
        Log.d("IME", "onMeasure widthSize=" + widthSize);
        Log.d("IME", "onMeasure heightMode=" + heightMode);
        Log.d("IME", "onMeasure heightSize=" + heightSize);
        
        // calculate row height
        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        // Converts the dp row height to pixels; 40 dp at a density of 2.0 gives 80 px.
        int r_heightPX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDP, metric);
        
        int height_px = 0;

        // calculate following rows
        for (KeyView[] ks : views) {
        	int weight = 0;
	        for (KeyView v : ks) {
	        	int k_weight = v.getKey().getWeight();

	        	// calculate layout for keys
	        	int offset = (int)(((float)widthSize / 1000) * weight);
	        	weight += k_weight;
	        	int width = (int)(((float)widthSize / 1000) * weight) - offset;
	        	v.measure(MeasureSpec.makeMeasureSpec(width , MeasureSpec.EXACTLY),
				                  MeasureSpec.makeMeasureSpec(r_heightPX, MeasureSpec.EXACTLY));
			}
	        
	        height_px += r_heightPX;
		}
        
        // The width is taken from the spec whatever its mode, and the height is always row count
        // times row height, so heightMeasureSpec is ignored.
        setMeasuredDimension(widthSize, height_px);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the same weight arithmetic as onMeasure with the final width, so positions agree
		// with the measured sizes when both widths match.
		int width = r - l;
		int top = 0;
        
        // calculate row height
        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        int r_heightPX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDP, metric);

        // calculate following rows
        for (KeyView[] ks : views) {
        	int weight = 0;
	        for (KeyView v : ks) {
	        	int k_weight = v.getKey().getWeight();
	
	        	// calculate layout for keys
	        	int offset = (int)(((float)width / 1000) * weight);
	        	weight += k_weight;
	        	int left = offset;
	        	int right = (int)(((float)width / 1000) * weight);
	        	
	        	v.layout(left, top, right, top + r_heightPX);
			}
	        top += r_heightPX;
		}
	}
	
	/**
	 * (re)set keyboard status and images
	 */
	public void resetKeyboard() {
		KeyMap keymap;
		if (isInEditMode()) {
			keymap = JPKeyMap.KeyMap;
		} else {
			keymap = KeyMapSelector.soft();
		}
		
		// Key-Meta mapping
		Map<Integer, Integer> codemap = keymap.getEventcodeMap();
		
		// Label-Eventcode mapping
		WMap<Integer, String, String> unicodemap = keymap.getUnicodeMap();
		WMap<Integer, String, String> displaymap = keymap.getDisplayMap();
		// Shift counts as active when either the left or the right shift meta is on.
		boolean shift = metastate.getMetaKey(KeyEvent.KEYCODE_SHIFT_LEFT).isOn() || metastate.getMetaKey(KeyEvent.KEYCODE_SHIFT_RIGHT).isOn(); 
		
		for (KeyView[] ks: views) {
			for (KeyView v: ks) {
				Key key = v.getKey();

				// A key whose code is not in the event-code map shows "ERROR" in white and gets no
				// meta colour.
				Integer cd = codemap.get(key.getCode());
				if (cd != null) {
					Meta.MetaKey mkey = metastate.getMetaKey(cd);
					// Only meta keys are coloured: red when locked, blue when on, black otherwise.
					if (mkey != null) {
						if (mkey.isLock()) {
							v.setTextColor(Color.RED);
						} else if (mkey.isOn()) {
							v.setTextColor(Color.BLUE);
						} else {
							v.setTextColor(Color.BLACK);
						}
					}
					
					// Label precedence: the layout's own label, then the unicode map, then the
					// display map, which wins when both have an entry; get2 is used while shift is
					// on, get1 otherwise.
					String top = key.getKeyTop();
					String txt;
					if (shift) {
						txt = unicodemap.get2(key.getCode());
					} else {
						txt = unicodemap.get1(key.getCode());
					}
					if (txt != null) {
						top = txt;
					}
					if (shift) {
						txt = displaymap.get2(key.getCode());
					} else {
						txt = displaymap.get1(key.getCode());
					}
					if (txt != null) {
						top = txt;
					}

					// Passing heightDP lets setText scale the font to the row height.
					v.setText(top, heightDP);
				} else {
					v.setText("ERROR");
					v.setTextColor(Color.WHITE);
				}
			}
		}
	}
	
	/**
	 * パネルでキー押下した場合にコールされるメソッド
	 */
	public void onKey(int key) {
		int keycode = 0;

		Log.d("IME", "KeyboardView.onKey " + Integer.toString(key));
		// The layout code is translated through the key map, and an unmapped code becomes 0; the
		// switch checks below compare this translated value, so switching works only if the map
		// sends -10505, -10504 and -10503 to themselves.
		Integer kc = KeyMapSelector.soft().getEventcodeMap().get(key);
		if (kc == null) {
			kc = 0;
		}
		keycode = kc;
		
		// "ui_vibrator" holds a vibration length in milliseconds as a string, and "0" turns it
		// off.
		if (!Pref.get().getString("ui_vibrator", "0").equals("0")) {
			int vibrator = Integer.parseInt(Pref.get().getString("ui_vibrator", "0"));
			Vibrator vibe = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
			if (vibe != null) vibe.vibrate(vibrator);
		}
		
		if (Pref.get().getBoolean("ui_effect", false)) {
			AudioManager audioManager = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
			if (audioManager != null) audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, -1);
		}

		// keyboard switching keys
		if (keycode == -10505) {
			Pref.get().putInt("keyboard_type", -10505);
			initKeyboard();
			resetKeyboard();
			return;
		} else if (keycode == -10504) {
			Pref.get().putInt("keyboard_type", -10504);
			initKeyboard();
			resetKeyboard();
			return;
		} else if (keycode == -10503) {
			Pref.get().putInt("keyboard_type", -10503);
			initKeyboard();
			resetKeyboard();
			return;
		} else {
			// normal key
			if (metastate.getMetaKey(keycode) != null) {
				metastate.getMetaKey(keycode).toggle();
				resetKeyboard();
			} else {
				// Order: down for each active meta, down and up for the key, then up for each
				// active meta, all with the same timestamp; the key's events carry the current
				// meta state and the layout code as scan code.
				long now = SystemClock.uptimeMillis();
				
				for (Meta.MetaKey m: metastate) {
					if (m.isOn()) service.onKeyDown(m.getKeycode(), new KeyEvent(now, now, KeyEvent.ACTION_DOWN, m.getKeycode(), 0, metastate.getMetaState(), 0, 0, 6));
				}
				service.onKeyDown(keycode, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keycode, 0, metastate.getMetaState(), 0, key, 6));
				service.onKeyUp(keycode, new KeyEvent(now, now, KeyEvent.ACTION_UP, keycode, 0, metastate.getMetaState(), 0, key, 6));
				for (Meta.MetaKey m: metastate) {
					if (m.isOn()) service.onKeyUp(m.getKeycode(), new KeyEvent(now, now, KeyEvent.ACTION_UP, m.getKeycode(), 0, 0, 0, 0, 6));
				}
				
				// Metas that are on but not locked are released after one key, so shift applies to
				// one press only; resetKeyboard runs once per released meta.
				for (Meta.MetaKey m: metastate) {
					if (m.isOn() && !m.isLock()) {
						m.off();
						resetKeyboard();
					}
				}
			}
		}
	}
	
	/**
	 * Key definition
	 */
	public static class Key {
		/** Default keycode for this key */
		private int code;
		/** Top in the picture */
		private String keyTop;
		/** Width in the picture */
		private int weight;
		
		/**
		 * Constructor of Key
		 */
		public Key(int code, String label, int weight) {
			this.code = code;
			this.keyTop = label;
			this.weight = weight;
		}
		public int getCode() {
			return code;
		}
		public String getKeyTop() {
			return keyTop;
		}
		public int getWeight() {
			return weight;
		}
	}
	
	/**
	 * this is view of the key
	 */
	public static class KeyView extends TextView implements OnTouchListener {
		/**
		 * this is const of META
		 */
		public static final int META_OFF = 1;
		/**
		 * this is const of META
		 */
		public static final int META_ON = 0;
		/**
		 * this is const of META
		 */
		public static final int META_LOCK = 2;

		/**
		 * Key
		 */
		private final Key key;
		/**
		 * owner
		 */
		private final SoftKeyboardView owner;

		public Key getKey() {
			return key;
		}
		
		/**
		 * Constructor
		 */
		public KeyView(Context context, Key key, SoftKeyboardView owner) {
			super(context);
			this.key = key;
			this.owner = owner;
			// The layout label is shown until resetKeyboard replaces it from the key map.
			super.setText(key.getKeyTop());
			super.setBackgroundColor(Color.BLACK);
			super.setBackgroundResource(R.drawable.popup);
			super.setOnTouchListener(this);
			super.setGravity(Gravity.CENTER);
		}

		/**
		 * set text for the key
		 * 文字サイズを自動調整する
		 */
		public void setText(CharSequence text, int u) {
			super.setText(text);
			// Labels longer than one character get 0.4 of the row height and single characters
			// 0.6; at 40 dp, "BS" is 16 dp and "q" is 24 dp.
			float fsize = text.length()>1 ? 0.4f : 0.6f;
			super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, u * fsize);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The key fires on touch-down only, so there is no repeat and no release action;
			// returning true consumes every event of the gesture.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				owner.onKey(key.code);
			}

			return true;
		}
	}
}
