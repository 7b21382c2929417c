/*
 * Builds the kana layout as three static tables and hands them out through KeyMap: a display table
 * of key labels, a per-character table that turns typed ASCII characters into kana, and a pair
 * table that merges a kana with a following voiced or semi-voiced mark into one character.
 * Event-code and unicode maps come from JPKeyMap, so key handling itself follows that layout.
 * Static blocks fill the tables once when the class loads. Every caller then receives the same
 * shared objects, so an edit made through one getter is seen by all callers.
 */
package info.repy.android.FullKeyboard.Keyboard.KeyMap;

import info.repy.util.WMap;

import java.util.Map;

public class KANAKeyMap implements KeyMap {
	/**
	 * Declared before the tables, but the empty constructor reads none of them, so this order of
	 * initialization is harmless.
	 */
	public static KeyMap KeyMap=new KANAKeyMap();
	
	/**
	 * Display labels keyed by the same integers as JPKeyMap's display map, each key holding two
	 * strings.
	 */
	private static WMap<Integer,String,String> kanaDisp=
		new WMap<Integer,String,String>();
	static{
		// JPKeyMap's entries are copied first, so any key not listed below keeps that layout's
		// labels.
		kanaDisp.putAll(JPKeyMap.KeyMap.getDisplayMap());
		// The second string matches the character kanaTable gives for the shifted key: entry 4
		// holds あ and ぁ, as '3' gives あ and '#' gives ぁ. Keys without a distinct shifted kana
		// repeat the first string.
		kanaDisp.put(2, "ぬ", "ぬ");
		kanaDisp.put(3, "ふ", "ふ");
		kanaDisp.put(4, "あ", "ぁ");
		kanaDisp.put(5, "う", "ぅ");
		kanaDisp.put(6, "え", "ぇ");
		kanaDisp.put(7, "お", "ぉ");
		kanaDisp.put(8, "や", "ゃ");
		kanaDisp.put(9, "ゆ", "ゅ");
		kanaDisp.put(10, "よ", "ょ");
		kanaDisp.put(11, "わ", "を");
		kanaDisp.put(12, "ほ", "ほ");
		kanaDisp.put(13, "へ", "へ");
		kanaDisp.put(124, "ー", "ー");
		kanaDisp.put(16, "た", "た");
		kanaDisp.put(17, "て", "て");
		kanaDisp.put(18, "い", "ぃ");
		kanaDisp.put(19, "す", "す");
		kanaDisp.put(20, "か", "か");
		kanaDisp.put(21, "ん", "ん");
		kanaDisp.put(22, "な", "な");
		kanaDisp.put(23, "に", "に");
		kanaDisp.put(24, "ら", "ら");
		kanaDisp.put(25, "せ", "せ");
		kanaDisp.put(26, "゛", "゛");
		kanaDisp.put(27, "゜", "「");
		kanaDisp.put(30, "ち", "ち");
		kanaDisp.put(31, "と", "と");
		kanaDisp.put(32, "し", "し");
		kanaDisp.put(33, "は", "は");
		kanaDisp.put(34, "き", "き");
		kanaDisp.put(35, "く", "く");
		kanaDisp.put(36, "ま", "ま");
		kanaDisp.put(37, "の", "の");
		kanaDisp.put(38, "り", "り");
		kanaDisp.put(39, "れ", "れ");
		kanaDisp.put(40, "け", "け");
		kanaDisp.put(10001, "む", "」");
		kanaDisp.put(44, "つ", "っ");
		kanaDisp.put(45, "さ", "さ");
		kanaDisp.put(46, "そ", "そ");
		kanaDisp.put(47, "ひ", "ひ");
		kanaDisp.put(48, "こ", "こ");
		kanaDisp.put(49, "み", "み");
		kanaDisp.put(50, "も", "も");
		kanaDisp.put(51, "ね", "、");
		kanaDisp.put(52, "る", "。");
		kanaDisp.put(53, "め", "・");
		kanaDisp.put(89, "ろ", "ろ");
	}
	
