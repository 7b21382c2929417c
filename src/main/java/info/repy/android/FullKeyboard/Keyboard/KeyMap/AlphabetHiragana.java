/*
 * Keeps the reading being typed as two parallel lists of strings, one holding the raw key input
 * per element and one holding its converted text, plus an insertion cursor. append, delete and the
 * cursor methods edit both lists at the same index, so the lists stay the same length. convert
 * then runs a key map's replacement tables over the elements before the cursor, merging runs of
 * elements whose converted text matches a table key. toString returns the converted reading, and
 * toAlphabet returns the matching key input, either whole or cut to given segments. Static
 * per-character tables also convert whole strings to full-width characters, katakana or half-width
 * katakana.
 */
package info.repy.android.FullKeyboard.Keyboard.KeyMap;

import info.repy.util.StringList;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

// 文字入力中の読みの文字列用
public final class AlphabetHiragana {
	
	// 1文字(コードポイント)単位の置換テーブル
	public static class ReplaceTable implements Serializable, Replace {

		private static final long serialVersionUID = -5715819595299930541L;
		/**
		 * Keys are code points boxed as Integer. Because put takes a char, only characters that
		 * fit in one UTF-16 unit can be added as keys.
		 */
		private HashMap<Integer, String> map;
		
		public ReplaceTable() {
			super();
			map = new HashMap<Integer, String>();
			}
		
		public String get(final int key) {
			// Returns null when the code point has no entry, which replaceString treats as "keep
			// as is".
			return getString(Integer.valueOf(key));
			}
	    
		private String getString(final Integer key) {
			return map.get(key);
			}
		
	    public String put(final char key, final String value) {
	        // The char widens to its code point, so get(int) and get(String) find the entry again;
	        // an existing key is overwritten and its previous value returned.
	        return map.put(Integer.valueOf(key), value);
	    	}

		@Override
		public String get(String key) {
			// codePointCount counts a surrogate pair as one character. Empty or multi-character
			// keys give null, so in replace this table only ever matches a window whose text is
			// one character.
			int length = key.codePointCount(0, key.length());
			if (length != 1) {
				return null;
				}
			else {
				return getString(Integer.valueOf(key.codePointAt(0)));
				}
			}
	    
	    public String replaceString(final String str) {
			int length = str.length();
			// Characters with no entry are copied unchanged, so with halfTable "a?é" becomes
			// "ａ？é".
			StringBuilder output = new StringBuilder();
			for (int index=0; index<length; ) {
				int codepoint = str.codePointAt(index);
				String replaced = get(codepoint);
				if (replaced == null) {
					output.appendCodePoint(codepoint);
					}
				else {
					output.append(replaced);
					}
				// Advancing by charCount keeps a surrogate pair together instead of looking up
				// each half on its own.
				index += Character.charCount(codepoint);
				}
			return output.toString();
			}

		@Override
		public int max() {
			// With a limit of one, replace tries only single-element windows against this table.
			return 1;
			}
		}
	
	// 文字列単位の置換テーブル
	public static class ReplaceStringTable implements Serializable, Replace {

		private static final long serialVersionUID = 878718601440055392L;
		private HashMap<String, String> map;
		/**
		 * Length in chars of the longest key ever put. It never shrinks, and replace uses it as
		 * the largest number of elements in one window.
		 */
		private int max = 0;
		
		public ReplaceStringTable() {
			super();
			map = new HashMap<String, String>();
			}
		
		public String get(final String key) {
			// Only an exact whole-string match is found; there is no prefix matching.
			return map.get(key);
			}
	    
	    public String put(final String key, final String value) {
	    	int length = key.length();
	    	if (max < length) {
	    		max = length;
	    		}
	        return map.put(key, value);
	    	}

		@Override
		public int max() {
			return max;
			}
		}
	
	public static interface Replace {
		/**
		 * Returns the replacement for the joined window text, or null when there is none.
		 */
		public String get(String key);
		/**
		 * Upper bound on how many elements replace joins into one lookup window.
		 */
		public int max();
		}
	
	/**
	 * Element i of rom is the key input that produced element i of hira. Every mutator changes
	 * both lists at the same index, so their sizes are equal.
	 */
	private StringList rom;
	private StringList hira;
	/**
	 * Index in the range 0 to length() where append inserts; replace converts only the elements
	 * before it.
	 */
	private int cursor;
	
	public AlphabetHiragana() {
		super();
		this.rom = new StringList();
		this.hira = new StringList();
		this.cursor = 0;
		}

	public void append(String str) {
		// The same raw string goes into both lists, and conversion happens later in convert.
		// Example: with elements "a","b" and cursor 1, append("x") gives "a","x","b" and cursor 2.
		rom.add(cursor, str);
		hira.add(cursor, str);
		cursor++;
		}
	
