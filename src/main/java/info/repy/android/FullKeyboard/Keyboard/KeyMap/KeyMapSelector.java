/*
 * Picks a KeyMap singleton for the on-screen or hardware keyboard from the stored layout
 * preference, falling back to JPKeyMap for both kana layouts when the zenkaku flag is off.
 */
package info.repy.android.FullKeyboard.Keyboard.KeyMap;

import info.repy.android.FullKeyboard.Settings.Pref;

public class KeyMapSelector {
	public static KeyMap soft(){
		return selector("ui_keymap");
	}
	public static KeyMap hard(){
		return selector("hard_keymap");
	}
	
	/**
	 * Rereads the preference in each branch. Any value other than JP, US, KANA or HKANA, including
	 * an unset preference, returns null.
	 */
	private static KeyMap selector(String pref){
		if(Pref.get().getString(pref, "")
			.equals("JP")){
				return 
					JPKeyMap.KeyMap;
		} else if(Pref.get().getString(pref, "")
			.equals("US")){
				return 
					USKeyMap.KeyMap;
		} else if(Pref.get().getString(pref, "")
			.equals("KANA")){
				if(Pref.get().getBoolean("zenkaku", false)){
					return KANAKeyMap.KeyMap;
				}
				else {
					return JPKeyMap.KeyMap;
				}
		} else if(Pref.get().getString(pref, "")
				.equals("HKANA")){
				if(Pref.get().getBoolean("zenkaku", false)){
					return HardKANAKeyMap.KeyMap;
				}
				else {
					return JPKeyMap.KeyMap;
				}
		}
		return null;
	}

}