	/**
	 * Maps each single typed character to its kana string: unshifted digits, letters and symbols
	 * first, then their shifted forms.
	 */
	private static AlphabetHiragana.ReplaceTable kanaTable=new AlphabetHiragana.ReplaceTable();
	static{
		kanaTable.put('1', "ぬ");
		kanaTable.put('2', "ふ");
		kanaTable.put('3', "あ");//ぁ
		kanaTable.put('4', "う");//ぅ
		kanaTable.put('5', "え");//ぇ
		kanaTable.put('6', "お");//ぉ
		kanaTable.put('7', "や");//ゃ
		kanaTable.put('8', "ゆ");//ゅ
		kanaTable.put('9', "よ");//ょ
		kanaTable.put('0', "わ");//を
		kanaTable.put('-', "ほ");
		kanaTable.put('^', "へ");
		kanaTable.put('¥', "ー");
		kanaTable.put('q', "た");
		kanaTable.put('w', "て");
		kanaTable.put('e', "い");//ぃ
		kanaTable.put('r', "す");
		kanaTable.put('t', "か");
		kanaTable.put('y', "ん");
		kanaTable.put('u', "な");
		kanaTable.put('i', "に");
		kanaTable.put('o', "ら");
		kanaTable.put('p', "せ");
		kanaTable.put('@', "゛");
		kanaTable.put('[', "゜");
		kanaTable.put('a', "ち");
		kanaTable.put('s', "と");
		kanaTable.put('d', "し");
		kanaTable.put('f', "は");
		kanaTable.put('g', "き");
		kanaTable.put('h', "く");
		kanaTable.put('j', "ま");
		kanaTable.put('k', "の");
		kanaTable.put('l', "り");
		kanaTable.put(';', "れ");
		kanaTable.put(':', "け");
		kanaTable.put(']', "む");
		kanaTable.put('z', "つ");
		kanaTable.put('x', "さ");
		kanaTable.put('c', "そ");
		kanaTable.put('v', "ひ");
		kanaTable.put('b', "こ");
		kanaTable.put('n', "み");
		kanaTable.put('m', "も");
		kanaTable.put(',', "ね");
		kanaTable.put('.', "る");
		kanaTable.put('/', "め");
		kanaTable.put('\\', "ろ");
		// Shifted characters mostly give the same kana as the unshifted key, but the number row
		// gives small kana, e.g. '#' gives ぁ where '3' gives あ.
		kanaTable.put('!', "ぬ");
		kanaTable.put('"', "ふ");
		kanaTable.put('#', "ぁ");
		kanaTable.put('$', "ぅ");
		kanaTable.put('%', "ぇ");
		kanaTable.put('&', "ぉ");
		kanaTable.put('\'', "ゃ");
		kanaTable.put('(', "ゅ");
		kanaTable.put(')', "ょ");
		kanaTable.put('~', "を");
		kanaTable.put('=', "ほ");
		kanaTable.put('~', "を");
		kanaTable.put('|', "ー");
		kanaTable.put('Q', "た");
		kanaTable.put('W', "て");
		// A few uppercase letters differ from lowercase: E gives ぃ, T ヵ, F ゎ, V ゐ and Z っ, and '*'
		// gives ヶ.
		kanaTable.put('E', "ぃ");
		kanaTable.put('R', "す");
		kanaTable.put('T', "ヵ");
		kanaTable.put('Y', "ん");
		kanaTable.put('U', "な");
		kanaTable.put('I', "に");
		kanaTable.put('O', "ら");
		kanaTable.put('P', "せ");
		kanaTable.put('`', "゛");
		kanaTable.put('{', "「");
		kanaTable.put('A', "ち");
		kanaTable.put('S', "と");
		kanaTable.put('D', "し");
		kanaTable.put('F', "ゎ");
		kanaTable.put('G', "き");
		kanaTable.put('H', "く");
		kanaTable.put('J', "ま");
		kanaTable.put('K', "の");
		kanaTable.put('L', "り");
		kanaTable.put('+', "れ");
		kanaTable.put('*', "ヶ");
		kanaTable.put('}', "」");
		kanaTable.put('Z', "っ");
		kanaTable.put('X', "さ");
		kanaTable.put('C', "そ");
		kanaTable.put('V', "ゐ");
		kanaTable.put('B', "こ");
		kanaTable.put('N', "み");
		kanaTable.put('M', "も");
		kanaTable.put('<', "、");
		kanaTable.put('>', "。");
		kanaTable.put('?', "・");
		kanaTable.put('_', "ろ");
	}