	public void delete(int i) {
		if ((i < 0) && (length() <= i)) {
			throw new ArrayIndexOutOfBoundsException();
			}
		// Deleting an element before the cursor shifts it left so it still sits before the same
		// following element; deleting at or after the cursor leaves it unchanged.
		if (i < cursor) {
			cursor--;
			}
		rom.remove(i);
		hira.remove(i);
		}
	
	public void deleteAll() {
		// Each removal at index 0 lies before a nonzero cursor and decrements it, so the cursor
		// ends at 0 when the lists are empty.
		while (0 < this.length()) {
			delete(0);
			}
		}
	
	public void moveCursor(int cursor) {
		// Relative move clamped to the range 0 to length(). With 3 elements and cursor 2, a move
		// of +5 gives 3 and a move of -4 gives 0.
		if ((this.cursor + cursor) < 0) {
			this.cursor = 0;
			}
		else if ((length() < (this.cursor + cursor))) {
			this.cursor = length();
			}
		else {
			this.cursor += cursor;
			}
		}
	
	public void setCursor(int cursor) {
		if ((cursor < 0) && (length() < cursor)) {
			throw new ArrayIndexOutOfBoundsException();
			}
		// Unlike moveCursor, the value is stored as given, with no clamping.
		this.cursor = cursor;
		}
	
	public int getCursor() {
		return this.cursor;
		}
	
	public int length() {
		// hira is used for the size because both lists always have the same length.
		return hira.size();
		}
	
	public String toAlphabet() {
		// Concatenates every raw input element, including those after the cursor.
		return rom.join();
		}
	
	public List<String> toAlphabet(List<String> kugiri) {
		// The segments must spell exactly the current reading; otherwise null is returned.
		if (StringList.join(kugiri).equals(hira.join()) == false) {
			return null;
			}
		StringList output = new StringList();
		
		// Index of the first element not yet given to a segment.
		int start = 0;
		for (String yomi : kugiri) {
			StringBuilder tmpRom = new StringBuilder();
			StringBuilder tmpHira = new StringBuilder();
			// Elements are gathered until their converted text equals the segment, and the raw
			// text of the same elements becomes that segment's output. With rom "ka","n","ji",
			// hira "か","ん","じ" and segments "かん","じ", the result is "kan","ji".
			for (int i=start; i<hira.size(); i++) {
				tmpRom.append(rom.get(i));
				tmpHira.append(hira.get(i));
				// A match happens only when the segment ends exactly on an element boundary. If
				// the gathered text overshoots, it never matches, the loop runs to the last
				// element, and start is not advanced.
				if (tmpHira.toString().equals(yomi)) {
					start=i + 1;
					break;
					}
				}
			output.add(tmpRom.toString());
			}
		return output;
		}
	
	public String toString() {
		return hira.join();
		}

	public String toString(int start, int end) {
		return hira.join(start, end);
		}
	
	public void convert(KeyMap keyMap, boolean last) {
		if (keyMap == null) {
			// A null key map falls back to the default JPKeyMap.KeyMap.
			keyMap = JPKeyMap.KeyMap;
			}
		
		// The passes run in a fixed order: replace1, then replace2, then the last table. Each pass
		// sees the output of the previous one, so a later table can match text an earlier table
		// produced.
		if (keyMap.getReplace1() != null) {
			this.replace(keyMap.getReplace1());
			}
		
		if (keyMap.getReplace2() != null) {
			this.replace(keyMap.getReplace2());
			}
		
		// The last-pass table is applied only when the caller passes last as true.
		if ((last == true) && (keyMap.getLastReplace() != null)) {
			this.replace(keyMap.getLastReplace());
			}
		
		}
	
