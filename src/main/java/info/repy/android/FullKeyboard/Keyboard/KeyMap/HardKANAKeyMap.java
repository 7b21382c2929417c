/*
 * Supplies a kana key map whose event-code, unicode and display maps are empty, while its three
 * replacement tables are taken from KANAKeyMap's singleton.
 */
package info.repy.android.FullKeyboard.Keyboard.KeyMap;

import info.repy.util.WMap;

import java.util.HashMap;
import java.util.Map;

public class HardKANAKeyMap implements KeyMap {
	/**
	 * Single shared instance; the private constructor keeps it the only one.
	 */
	public static KeyMap KeyMap=new HardKANAKeyMap();
	
	
	private HardKANAKeyMap() {
	}

	/**
	 * Builds a new empty map on every call, so anything a caller adds to it is not kept.
	 */
	@Override
	public Map<Integer,Integer> getEventcodeMap(){
		return new HashMap<Integer,Integer>();
	}
	@Override
	public WMap<Integer,String,String> getUnicodeMap(){
		return new WMap<Integer,String,String>();
	}
	@Override
	public WMap<Integer,String,String> getDisplayMap(){
		return new WMap<Integer,String,String>();
	}

	/**
	 * Yields KANAKeyMap's per-character table; getReplace2 gives its pair table, and
	 * getLastReplace gives null.
	 */
	@Override
	public AlphabetHiragana.Replace getReplace1(){
		return KANAKeyMap.KeyMap.getReplace1();
	}
	@Override
	public AlphabetHiragana.Replace getReplace2(){
		return KANAKeyMap.KeyMap.getReplace2();
	}
	@Override
	public AlphabetHiragana.Replace getLastReplace(){
		return KANAKeyMap.KeyMap.getLastReplace();
	}


}
