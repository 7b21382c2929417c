/*
 * Declares what a keyboard layout supplies: three integer-keyed maps for event codes, unicode text
 * and display labels, and three replacement tables. KANAKeyMap returns null for the last table.
 */
package info.repy.android.FullKeyboard.Keyboard.KeyMap;

import info.repy.util.WMap;

import java.util.Map;

public interface KeyMap {
	
	public Map<Integer,Integer> getEventcodeMap();
	public WMap<Integer,String,String> getUnicodeMap();
	public WMap<Integer,String,String> getDisplayMap();

	public AlphabetHiragana.Replace getReplace1();
	public AlphabetHiragana.Replace getReplace2();
	public AlphabetHiragana.Replace getLastReplace();

}