	private void replace(Replace translator) {
		// Scans each start element before the cursor, trying windows of consecutive elements that
		// begin there. At most one replacement is made per start position.
		int start = 0;
		while (start< cursor) {
			int tmpCursor = start + 1;
			// Windows grow one element at a time, up to translator.max() elements and never past
			// the cursor, so the shortest matching window wins. With max 3, it tries one, then
			// two, then three elements.
			while ((tmpCursor <= cursor) && (tmpCursor <= start + translator.max())) {
				// The raw text of the same range is joined so the merged element keeps the input
				// that produced it.
				String tmpRomWord = rom.join(start, tmpCursor);
				// The lookup key is the converted text of the window, not the raw input, so a pass
				// can match what earlier passes produced.
				String tmpHiraWord = translator.get(hira.join(start, tmpCursor));
				if (tmpHiraWord == null) {
					tmpCursor++;
					continue;
					}
				else {
					// 末尾の共通文字は未変換のまま残す
					while (tmpHiraWord.charAt(tmpHiraWord.length() - 1) == tmpRomWord.charAt(tmpRomWord.length() - 1)) {
						// Each trimmed character also drops one element from the window. Example:
						// window "k","k" maps to "っk". The last chars 'k' and 'k' match, so one is
						// trimmed, giving "っ" over raw "k" and a one-element window. The second
						// 'k' is left as its own element for later input.
						tmpHiraWord = tmpHiraWord.substring(0, tmpHiraWord.length() - 1); 
						tmpRomWord = tmpRomWord.substring(0, tmpRomWord.length() - 1);
						tmpCursor--;
						}
					
					if (tmpHiraWord.length() >= 2){
						// A replacement of two or more characters is stored as two elements: the
						// first character alone, then the rest. Example: "k","y","a" mapped to
						// "きゃ" becomes rom "k","ya" and hira "き","ゃ", removing one element.
						for (int j=start + 2; j < tmpCursor; j++) {
							rom.remove(start + 1);
							}
						for (int j=start + 2; j < tmpCursor; j++) {
							hira.remove(start + 1);
							}
						// The window ends at or before the cursor, so every removed element lay
						// before it and the cursor moves back by the same count.
						cursor -= tmpCursor - start - 2;
						rom.set(start, tmpRomWord.substring(0, 1));
						hira.set(start, tmpHiraWord.substring(0, 1));
						rom.set(start + 1, tmpRomWord.substring(1));
						hira.set(start + 1, tmpHiraWord.substring(1));
						}
					else {
						// A one-character replacement merges the whole window into a single
						// element. Example: "k","a" mapped to "か" becomes rom "ka", hira "か", and
						// the cursor moves back by one.
						for (int j=start + 1; j < tmpCursor; j++) {
							rom.remove(start + 1);
							}
						for (int j=start + 1; j < tmpCursor; j++) {
							hira.remove(start + 1);
							}
						cursor -= tmpCursor - start - 1;
						rom.set(start, tmpRomWord);
						hira.set(start, tmpHiraWord);
						}
					// After a match the scan moves to the next element. For a two-element split,
					// that is the second half, which can still match in this same pass.
					break;
					}
				}
			start++;
			}
		}

	/**
	 * Maps printable half-width ASCII and '¥' to their full-width forms. Letter case is kept, so
	 * 'a' becomes 'ａ' and 'A' becomes 'Ａ'.
	 */
	private static final ReplaceTable halfTable;
	
	static {
		halfTable = new ReplaceTable();
		halfTable.put('1', "１");
		halfTable.put('2', "２");
		halfTable.put('3', "３");
		halfTable.put('4', "４");
		halfTable.put('5', "５");
		halfTable.put('6', "６");
		halfTable.put('7', "７");
		halfTable.put('8', "８");
		halfTable.put('9', "９");
		halfTable.put('0', "０");
		
		halfTable.put('-', "\uff0d");
		halfTable.put('^', "＾");
		halfTable.put('¥', "￥");
		
		halfTable.put('q', "ｑ");
		halfTable.put('w', "ｗ");
		halfTable.put('e', "ｅ");
		halfTable.put('r', "ｒ");
		halfTable.put('t', "ｔ");
		halfTable.put('y', "ｙ");
		halfTable.put('u', "ｕ");
		halfTable.put('i', "ｉ");
		halfTable.put('o', "ｏ");
		halfTable.put('p', "ｐ");
		halfTable.put('@', "＠");
		halfTable.put('[', "［");
		
		halfTable.put('a', "ａ");
		halfTable.put('s', "ｓ");
		halfTable.put('d', "ｄ");
		halfTable.put('f', "ｆ");
		halfTable.put('g', "ｇ");
		halfTable.put('h', "ｈ");
		halfTable.put('j', "ｊ");
		halfTable.put('k', "ｋ");
		halfTable.put('l', "ｌ");
		halfTable.put(';', "；");
		halfTable.put(':', "：");
		halfTable.put(']', "］");

		halfTable.put('z', "ｚ");
		halfTable.put('x', "ｘ");
		halfTable.put('c', "ｃ");
		halfTable.put('v', "ｖ");
		halfTable.put('b', "ｂ");
		halfTable.put('n', "ｎ");
		halfTable.put('m', "ｍ");
		halfTable.put(',', "，");
		halfTable.put('.', "．");
		halfTable.put('/', "／");
		halfTable.put('\\', "＼");
		
		halfTable.put('!', "！");
		halfTable.put('"', "”");
		halfTable.put('#', "＃");
		halfTable.put('$', "＄");
		halfTable.put('%', "％");
		halfTable.put('&', "＆");
		halfTable.put('\'', "’");
		halfTable.put('(', "（");
		halfTable.put(')', "）");
		halfTable.put('~', "～");
		halfTable.put('=', "＝");
		halfTable.put('~', "～");
		halfTable.put('|', "｜");

		halfTable.put('Q', "Ｑ");
		halfTable.put('W', "Ｗ");
		halfTable.put('E', "Ｅ");
		halfTable.put('R', "Ｒ");
		halfTable.put('T', "Ｔ");
		halfTable.put('Y', "Ｙ");
		halfTable.put('U', "Ｕ");
		halfTable.put('I', "Ｉ");
		halfTable.put('O', "Ｏ");
		halfTable.put('P', "Ｐ");
		halfTable.put('`', "｀");
		halfTable.put('{', "｛");
		
		halfTable.put('A', "Ａ");
		halfTable.put('S', "Ｓ");
		halfTable.put('D', "Ｄ");
		halfTable.put('F', "Ｆ");
		halfTable.put('G', "Ｇ");
		halfTable.put('H', "Ｈ");
		halfTable.put('J', "Ｊ");
		halfTable.put('K', "Ｋ");
		halfTable.put('L', "Ｌ");
		halfTable.put('+', "＋");
		halfTable.put('*', "＊");
		halfTable.put('}', "｝");

		halfTable.put('Z', "Ｚ");
		halfTable.put('X', "Ｘ");
		halfTable.put('C', "Ｃ");
		halfTable.put('V', "Ｖ");
		halfTable.put('B', "Ｂ");
		halfTable.put('N', "Ｎ");
		halfTable.put('M', "Ｍ");
		halfTable.put('<', "＜");
		halfTable.put('>', "＞");
		halfTable.put('?', "？");
		halfTable.put('_', "＿");
		}
	
