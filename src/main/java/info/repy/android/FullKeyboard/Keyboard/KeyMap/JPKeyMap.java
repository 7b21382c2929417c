/*
 * Builds the key tables for a Japanese keyboard layout and a romaji-to-kana replacement table, all
 * held in static fields shared by one instance. The static block copies the US layout's
 * event-code, Unicode and display maps and then writes the Japanese entries over them, so it needs
 * USKeyMap.KeyMap to be usable at that point. The getters hand out these same map objects rather
 * than copies, so a caller that edits one changes it for every user of this layout. Romaji text
 * goes through getReplace1's table, and getLastReplace supplies the one entry that can only be
 * decided at the end.
 */
package info.repy.android.FullKeyboard.Keyboard.KeyMap;

import android.view.KeyEvent;

import info.repy.util.WMap;

import java.util.HashMap;
import java.util.Map;

public class JPKeyMap implements KeyMap {

	/**
	 * The single shared instance. It is created before the static block below runs, which works
	 * only because the constructor reads none of the tables; code added to the constructor would
	 * see them still null.
	 */
	public static KeyMap KeyMap = new JPKeyMap();

	/**
	 * Maps key identifiers to Android key codes. It starts as a copy of the US map, and the
	 * entries below replace or add to it.
	 */
	private static Map<Integer, Integer> JPEVENT;

	/**
	 * Each entry holds two strings per key, e.g. key 0x03 holds "2" and "\"". JPUNI holds the
	 * characters a key types, and JPDISP holds what is shown for it.
	 */
	private static WMap<Integer, String, String> JPUNI, JPDISP;

	/**
	 * romkanTable maps typed romaji sequences to kana or full-width text. romkanLastTable holds
	 * only what must wait until no more letters can follow.
	 */
	private static AlphabetHiragana.ReplaceStringTable romkanTable, romkanLastTable;

	/**
	 * Private so that the KeyMap field stays the only instance.
	 */
	private JPKeyMap() {
		super();
	}

