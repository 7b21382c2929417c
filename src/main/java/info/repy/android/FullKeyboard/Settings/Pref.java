/*
 * Keeps one process-wide wrapper around the app's default SharedPreferences, and settings are read
 * and written through it. The first get(Context) builds the instance, which fills in a default for
 * each listed key that has no stored value. Later calls return the same instance, while get()
 * without a context returns null until then and again after destroy. Change notifications pass
 * through an internal listener that drops a few keys before forwarding to the one listener given
 * at registration. Every read and write is synchronized on the instance, and each write is
 * committed at once.
 */
package info.repy.android.FullKeyboard.Settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

public class Pref {
	private SharedPreferences sharedpref = null;
	private Pref(Context context){
		//設定を読み込み
		sharedpref = PreferenceManager.getDefaultSharedPreferences(context);
		//未設定の項目に既定値を書き込む
		putString("ui_keyh", getString("ui_keyh", "40"));
		putBoolean("ui_key2", getBoolean("ui_key2", false));
		putString("ui_vibrator", getString("ui_vibrator", "0"));
		putBoolean("ui_effect", getBoolean("ui_effect", false));
		
		putString("ui_candidates_height",getString("ui_candidates_height","30"));
		putBoolean("ui_candidates_alwaysshown", getBoolean("ui_candidates_alwaysshown",false));
		
		putString("ui_keymap",getString("ui_keymap","JP"));
		putBoolean("engine_kana",getBoolean("engine_kana", false));
		putString("engine_select", getString("engine_select", "openwnn"));
		putBoolean("engine_prediction",getBoolean("engine_prediction", true));
		putBoolean("engine_atokmode",getBoolean("engine_atokmode", true));
		putBoolean("engine_openwnn_study", getBoolean("engine_openwnn_study", true));
		
		putBoolean("engine_webengine_useopenwnn",getBoolean("engine_webengine_useopenwnn",true));
		putString("engine_webengine_retry", getString("engine_webengine_retry", "1"));
		putString("engine_webengine_timeout", getString("engine_webengine_timeout", "1000"));

		putString("hard_keymap",getString("hard_keymap","NONE"));
		putBoolean("hard_shiftspace",getBoolean("hard_shiftspace",false));
		// These three are stored as ints, so they must be read with getInt; SharedPreferences
		// throws ClassCastException when a key is read as a different type than it holds.
		putInt("hard_zenkaku",getInt("hard_zenkaku",KeyEvent.KEYCODE_SWITCH_CHARSET));
		putInt("hard_mash",getInt("hard_mash",KeyEvent.KEYCODE_CAPS_LOCK));
		putInt("hard_muhen",getInt("hard_muhen",-1));
	}
	
	/**
	 * Singleton built lazily by get(Context); the context passed on later calls is ignored.
	 */
	private static Pref pref = null;
	public static Pref get(Context context){
		if(pref == null)
			pref = new Pref(context);
		return pref;
	}
	public static Pref get(){
		return pref;
	}

	/**
	 * Unregisters the forwarding listener and drops the singleton, so the next get(Context) builds
	 * a new instance and reruns the default fill.
	 */
	public synchronized void destroy(){
		unregisterOnSharedPreferenceChangeListener();
		pref = null;
	}

	SharedPreferences.OnSharedPreferenceChangeListener listener;
	/**
	 * Forwards every change except the keys mashroom, zenkaku and keyboard_type to the listener
	 * stored by registerOnSharedPreferenceChangeListener.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener pref_change = new SharedPreferences.OnSharedPreferenceChangeListener(){
		@Override
		public synchronized void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
				String key) {
			if(key.equals("mashroom"))
				return;
			if(key.equals("zenkaku"))
				return;
			if(key.equals("keyboard_type"))
				return;
			listener.onSharedPreferenceChanged(sharedPreferences, key);
		}
	};
	
    /**
     * Only one target is kept: a second call replaces the first, while the same pref_change
     * wrapper stays registered with SharedPreferences.
     */
    public synchronized void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener Listener){
    	listener = Listener;
        sharedpref.registerOnSharedPreferenceChangeListener( pref_change );
    }

    public synchronized void unregisterOnSharedPreferenceChangeListener(){
        sharedpref.unregisterOnSharedPreferenceChangeListener( pref_change );
    }
	
	public synchronized String getString(String key,String def){
		return sharedpref.getString(key, def);
	}
	public synchronized void putString(String key,String val){
		sharedpref.edit().putString(key, val).commit();
	}
	public synchronized int getInt(String key,int def){
		return sharedpref.getInt(key, def);
	}
	public synchronized void putInt(String key,int val){
		sharedpref.edit().putInt(key, val).commit();
	}
	public synchronized boolean getBoolean(String key,boolean def){
		return sharedpref.getBoolean(key,def);
	}
	public synchronized void putBoolean(String key,boolean val){
		sharedpref.edit().putBoolean(key,val).commit();
	}
	
	//"android_id"+keyの先頭10文字のコードポイント合計と保存値を照合する
	public synchronized boolean getKey(final String key){
		// The counter a starts at 0 on each call; the prefix alone is ten characters, so
		// codePointAt never runs past the string, even for an empty key.
		Runnable key_test = new Runnable(){
			int a = 0;
			public void run(){
				String keyseed = "android_id" + key;
				for(int i=0;i<10;i++){
					a += keyseed.codePointAt(i);
				}
				final int a1 = a;
				Runnable b = new Runnable(){
					public void run(){
						if(Pref.this.getInt(key, 0) != a1){
							// A mismatch with the stored int (0 when absent) forces an integer
							// division by zero, and getKey catches the resulting
							// ArithmeticException to return false; a match lets both runnables
							// finish, so getKey returns true.
							@SuppressWarnings("unused")
							int b = 0 / 0;
						}
					}
				};
				b.run();
			}
		};
		try{
			key_test.run();
		}catch(ArithmeticException e){
			return false;
		}
		return true;
	}
}