	/**
	 * Maps hiragana to full-width katakana, and full-width uppercase Latin letters to full-width
	 * lowercase. Punctuation, symbols and full-width digits map to themselves.
	 */
	private static final ReplaceTable hiraganaKatakanaTable;
	
	static {
		hiraganaKatakanaTable = new ReplaceTable();
		hiraganaKatakanaTable.put('、', "、");
		hiraganaKatakanaTable.put('。', "。");
		hiraganaKatakanaTable.put('「', "「");
		hiraganaKatakanaTable.put('」', "」");
		hiraganaKatakanaTable.put('ぁ', "ァ");
		hiraganaKatakanaTable.put('あ', "ア");
		hiraganaKatakanaTable.put('ぃ', "ィ");
		hiraganaKatakanaTable.put('い', "イ");
		hiraganaKatakanaTable.put('ぅ', "ゥ");
		hiraganaKatakanaTable.put('う', "ウ");
		hiraganaKatakanaTable.put('ぇ', "ェ");
		hiraganaKatakanaTable.put('え', "エ");
		hiraganaKatakanaTable.put('ぉ', "ォ");
		hiraganaKatakanaTable.put('お', "オ");
		hiraganaKatakanaTable.put('か', "カ");
		hiraganaKatakanaTable.put('が', "ガ");
		hiraganaKatakanaTable.put('き', "キ");
		hiraganaKatakanaTable.put('ぎ', "ギ");
		hiraganaKatakanaTable.put('く', "ク");
		hiraganaKatakanaTable.put('ぐ', "グ");
		hiraganaKatakanaTable.put('け', "ケ");
		hiraganaKatakanaTable.put('げ', "ゲ");
		hiraganaKatakanaTable.put('こ', "コ");
		hiraganaKatakanaTable.put('ご', "ゴ");
		hiraganaKatakanaTable.put('さ', "サ");
		hiraganaKatakanaTable.put('ざ', "ザ");
		hiraganaKatakanaTable.put('し', "シ");
		hiraganaKatakanaTable.put('じ', "ジ");
		hiraganaKatakanaTable.put('す', "ス");
		hiraganaKatakanaTable.put('ず', "ズ");
		hiraganaKatakanaTable.put('せ', "セ");
		hiraganaKatakanaTable.put('ぜ', "ゼ");
		hiraganaKatakanaTable.put('そ', "ソ");
		hiraganaKatakanaTable.put('ぞ', "ゾ");
		hiraganaKatakanaTable.put('た', "タ");
		hiraganaKatakanaTable.put('だ', "ダ");
		hiraganaKatakanaTable.put('ち', "チ");
		hiraganaKatakanaTable.put('ぢ', "ヂ");
		hiraganaKatakanaTable.put('っ', "ッ");
		hiraganaKatakanaTable.put('つ', "ツ");
		hiraganaKatakanaTable.put('づ', "ヅ");
		hiraganaKatakanaTable.put('て', "テ");
		hiraganaKatakanaTable.put('で', "デ");
		hiraganaKatakanaTable.put('と', "ト");
		hiraganaKatakanaTable.put('ど', "ド");
		hiraganaKatakanaTable.put('な', "ナ");
		hiraganaKatakanaTable.put('に', "ニ");
		hiraganaKatakanaTable.put('ぬ', "ヌ");
		hiraganaKatakanaTable.put('ね', "ネ");
		hiraganaKatakanaTable.put('の', "ノ");
		hiraganaKatakanaTable.put('は', "ハ");
		hiraganaKatakanaTable.put('ば', "バ");
		hiraganaKatakanaTable.put('ぱ', "パ");
		hiraganaKatakanaTable.put('ひ', "ヒ");
		hiraganaKatakanaTable.put('び', "ビ");
		hiraganaKatakanaTable.put('ぴ', "ピ");
		hiraganaKatakanaTable.put('ふ', "フ");
		hiraganaKatakanaTable.put('ぶ', "ブ");
		hiraganaKatakanaTable.put('ぷ', "プ");
		hiraganaKatakanaTable.put('へ', "ヘ");
		hiraganaKatakanaTable.put('べ', "ベ");
		hiraganaKatakanaTable.put('ぺ', "ペ");
		hiraganaKatakanaTable.put('ほ', "ホ");
		hiraganaKatakanaTable.put('ぼ', "ボ");
		hiraganaKatakanaTable.put('ぽ', "ポ");
		hiraganaKatakanaTable.put('ま', "マ");
		hiraganaKatakanaTable.put('み', "ミ");
		hiraganaKatakanaTable.put('む', "ム");
		hiraganaKatakanaTable.put('め', "メ");
		hiraganaKatakanaTable.put('も', "モ");
		hiraganaKatakanaTable.put('ゃ', "ャ");
		hiraganaKatakanaTable.put('や', "ヤ");
		hiraganaKatakanaTable.put('ゅ', "ュ");
		hiraganaKatakanaTable.put('ゆ', "ユ");
		hiraganaKatakanaTable.put('ょ', "ョ");
		hiraganaKatakanaTable.put('よ', "ヨ");
		hiraganaKatakanaTable.put('ら', "ラ");
		hiraganaKatakanaTable.put('り', "リ");
		hiraganaKatakanaTable.put('る', "ル");
		hiraganaKatakanaTable.put('れ', "レ");
		hiraganaKatakanaTable.put('ろ', "ロ");
		hiraganaKatakanaTable.put('ゎ', "ヮ");
		hiraganaKatakanaTable.put('わ', "ワ");
		hiraganaKatakanaTable.put('を', "ヲ");
		hiraganaKatakanaTable.put('ん', "ン");
		hiraganaKatakanaTable.put('ゔ', "ヴ");
		hiraganaKatakanaTable.put('ゕ', "ヵ");
		hiraganaKatakanaTable.put('ゖ', "ヶ");
		hiraganaKatakanaTable.put('・', "・");
		hiraganaKatakanaTable.put('ー', "ー");
		
		hiraganaKatakanaTable.put('！', "！");
		hiraganaKatakanaTable.put('＂', "＂");
		hiraganaKatakanaTable.put('＃', "＃");
		hiraganaKatakanaTable.put('＄', "＄");
		hiraganaKatakanaTable.put('％', "％");
		hiraganaKatakanaTable.put('＆', "＆");
		hiraganaKatakanaTable.put('＇', "＇");
		hiraganaKatakanaTable.put('（', "（");
		hiraganaKatakanaTable.put('）', "）");
		hiraganaKatakanaTable.put('＊', "＊");
		hiraganaKatakanaTable.put('＋', "＋");
		
		hiraganaKatakanaTable.put('０', "０");
		hiraganaKatakanaTable.put('１', "１");
		hiraganaKatakanaTable.put('２', "２");
		hiraganaKatakanaTable.put('３', "３");
		hiraganaKatakanaTable.put('４', "４");
		hiraganaKatakanaTable.put('５', "５");
		hiraganaKatakanaTable.put('６', "６");
		hiraganaKatakanaTable.put('７', "７");
		hiraganaKatakanaTable.put('８', "８");
		hiraganaKatakanaTable.put('９', "９");
		hiraganaKatakanaTable.put('：', "：");
		hiraganaKatakanaTable.put('；', "；");
		hiraganaKatakanaTable.put('＜', "＜");
		hiraganaKatakanaTable.put('＝', "＝");
		hiraganaKatakanaTable.put('＞', "＞");
		hiraganaKatakanaTable.put('？', "？");
		hiraganaKatakanaTable.put('＠', "＠");
		
		hiraganaKatakanaTable.put('＼', "＼");
		hiraganaKatakanaTable.put('＾', "＾");
		hiraganaKatakanaTable.put('＿', "＿");
		hiraganaKatakanaTable.put('｀', "｀");

		hiraganaKatakanaTable.put('｛', "｛");
		hiraganaKatakanaTable.put('｜', "｜");
		hiraganaKatakanaTable.put('｝', "｝");
		hiraganaKatakanaTable.put('～', "～");
		hiraganaKatakanaTable.put('￥', "￥");
		
		hiraganaKatakanaTable.put('ゐ', "ヰ");
		hiraganaKatakanaTable.put('ゑ', "ヱ");
		hiraganaKatakanaTable.put('゛', "゛");
		hiraganaKatakanaTable.put('゜', "゜");
		// The combining voiced and semi-voiced marks map to themselves, as the spacing marks do.
		hiraganaKatakanaTable.put('\u3099', "\u3099");
		hiraganaKatakanaTable.put('\u309a', "\u309a");
		
		hiraganaKatakanaTable.put('Ａ', "ａ");
		hiraganaKatakanaTable.put('Ｂ', "ｂ");
		hiraganaKatakanaTable.put('Ｃ', "ｃ");
		hiraganaKatakanaTable.put('Ｄ', "ｄ");
		hiraganaKatakanaTable.put('Ｅ', "ｅ");
		hiraganaKatakanaTable.put('Ｆ', "ｆ");
		hiraganaKatakanaTable.put('Ｇ', "ｇ");
		hiraganaKatakanaTable.put('Ｈ', "ｈ");
		hiraganaKatakanaTable.put('Ｉ', "ｉ");
		hiraganaKatakanaTable.put('Ｊ', "ｊ");
		hiraganaKatakanaTable.put('Ｋ', "ｋ");
		hiraganaKatakanaTable.put('Ｌ', "ｌ");
		hiraganaKatakanaTable.put('Ｍ', "ｍ");
		hiraganaKatakanaTable.put('Ｎ', "ｎ");
		hiraganaKatakanaTable.put('Ｏ', "ｏ");
		hiraganaKatakanaTable.put('Ｐ', "ｐ");
		hiraganaKatakanaTable.put('Ｑ', "ｑ");
		hiraganaKatakanaTable.put('Ｒ', "ｒ");
		hiraganaKatakanaTable.put('Ｓ', "ｓ");
		hiraganaKatakanaTable.put('Ｔ', "ｔ");
		hiraganaKatakanaTable.put('Ｕ', "ｕ");
		hiraganaKatakanaTable.put('Ｖ', "ｖ");
		hiraganaKatakanaTable.put('Ｗ', "ｗ");
		hiraganaKatakanaTable.put('Ｘ', "ｘ");
		hiraganaKatakanaTable.put('Ｙ', "ｙ");
		hiraganaKatakanaTable.put('Ｚ', "ｚ");
		}
	