	/**
	 * Joins a kana and the mark after it into one precomposed character, for both the spacing
	 * marks ゛ and ゜ and the combining marks U+3099 and U+309A.
	 */
	private static AlphabetHiragana.ReplaceStringTable kanaTenMaruTable=new AlphabetHiragana.ReplaceStringTable();
	static{
		// Example: t followed by @ yields か and ゛ from kanaTable, and the string "か゛" maps here to
		// が.
		kanaTenMaruTable.put("か゛", "が");
		kanaTenMaruTable.put("き゛", "ぎ");
		kanaTenMaruTable.put("く゛", "ぐ");
		kanaTenMaruTable.put("け゛", "げ");
		kanaTenMaruTable.put("こ゛", "ご");
		kanaTenMaruTable.put("さ゛", "ざ");
		kanaTenMaruTable.put("し゛", "じ");
		kanaTenMaruTable.put("す゛", "ず");
		kanaTenMaruTable.put("せ゛", "ぜ");
		kanaTenMaruTable.put("そ゛", "ぞ");
		kanaTenMaruTable.put("た゛", "だ");
		kanaTenMaruTable.put("ち゛", "ぢ");
		kanaTenMaruTable.put("つ゛", "づ");
		kanaTenMaruTable.put("て゛", "で");
		kanaTenMaruTable.put("と゛", "ど");
		kanaTenMaruTable.put("は゛", "ば");
		kanaTenMaruTable.put("ひ゛", "び");
		kanaTenMaruTable.put("ふ゛", "ぶ");
		kanaTenMaruTable.put("へ゛", "べ");
		kanaTenMaruTable.put("ほ゛", "ぼ");
		// う is the only vowel given a voiced form, producing ゔ.
		kanaTenMaruTable.put("う゛", "ゔ");
		// Only the は row takes the semi-voiced mark, giving ぱ through ぽ.
		kanaTenMaruTable.put("は゜", "ぱ");
		kanaTenMaruTable.put("ひ゜", "ぴ");
		kanaTenMaruTable.put("ふ゜", "ぷ");
		kanaTenMaruTable.put("へ゜", "ぺ");
		kanaTenMaruTable.put("ほ゜", "ぽ");
		// combining voiced / semi-voiced sound marks
		kanaTenMaruTable.put("か\u3099", "が");
		kanaTenMaruTable.put("き\u3099", "ぎ");
		kanaTenMaruTable.put("く\u3099", "ぐ");
		kanaTenMaruTable.put("け\u3099", "げ");
		kanaTenMaruTable.put("こ\u3099", "ご");
		kanaTenMaruTable.put("さ\u3099", "ざ");
		kanaTenMaruTable.put("し\u3099", "じ");
		kanaTenMaruTable.put("す\u3099", "ず");
		kanaTenMaruTable.put("せ\u3099", "ぜ");
		kanaTenMaruTable.put("そ\u3099", "ぞ");
		kanaTenMaruTable.put("た\u3099", "だ");
		kanaTenMaruTable.put("ち\u3099", "ぢ");
		kanaTenMaruTable.put("つ\u3099", "づ");
		kanaTenMaruTable.put("て\u3099", "で");
		kanaTenMaruTable.put("と\u3099", "ど");
		kanaTenMaruTable.put("は\u3099", "ば");
		kanaTenMaruTable.put("ひ\u3099", "び");
		kanaTenMaruTable.put("ふ\u3099", "ぶ");
		kanaTenMaruTable.put("へ\u3099", "べ");
		kanaTenMaruTable.put("ほ\u3099", "ぼ");
		kanaTenMaruTable.put("う\u3099", "ゔ");
		kanaTenMaruTable.put("は\u309a", "ぱ");
		kanaTenMaruTable.put("ひ\u309a", "ぴ");
		kanaTenMaruTable.put("ふ\u309a", "ぷ");
		kanaTenMaruTable.put("へ\u309a", "ぺ");
		kanaTenMaruTable.put("ほ\u309a", "ぽ");
	}

	private KANAKeyMap() {
	}

	
	/**
	 * Delegates to JPKeyMap, so event-code and unicode handling match that layout.
	 */
	@Override
	public Map<Integer,Integer> getEventcodeMap(){
		return JPKeyMap.KeyMap.getEventcodeMap();
	}
	@Override
	public WMap<Integer,String,String> getUnicodeMap(){
		return JPKeyMap.KeyMap.getUnicodeMap();
	}
	/**
	 * Returns the shared static table itself, so changes a caller makes persist for all users.
	 */
	@Override
	public WMap<Integer,String,String> getDisplayMap(){
		return kanaDisp;
	}

	/**
	 * getReplace1 supplies the per-character table and getReplace2 the pair table; HardKANAKeyMap
	 * hands out these same objects.
	 */
	@Override
	public AlphabetHiragana.Replace getReplace1(){
		return kanaTable;
	}
	@Override
	public AlphabetHiragana.Replace getReplace2(){
		return kanaTenMaruTable;
	}
	/**
	 * This layout has no final replacement stage, so callers receive null.
	 */
	@Override
	public AlphabetHiragana.Replace getLastReplace(){
		return null;
	}

}