	static {
		JPEVENT = new HashMap<Integer, Integer>();

		// Copying first and writing the Japanese entries afterwards matters: HashMap.put replaces
		// an existing key, so the JIS values win wherever both layouts define the same identifier.
		JPEVENT.putAll(USKeyMap.KeyMap.getEventcodeMap());

		// 0x2b and 10001 both map to the right bracket, and the Unicode map gives them the same
		// pair of characters.
		JPEVENT.put(0x2b, KeyEvent.KEYCODE_RIGHT_BRACKET);
		JPEVENT.put(10000, KeyEvent.KEYCODE_ENTER);
		JPEVENT.put(10001, KeyEvent.KEYCODE_RIGHT_BRACKET);
		JPEVENT.put(0x7c, -1001);
		JPEVENT.put(0x0d, -1002);
		JPEVENT.put(0x1a, KeyEvent.KEYCODE_AT);
		JPEVENT.put(0x1b, KeyEvent.KEYCODE_LEFT_BRACKET);
		JPEVENT.put(0x28, -1003);
		// The same key 0x29 types nothing (null pair in JPUNI) and is labelled "全 " in JPDISP.
		JPEVENT.put(0x29, KeyEvent.KEYCODE_SWITCH_CHARSET);
		JPEVENT.put(0x59, KeyEvent.KEYCODE_BACKSLASH);

		JPUNI = new WMap<Integer, String, String>();

		JPUNI.putAll(USKeyMap.KeyMap.getUnicodeMap());

		// A null pair means the key produces no character text, as with 0x29 and the 10000 Enter
		// entry.
		JPUNI.put(0x29, null, null);
		JPUNI.put(0x03, "2", "\"");
		JPUNI.put(0x07, "6", "&");
		JPUNI.put(0x08, "7", "\'");
		JPUNI.put(0x09, "8", "(");
		JPUNI.put(0x0a, "9", ")");
		JPUNI.put(0x0b, "0", "~");
		JPUNI.put(0x0c, "-", "=");
		JPUNI.put(0x0d, "^", "~");
		JPUNI.put(0x7c, "\u00A5", "|");
		JPUNI.put(0x1a, "@", "`");
		JPUNI.put(0x1b, "[", "{");
		JPUNI.put(10000, null, null);
		JPUNI.put(0x27, ";", "+");
		JPUNI.put(0x28, ":", "*");
		JPUNI.put(0x2b, "]", "}");
		JPUNI.put(10001, "]", "}");
		JPUNI.put(0x33, ",", "<");
		JPUNI.put(0x34, ".", ">");
		JPUNI.put(0x35, "/", "?");
		JPUNI.put(0x59, "\\", "_");

		JPDISP = new WMap<Integer, String, String>();

		JPDISP.putAll(USKeyMap.KeyMap.getDisplayMap());
		// Null display entries for 10001 and 0x59 replace whatever label the US map gave those
		// identifiers.
		JPDISP.put(10001, null, null);
		JPDISP.put(0x59, null, null);
		JPDISP.put(0x29, "全 ", "全 ");
		JPDISP.put(10000, "ENT", "ENT");
		JPDISP.put(0x5d, "", "");
		JPDISP.put(0x7d, "", "");
		JPDISP.put(0x7f, "", "");

		// Keys are the exact lowercase letter sequences typed. Several spellings often lead to one
		// result, e.g. "shi", "si" and "ci" all give "し", and "wi" and "whi" both give "うぃ".
		romkanTable = new AlphabetHiragana.ReplaceStringTable();

		// Sequences starting with "l" or "x" give the small kana, e.g. "la" and "xa" both give "ぁ"
		// while "a" gives "あ".
		romkanTable.put("la", "ぁ");
		romkanTable.put("xa", "ぁ");
		romkanTable.put("a", "あ");
		romkanTable.put("li", "ぃ");
		romkanTable.put("lyi", "ぃ");
		romkanTable.put("xi", "ぃ");
		romkanTable.put("xyi", "ぃ");
		romkanTable.put("i", "い");
		romkanTable.put("yi", "い");
		romkanTable.put("ye", "いぇ");
		romkanTable.put("lu", "ぅ");
		romkanTable.put("xu", "ぅ");
		romkanTable.put("u", "う");
		romkanTable.put("whu", "う");
		romkanTable.put("wu", "う");
		romkanTable.put("wha", "うぁ");
		romkanTable.put("whi", "うぃ");
		romkanTable.put("wi", "うぃ");
		romkanTable.put("we", "うぇ");
		romkanTable.put("whe", "うぇ");
		romkanTable.put("who", "うぉ");
		romkanTable.put("le", "ぇ");
		romkanTable.put("lye", "ぇ");
		romkanTable.put("xe", "ぇ");
		romkanTable.put("xye", "ぇ");
		romkanTable.put("e", "え");
		romkanTable.put("lo", "ぉ");
		romkanTable.put("xo", "ぉ");
		romkanTable.put("o", "お");

		romkanTable.put("ca", "か");
		romkanTable.put("ka", "か");
		romkanTable.put("ga", "が");
		romkanTable.put("ki", "き");
		// The "y" forms join a kana with a small ya/yu/yo or a small vowel, e.g. "kya" gives "きゃ"
		// and "kye" gives "きぇ".
		romkanTable.put("kyi", "きぃ");
		romkanTable.put("kye", "きぇ");
		romkanTable.put("kya", "きゃ");
		romkanTable.put("kyu", "きゅ");
		romkanTable.put("kyo", "きょ");
		romkanTable.put("gi", "ぎ");
		romkanTable.put("gyi", "ぎぃ");
		romkanTable.put("gye", "ぎぇ");
		romkanTable.put("gya", "ぎゃ");
		romkanTable.put("gyu", "ぎゅ");
		romkanTable.put("gyo", "ぎょ");
		romkanTable.put("cu", "く");
		romkanTable.put("ku", "く");
		romkanTable.put("qu", "く");
		romkanTable.put("kwa", "くぁ");
		romkanTable.put("qa", "くぁ");
		romkanTable.put("qwa", "くぁ");
		romkanTable.put("qi", "くぃ");
		romkanTable.put("qwi", "くぃ");
		romkanTable.put("qyi", "くぃ");
		romkanTable.put("qwu", "くぅ");
		romkanTable.put("qe", "くぇ");
		romkanTable.put("qwe", "くぇ");
		romkanTable.put("qye", "くぇ");
		romkanTable.put("qo", "くぉ");
		romkanTable.put("qwo", "くぉ");
		romkanTable.put("qya", "くゃ");
		romkanTable.put("qyu", "くゅ");
		romkanTable.put("qyo", "くょ");
		romkanTable.put("gu", "ぐ");
		romkanTable.put("gwa", "ぐぁ");
		romkanTable.put("gwi", "ぐぃ");
		romkanTable.put("gwu", "ぐぅ");
		romkanTable.put("gwe", "ぐぇ");
		romkanTable.put("gwo", "ぐぉ");
		romkanTable.put("ke", "け");
		romkanTable.put("ge", "げ");
		romkanTable.put("co", "こ");
		romkanTable.put("ko", "こ");
		romkanTable.put("go", "ご");

		romkanTable.put("sa", "さ");
		romkanTable.put("za", "ざ");
		romkanTable.put("ci", "し");
		romkanTable.put("shi", "し");
		romkanTable.put("si", "し");
		romkanTable.put("syi", "しぃ");
		romkanTable.put("she", "しぇ");
		romkanTable.put("sye", "しぇ");
		romkanTable.put("sha", "しゃ");
		romkanTable.put("sya", "しゃ");
		romkanTable.put("shu", "しゅ");
		romkanTable.put("syu", "しゅ");
		romkanTable.put("sho", "しょ");
		romkanTable.put("syo", "しょ");
		romkanTable.put("ji", "じ");
		romkanTable.put("zi", "じ");
		romkanTable.put("jyi", "じぃ");
		romkanTable.put("zyi", "じぃ");
		romkanTable.put("je", "じぇ");
		romkanTable.put("jye", "じぇ");
		romkanTable.put("zye", "じぇ");
		romkanTable.put("ja", "じゃ");
		romkanTable.put("jya", "じゃ");
		romkanTable.put("zya", "じゃ");
		romkanTable.put("ju", "じゅ");
		romkanTable.put("jyu", "じゅ");
		romkanTable.put("zyu", "じゅ");
		romkanTable.put("jo", "じょ");
		romkanTable.put("jyo", "じょ");
		romkanTable.put("zyo", "じょ");
		romkanTable.put("su", "す");
		romkanTable.put("swa", "すぁ");
		romkanTable.put("swi", "すぃ");
		romkanTable.put("swu", "すぅ");
		romkanTable.put("swe", "すぇ");
		romkanTable.put("swo", "すぉ");
		romkanTable.put("zu", "ず");
		romkanTable.put("ce", "せ");
		romkanTable.put("se", "せ");
		romkanTable.put("ze", "ぜ");
		romkanTable.put("so", "そ");
		romkanTable.put("zo", "ぞ");

		romkanTable.put("ta", "た");
		romkanTable.put("da", "だ");
		romkanTable.put("chi", "ち");
		romkanTable.put("ti", "ち");
		romkanTable.put("cyi", "ちぃ");
		romkanTable.put("tyi", "ちぃ");
		romkanTable.put("che", "ちぇ");
		romkanTable.put("cye", "ちぇ");
		romkanTable.put("tye", "ちぇ");
		romkanTable.put("cha", "ちゃ");
		romkanTable.put("cya", "ちゃ");
		romkanTable.put("tya", "ちゃ");
		romkanTable.put("chu", "ちゅ");
		romkanTable.put("cyu", "ちゅ");
		romkanTable.put("tyu", "ちゅ");
		romkanTable.put("cho", "ちょ");
		romkanTable.put("cyo", "ちょ");
		romkanTable.put("tyo", "ちょ");
		romkanTable.put("di", "ぢ");
		romkanTable.put("dyi", "ぢぃ");
		romkanTable.put("dye", "ぢぇ");
		romkanTable.put("dya", "ぢゃ");
		romkanTable.put("dyu", "ぢゅ");
		romkanTable.put("dyo", "ぢょ");
		// Small tsu can be typed directly as "ltu", "ltsu" or "xtu", apart from the
		// doubled-consonant entries further down.
		romkanTable.put("ltsu", "っ");
		romkanTable.put("ltu", "っ");
		romkanTable.put("xtu", "っ");
		romkanTable.put("", "っ");

		// "tsu" and "tu" are both listed and both give "つ", so either spelling works.
		romkanTable.put("tsu", "つ");
		romkanTable.put("tu", "つ");
		romkanTable.put("tsa", "つぁ");
		romkanTable.put("tsi", "つぃ");
		romkanTable.put("tse", "つぇ");
		romkanTable.put("tso", "つぉ");
		romkanTable.put("du", "づ");
		romkanTable.put("te", "て");
		romkanTable.put("thi", "てぃ");
		romkanTable.put("the", "てぇ");
		romkanTable.put("tha", "てゃ");
		romkanTable.put("thu", "てゅ");
		romkanTable.put("tho", "てょ");
		romkanTable.put("de", "で");
		romkanTable.put("dhi", "でぃ");
		romkanTable.put("dhe", "でぇ");
		romkanTable.put("dha", "でゃ");
		romkanTable.put("dhu", "でゅ");
		romkanTable.put("dho", "でょ");
		romkanTable.put("to", "と");
		romkanTable.put("twa", "とぁ");
		romkanTable.put("twi", "とぃ");
		romkanTable.put("twu", "とぅ");
		romkanTable.put("twe", "とぇ");
		romkanTable.put("two", "とぉ");
		romkanTable.put("do", "ど");
		romkanTable.put("dwa", "どぁ");
		romkanTable.put("dwi", "どぃ");
		romkanTable.put("dwu", "どぅ");
		romkanTable.put("dwe", "どぇ");
		romkanTable.put("dwo", "どぉ");

		// Bare "n" is not in this table because it may still begin "na", "nya" or "nn"; it is
		// resolved only through romkanLastTable.
		romkanTable.put("na", "な");
		romkanTable.put("ni", "に");
		romkanTable.put("nyi", "にぃ");
		romkanTable.put("nye", "にぇ");
		romkanTable.put("nya", "にゃ");
		romkanTable.put("nyu", "にゅ");
		romkanTable.put("nyo", "にょ");
		romkanTable.put("nu", "ぬ");
		romkanTable.put("ne", "ね");
		romkanTable.put("no", "の");

		romkanTable.put("ha", "は");
		romkanTable.put("ba", "ば");
		romkanTable.put("pa", "ぱ");
		romkanTable.put("hi", "ひ");
		romkanTable.put("hyi", "ひぃ");
		romkanTable.put("hye", "ひぇ");
		romkanTable.put("hya", "ひゃ");
		romkanTable.put("hyu", "ひゅ");
		romkanTable.put("hyo", "ひょ");
		romkanTable.put("bi", "び");
		romkanTable.put("byi", "びぃ");
		romkanTable.put("bye", "びぇ");
		romkanTable.put("bya", "びゃ");
		romkanTable.put("byu", "びゅ");
		romkanTable.put("byo", "びょ");
		romkanTable.put("pi", "ぴ");
		romkanTable.put("pyi", "ぴぃ");
		romkanTable.put("pye", "ぴぇ");
		romkanTable.put("pya", "ぴゃ");
		romkanTable.put("pyu", "ぴゅ");
		romkanTable.put("pyo", "ぴょ");
		romkanTable.put("fu", "ふ");
		romkanTable.put("hu", "ふ");
		romkanTable.put("fa", "ふぁ");
		romkanTable.put("fwa", "ふぁ");
		romkanTable.put("fi", "ふぃ");
		romkanTable.put("fwi", "ふぃ");
		romkanTable.put("fyi", "ふぃ");
		romkanTable.put("fwu", "ふぅ");
		romkanTable.put("fe", "ふぇ");
		romkanTable.put("fwe", "ふぇ");
		romkanTable.put("fye", "ふぇ");
		romkanTable.put("fo", "ふぉ");
		romkanTable.put("fwo", "ふぉ");
		romkanTable.put("fya", "ふゃ");
		romkanTable.put("fyu", "ふゅ");
		romkanTable.put("fyo", "ふょ");
		romkanTable.put("bu", "ぶ");
		romkanTable.put("pu", "ぷ");
		romkanTable.put("he", "へ");
		romkanTable.put("be", "べ");
		romkanTable.put("pe", "ぺ");
		romkanTable.put("ho", "ほ");
		romkanTable.put("bo", "ぼ");
		romkanTable.put("po", "ぽ");

		romkanTable.put("ma", "ま");
		romkanTable.put("mi", "み");
		romkanTable.put("myi", "みぃ");
		romkanTable.put("mye", "みぇ");
		romkanTable.put("mya", "みゃ");
		romkanTable.put("myu", "みゅ");
		romkanTable.put("myo", "みょ");
		romkanTable.put("mu", "む");
		romkanTable.put("me", "め");
		romkanTable.put("mo", "も");

		romkanTable.put("lya", "ゃ");
		romkanTable.put("xya", "ゃ");
		romkanTable.put("ya", "や");
		romkanTable.put("lyu", "ゅ");
		romkanTable.put("xyu", "ゅ");
		romkanTable.put("yu", "ゆ");
		romkanTable.put("lyo", "ょ");
		romkanTable.put("xyo", "ょ");
		romkanTable.put("yo", "よ");

		romkanTable.put("ra", "ら");
		romkanTable.put("ri", "り");
		romkanTable.put("ryi", "りぃ");
		romkanTable.put("rye", "りぇ");
		romkanTable.put("rya", "りゃ");
		romkanTable.put("ryu", "りゅ");
		romkanTable.put("ryo", "りょ");
		romkanTable.put("ru", "る");
		romkanTable.put("re", "れ");
		romkanTable.put("ro", "ろ");

		// "nn" and "xn" give "ん" outright, and they are the only two-letter spellings here that
		// yield ん with nothing left over.
		romkanTable.put("lwa", "ゎ");
		romkanTable.put("xwa", "ゎ");
		romkanTable.put("wa", "わ");
		romkanTable.put("wo", "を");
		romkanTable.put("nn", "ん");
		romkanTable.put("xn", "ん");

		// The "v" row uses katakana "ヴ" as its base, since the result strings are written that
		// way.
		romkanTable.put("vu", "ヴ");
		romkanTable.put("va", "ヴぁ");
		romkanTable.put("vi", "ヴぃ");
		romkanTable.put("vyi", "ヴぃ");
		romkanTable.put("ve", "ヴぇ");
		romkanTable.put("vye", "ヴぇ");
		romkanTable.put("vo", "ヴぉ");
		romkanTable.put("vya", "ヴゃ");
		romkanTable.put("vyu", "ヴゅ");
		romkanTable.put("vyo", "ヴょ");

		// A doubled consonant gives small tsu and keeps the second letter. So in "kka", the "kk"
		// step leaves "っk", and the remaining "ka" matches "か", giving "っか".
		romkanTable.put("bb", "っb");
		romkanTable.put("cc", "っc");
		romkanTable.put("dd", "っd");
		romkanTable.put("ff", "っf");
		romkanTable.put("gg", "っg");
		romkanTable.put("hh", "っh");
		romkanTable.put("jj", "っj");
		romkanTable.put("kk", "っk");
		romkanTable.put("ll", "っl");
		romkanTable.put("mm", "っm");
		romkanTable.put("pp", "っp");
		romkanTable.put("qq", "っq");
		romkanTable.put("rr", "っr");
		romkanTable.put("ss", "っs");
		romkanTable.put("tt", "っt");
		romkanTable.put("vv", "っv");
		romkanTable.put("ww", "っw");
		romkanTable.put("xx", "っx");
		romkanTable.put("yy", "っy");
		romkanTable.put("zz", "っz");

		// "n" followed by a consonant other than "n" or "y" becomes "ん" with that consonant kept,
		// e.g. "nka" gives "んk" and then "か". "ny" is left out because "nya" and the rest must
		// stay reachable.
		romkanTable.put("nb", "んb");
		romkanTable.put("nc", "んc");
		romkanTable.put("nd", "んd");
		romkanTable.put("nf", "んf");
		romkanTable.put("ng", "んg");
		romkanTable.put("nh", "んh");
		romkanTable.put("nj", "んj");
		romkanTable.put("nk", "んk");
		romkanTable.put("nm", "んm");
		romkanTable.put("np", "んp");
		romkanTable.put("nq", "んq");
		romkanTable.put("nr", "んr");
		romkanTable.put("ns", "んs");
		romkanTable.put("nt", "んt");
		romkanTable.put("nv", "んv");
		romkanTable.put("nw", "んw");
		romkanTable.put("nx", "んx");
		romkanTable.put("nz", "んz");

		// "nl" is listed apart from the run above but follows the same rule, so "nla" can still
		// reach "ぁ" after "ん".
		romkanTable.put("nl", "んl");

		// Single ASCII symbols become their Japanese or full-width forms. "-" gives the long-vowel
		// mark "ー", "." and "," give "。" and "、", and "[" and "]" give the corner brackets "「" and
		// "」".
		romkanTable.put("-", "ー");
		romkanTable.put(".", "。");
		romkanTable.put(",", "、");
		romkanTable.put("?", "？");
		romkanTable.put("/", "・");
		romkanTable.put("@", "＠");
		romkanTable.put("#", "＃");
		romkanTable.put("%", "％");
		romkanTable.put("&", "＆");
		romkanTable.put("*", "＊");
		romkanTable.put("+", "＋");
		romkanTable.put("=", "＝");
		romkanTable.put("(", "（");
		romkanTable.put(")", "）");
		romkanTable.put("~", "～");
		romkanTable.put("\"", "＂");
		romkanTable.put("\'", "＇");
		romkanTable.put(":", "：");
		romkanTable.put(";", "；");
		romkanTable.put("!", "！");
		romkanTable.put("^", "＾");
		romkanTable.put("\u00A5", "￥");
		romkanTable.put("$", "＄");
		romkanTable.put("[", "「");
		romkanTable.put("]", "」");
		romkanTable.put("_", "＿");
		romkanTable.put("{", "｛");
		romkanTable.put("}", "｝");
		romkanTable.put("`", "｀");
		romkanTable.put("<", "＜");
		romkanTable.put(">", "＞");
		romkanTable.put("\\", "＼");
		romkanTable.put("|", "｜");

		// Digits become full-width digits, e.g. "1" gives "１".
		romkanTable.put("1", "１");
		romkanTable.put("2", "２");
		romkanTable.put("3", "３");
		romkanTable.put("4", "４");
		romkanTable.put("5", "５");
		romkanTable.put("6", "６");
		romkanTable.put("7", "７");
		romkanTable.put("8", "８");
		romkanTable.put("9", "９");
		romkanTable.put("0", "０");

		// "lka"/"xka" and "lke"/"xke" give the small katakana "ヵ" and "ヶ".
		romkanTable.put("lka", "ヵ");
		romkanTable.put("xka", "ヵ");
		romkanTable.put("lke", "ヶ");
		romkanTable.put("xke", "ヶ");

		// "n" before a symbol or digit becomes "ん" and keeps that character exactly as typed, e.g.
		// "n." gives "ん.", not "ん。".
		romkanTable.put("n-", "ん-");
		romkanTable.put("n.", "ん.");
		romkanTable.put("n,", "ん,");
		romkanTable.put("n?", "ん?");
		romkanTable.put("n/", "ん/");
		romkanTable.put("n@", "ん@");
		romkanTable.put("n#", "ん#");
		romkanTable.put("n%", "ん%");
		romkanTable.put("n&", "ん&");
		romkanTable.put("n*", "ん*");
		romkanTable.put("n+", "ん+");
		romkanTable.put("n=", "ん=");
		romkanTable.put("n(", "ん(");
		romkanTable.put("n)", "ん)");
		romkanTable.put("n~", "ん~");
		romkanTable.put("n\"", "ん\"");
		romkanTable.put("n:", "ん:");
		romkanTable.put("n;", "ん;");
		romkanTable.put("n!", "ん!");
		romkanTable.put("n^", "ん^");
		romkanTable.put("n\u00A5", "ん\u00A5");
		romkanTable.put("n$", "ん$");
		romkanTable.put("n[", "ん[");
		romkanTable.put("n]", "ん]");
		romkanTable.put("n_", "ん_");
		romkanTable.put("n{", "ん{");
		romkanTable.put("n}", "ん}");
		romkanTable.put("n`", "ん`");
		romkanTable.put("n<", "ん<");
		romkanTable.put("n>", "ん>");
		romkanTable.put("n\\", "ん\\");
		romkanTable.put("n|", "ん|");
		romkanTable.put("n1", "ん1");
		romkanTable.put("n2", "ん2");
		romkanTable.put("n3", "ん3");
		romkanTable.put("n4", "ん4");
		romkanTable.put("n5", "ん5");
		romkanTable.put("n6", "ん6");
		romkanTable.put("n7", "ん7");
		romkanTable.put("n8", "ん8");
		romkanTable.put("n9", "ん9");
		romkanTable.put("n0", "ん0");
		// The apostrophe ends a pending "n" and is dropped, so "n'a" can give "んあ" where "na"
		// would give "な".
		romkanTable.put("n\'", "ん");

		// Capital letters are not romaji input here and map straight to full-width Latin letters,
		// e.g. "A" gives "Ａ".
		romkanTable.put("A", "Ａ");
		romkanTable.put("B", "Ｂ");
		romkanTable.put("C", "Ｃ");
		romkanTable.put("D", "Ｄ");
		romkanTable.put("E", "Ｅ");
		romkanTable.put("F", "Ｆ");
		romkanTable.put("G", "Ｇ");
		romkanTable.put("H", "Ｈ");
		romkanTable.put("I", "Ｉ");
		romkanTable.put("J", "Ｊ");
		romkanTable.put("K", "Ｋ");
		romkanTable.put("L", "Ｌ");
		romkanTable.put("M", "Ｍ");
		romkanTable.put("N", "Ｎ");
		romkanTable.put("O", "Ｏ");
		romkanTable.put("P", "Ｐ");
		romkanTable.put("Q", "Ｑ");
		romkanTable.put("R", "Ｒ");
		romkanTable.put("S", "Ｓ");
		romkanTable.put("T", "Ｔ");
		romkanTable.put("U", "Ｕ");
		romkanTable.put("V", "Ｖ");
		romkanTable.put("W", "Ｗ");
		romkanTable.put("X", "Ｘ");
		romkanTable.put("Y", "Ｙ");
		romkanTable.put("Z", "Ｚ");

		// Holds only "n" → "ん", for a lone trailing "n" that the main table leaves unmatched.
		romkanLastTable = new AlphabetHiragana.ReplaceStringTable();
		romkanLastTable.put("n", "ん");
	}

	@Override
	public Map<Integer, Integer> getEventcodeMap() {
		return JPEVENT;
	}

	@Override
	public WMap<Integer, String, String> getUnicodeMap() {
		return JPUNI;
	}

	@Override
	public WMap<Integer, String, String> getDisplayMap() {
		return JPDISP;
	}

	/**
	 * Returns the shared main romaji table itself, so changes made through the returned object
	 * affect every later lookup.
	 */
	@Override
	public AlphabetHiragana.Replace getReplace1() {
		return romkanTable;
	}

	/**
	 * This layout has no second replacement stage, so callers get null and must allow for it.
	 */
	@Override
	public AlphabetHiragana.Replace getReplace2() {
		return null;
	}

	/**
	 * Returns the end-of-input table with its single "n" entry.
	 */
	@Override
	public AlphabetHiragana.Replace getLastReplace() {
		return romkanLastTable;
	}
}