	/**
	 * Maps hiragana and full-width symbols to half-width katakana and half-width ASCII. Full-width
	 * uppercase letters stay uppercase here, unlike in the katakana table.
	 */
	private static final ReplaceTable hiraganaHalfkatakanaTable;
	
	static {
	hiraganaHalfkatakanaTable = new ReplaceTable();
	hiraganaHalfkatakanaTable.put('、', "､");
	hiraganaHalfkatakanaTable.put('。', "｡");
	hiraganaHalfkatakanaTable.put('「', "｢");
	hiraganaHalfkatakanaTable.put('」', "｣");
	hiraganaHalfkatakanaTable.put('ぁ', "ｧ");
	hiraganaHalfkatakanaTable.put('あ', "ｱ");
	hiraganaHalfkatakanaTable.put('ぃ', "ｨ");
	hiraganaHalfkatakanaTable.put('い', "ｲ");
	hiraganaHalfkatakanaTable.put('ぅ', "ｩ");
	hiraganaHalfkatakanaTable.put('う', "ｳ");
	hiraganaHalfkatakanaTable.put('ぇ', "ｪ");
	hiraganaHalfkatakanaTable.put('え', "ｴ");
	hiraganaHalfkatakanaTable.put('ぉ', "ｫ");
	hiraganaHalfkatakanaTable.put('お', "ｵ");
	hiraganaHalfkatakanaTable.put('か', "ｶ");
	// Voiced kana become two characters, a base letter plus a half-width voiced mark. So 'が' gives
	// "ｶﾞ", and the output can be longer than the input.
	hiraganaHalfkatakanaTable.put('が', "ｶﾞ");
	hiraganaHalfkatakanaTable.put('き', "ｷ");
	hiraganaHalfkatakanaTable.put('ぎ', "ｷﾞ");
	hiraganaHalfkatakanaTable.put('く', "ｸ");
	hiraganaHalfkatakanaTable.put('ぐ', "ｸﾞ");
	hiraganaHalfkatakanaTable.put('け', "ｹ");
	hiraganaHalfkatakanaTable.put('げ', "ｹﾞ");
	hiraganaHalfkatakanaTable.put('こ', "ｺ");
	hiraganaHalfkatakanaTable.put('ご', "ｺﾞ");
	hiraganaHalfkatakanaTable.put('さ', "ｻ");
	hiraganaHalfkatakanaTable.put('ざ', "ｻﾞ");
	hiraganaHalfkatakanaTable.put('し', "ｼ");
	hiraganaHalfkatakanaTable.put('じ', "ｼﾞ");
	hiraganaHalfkatakanaTable.put('す', "ｽ");
	hiraganaHalfkatakanaTable.put('ず', "ｽﾞ");
	hiraganaHalfkatakanaTable.put('せ', "ｾ");
	hiraganaHalfkatakanaTable.put('ぜ', "ｾﾞ");
	hiraganaHalfkatakanaTable.put('そ', "ｿ");
	hiraganaHalfkatakanaTable.put('ぞ', "ｿﾞ");
	hiraganaHalfkatakanaTable.put('た', "ﾀ");
	hiraganaHalfkatakanaTable.put('だ', "ﾀﾞ");
	hiraganaHalfkatakanaTable.put('ち', "ﾁ");
	hiraganaHalfkatakanaTable.put('ぢ', "ﾁﾞ");
	hiraganaHalfkatakanaTable.put('っ', "ｯ");
	hiraganaHalfkatakanaTable.put('つ', "ﾂ");
	hiraganaHalfkatakanaTable.put('づ', "ﾂﾞ");
	hiraganaHalfkatakanaTable.put('て', "ﾃ");
	hiraganaHalfkatakanaTable.put('で', "ﾃﾞ");
	hiraganaHalfkatakanaTable.put('と', "ﾄ");
	hiraganaHalfkatakanaTable.put('ど', "ﾄﾞ");
	hiraganaHalfkatakanaTable.put('な', "ﾅ");
	hiraganaHalfkatakanaTable.put('に', "ﾆ");
	hiraganaHalfkatakanaTable.put('ぬ', "ﾇ");
	hiraganaHalfkatakanaTable.put('ね', "ﾈ");
	hiraganaHalfkatakanaTable.put('の', "ﾉ");
	hiraganaHalfkatakanaTable.put('は', "ﾊ");
	hiraganaHalfkatakanaTable.put('ば', "ﾊﾞ");
	hiraganaHalfkatakanaTable.put('ぱ', "ﾊﾟ");
	hiraganaHalfkatakanaTable.put('ひ', "ﾋ");
	hiraganaHalfkatakanaTable.put('び', "ﾋﾞ");
	hiraganaHalfkatakanaTable.put('ぴ', "ﾋﾟ");
	hiraganaHalfkatakanaTable.put('ふ', "ﾌ");
	hiraganaHalfkatakanaTable.put('ぶ', "ﾌﾞ");
	hiraganaHalfkatakanaTable.put('ぷ', "ﾌﾟ");
	hiraganaHalfkatakanaTable.put('へ', "ﾍ");
	hiraganaHalfkatakanaTable.put('べ', "ﾍﾞ");
	hiraganaHalfkatakanaTable.put('ぺ', "ﾍﾟ");
	hiraganaHalfkatakanaTable.put('ほ', "ﾎ");
	hiraganaHalfkatakanaTable.put('ぼ', "ﾎﾞ");
	hiraganaHalfkatakanaTable.put('ぽ', "ﾎﾟ");
	hiraganaHalfkatakanaTable.put('ま', "ﾏ");
	hiraganaHalfkatakanaTable.put('み', "ﾐ");
	hiraganaHalfkatakanaTable.put('む', "ﾑ");
	hiraganaHalfkatakanaTable.put('め', "ﾒ");
	hiraganaHalfkatakanaTable.put('も', "ﾓ");
	hiraganaHalfkatakanaTable.put('ゃ', "ｬ");
	hiraganaHalfkatakanaTable.put('や', "ﾔ");
	hiraganaHalfkatakanaTable.put('ゅ', "ｭ");
	hiraganaHalfkatakanaTable.put('ゆ', "ﾕ");
	hiraganaHalfkatakanaTable.put('ょ', "ｮ");
	hiraganaHalfkatakanaTable.put('よ', "ﾖ");
	hiraganaHalfkatakanaTable.put('ら', "ﾗ");
	hiraganaHalfkatakanaTable.put('り', "ﾘ");
	hiraganaHalfkatakanaTable.put('る', "ﾙ");
	hiraganaHalfkatakanaTable.put('れ', "ﾚ");
	hiraganaHalfkatakanaTable.put('ろ', "ﾛ");
	// Small kana with no half-width small form map to the full-size letter, so 'ゎ' and 'わ' both
	// give 'ﾜ'.
	hiraganaHalfkatakanaTable.put('ゎ', "ﾜ");
	hiraganaHalfkatakanaTable.put('わ', "ﾜ");
	hiraganaHalfkatakanaTable.put('を', "ｦ");
	hiraganaHalfkatakanaTable.put('ん', "ﾝ");
	hiraganaHalfkatakanaTable.put('ゔ', "ｳﾞ");
	hiraganaHalfkatakanaTable.put('ゕ', "ｶ");
	hiraganaHalfkatakanaTable.put('ゖ', "ｹ");
	hiraganaHalfkatakanaTable.put('・', "･");
	hiraganaHalfkatakanaTable.put('ー', "ｰ");
	
	hiraganaHalfkatakanaTable.put('！', "!");
	hiraganaHalfkatakanaTable.put('＂', "\"");
	hiraganaHalfkatakanaTable.put('＃', "#");
	hiraganaHalfkatakanaTable.put('＄', "$");
	hiraganaHalfkatakanaTable.put('％', "%");
	hiraganaHalfkatakanaTable.put('＆', "&");
	hiraganaHalfkatakanaTable.put('＇', "'");
	hiraganaHalfkatakanaTable.put('（', "(");
	hiraganaHalfkatakanaTable.put('）', ")");
	hiraganaHalfkatakanaTable.put('＊', "*");
	hiraganaHalfkatakanaTable.put('＋', "+");
	
	hiraganaHalfkatakanaTable.put('０', "0");
	hiraganaHalfkatakanaTable.put('１', "1");
	hiraganaHalfkatakanaTable.put('２', "2");
	hiraganaHalfkatakanaTable.put('３', "3");
	hiraganaHalfkatakanaTable.put('４', "4");
	hiraganaHalfkatakanaTable.put('５', "5");
	hiraganaHalfkatakanaTable.put('６', "6");
	hiraganaHalfkatakanaTable.put('７', "7");
	hiraganaHalfkatakanaTable.put('８', "8");
	hiraganaHalfkatakanaTable.put('９', "9");
	hiraganaHalfkatakanaTable.put('：', ":");
	hiraganaHalfkatakanaTable.put('；', ";");
	hiraganaHalfkatakanaTable.put('＜', "<");
	hiraganaHalfkatakanaTable.put('＝', "=");
	hiraganaHalfkatakanaTable.put('＞', ">");
	hiraganaHalfkatakanaTable.put('？', "?");
	hiraganaHalfkatakanaTable.put('＠', "@");
	
	hiraganaHalfkatakanaTable.put('＼', "\\");
	hiraganaHalfkatakanaTable.put('＾', "^");
	hiraganaHalfkatakanaTable.put('＿', "_");
	hiraganaHalfkatakanaTable.put('｀', "`");

	hiraganaHalfkatakanaTable.put('｛', "{");
	hiraganaHalfkatakanaTable.put('｜', "|");
	hiraganaHalfkatakanaTable.put('｝', "}");
	hiraganaHalfkatakanaTable.put('～', "~");
	hiraganaHalfkatakanaTable.put('￥', "¥");
	
	// Archaic kana map to the nearest half-width letters: 'ゐ' gives 'ｲ' and 'ゑ' gives 'ｴ'.
	hiraganaHalfkatakanaTable.put('ゐ', "ｲ");
	hiraganaHalfkatakanaTable.put('ゑ', "ｴ");
	hiraganaHalfkatakanaTable.put('゛', "ﾞ");
	hiraganaHalfkatakanaTable.put('゜', "ﾟ");
	// Combining and spacing voiced marks both become the same half-width marks.
	hiraganaHalfkatakanaTable.put('\u3099', "ﾞ");
	hiraganaHalfkatakanaTable.put('\u309a', "ﾟ");
	
	hiraganaHalfkatakanaTable.put('Ａ', "A");
	hiraganaHalfkatakanaTable.put('Ｂ', "B");
	hiraganaHalfkatakanaTable.put('Ｃ', "C");
	hiraganaHalfkatakanaTable.put('Ｄ', "D");
	hiraganaHalfkatakanaTable.put('Ｅ', "E");
	hiraganaHalfkatakanaTable.put('Ｆ', "F");
	hiraganaHalfkatakanaTable.put('Ｇ', "G");
	hiraganaHalfkatakanaTable.put('Ｈ', "H");
	hiraganaHalfkatakanaTable.put('Ｉ', "I");
	hiraganaHalfkatakanaTable.put('Ｊ', "J");
	hiraganaHalfkatakanaTable.put('Ｋ', "K");
	hiraganaHalfkatakanaTable.put('Ｌ', "L");
	hiraganaHalfkatakanaTable.put('Ｍ', "M");
	hiraganaHalfkatakanaTable.put('Ｎ', "N");
	hiraganaHalfkatakanaTable.put('Ｏ', "O");
	hiraganaHalfkatakanaTable.put('Ｐ', "P");
	hiraganaHalfkatakanaTable.put('Ｑ', "Q");
	hiraganaHalfkatakanaTable.put('Ｒ', "R");
	hiraganaHalfkatakanaTable.put('Ｓ', "S");
	hiraganaHalfkatakanaTable.put('Ｔ', "T");
	hiraganaHalfkatakanaTable.put('Ｕ', "U");
	hiraganaHalfkatakanaTable.put('Ｖ', "V");
	hiraganaHalfkatakanaTable.put('Ｗ', "W");
	hiraganaHalfkatakanaTable.put('Ｘ', "X");
	hiraganaHalfkatakanaTable.put('Ｙ', "Y");
	hiraganaHalfkatakanaTable.put('Ｚ', "Z");
		}

	public static String convertHankakuZenkaku(final String str) {
		// Converts the whole string in one pass, independent of any input state. For example,
		// "Ab1" gives "Ａｂ１", and characters without an entry pass through.
		return halfTable.replaceString(str);
		}
	
	public static String convertHiraganaKatakana(final String str) {
		// For example, "かＡ" gives "カａ"; characters without an entry, such as kanji, are kept.
		return hiraganaKatakanaTable.replaceString(str);
		}
	
	public static String convertHiraganaHalfkatakana(final String str) {
		// For example, "がＡ" gives "ｶﾞA", which is longer than the input because of the split
		// voiced mark.
		return hiraganaHalfkatakanaTable.replaceString(str);
		}
	
}
