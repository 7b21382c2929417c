package info.repy.android.FullKeyboard.Keyboard.KeyMap;

import info.repy.util.WMap;

import java.util.HashMap;
import java.util.Map;

//  ***************************************************
//   **  いわゆるUS配列キーボードKEYMAP
/**
 * US配列キーボードのキーコード定義
 */
public class USKeyMap implements KeyMap {

    /**
     * Sole instance. The constructor is private, so every caller shares this object and the static
     * tables below.
     */
    public static KeyMap KeyMap = new USKeyMap();
    private USKeyMap() {}

    /**
     * スキャンコードからAndroidのキーコードへの変換表
     * (後から同じキーを put したものが優先される)
     */
    private static Map<Integer, Integer> USEVENT = new HashMap<Integer, Integer>() {
        // The table is an anonymous HashMap subclass, which is Serializable, so it declares an
        // explicit serialVersionUID.
        private static final long serialVersionUID = 1L;

        {
        put(1, 111);    // ESC
        put(2, 8);      // 1
        put(3, 9);      // 2
        put(4, 10);     // 3
        put(5, 11);     // 4
        put(6, 12);     // 5
        put(7, 13);     // 6
        put(8, 14);     // 7
        put(9, 15);     // 8
        put(10, 16);    // 9
        put(11, 7);     // 0
        put(12, 69);    // -
        put(13, 70);    // =
        put(14, 67);    // BS    -> DEL
        put(15, 61);    // TAB
        put(16, 45);    // q
        put(17, 51);    // w
        put(18, 33);    // e
        put(19, 46);    // r
        put(20, 48);    // t
        put(21, 53);    // y
        put(22, 49);    // u
        put(23, 37);    // i
        put(24, 43);    // o
        put(25, 44);    // p
        put(26, 71);    // [
        put(27, 72);    // ]
        put(28, 66);    // Enter
        put(29, 113);   // CTRL(左)
        put(30, 29);    // a
        put(31, 47);    // s
        put(32, 32);    // d
        put(33, 34);    // f
        put(34, 35);    // g
        put(35, 36);    // h
        put(36, 38);    // j
        put(37, 39);    // k

        put(38, 40);    // l
        put(39, 74);    // ;
        put(40, 75);    // '
        put(41, 68);    // `
        put(42, 59);    // SHIFT(左)
        put(43, 73);    // \
        put(44, 54);    // z
        put(45, 52);    // x
        put(46, 31);    // c
        put(47, 50);    // v
        put(48, 30);    // b
        put(49, 42);    // n
        put(50, 41);    // m
        put(51, 55);    // ,
        put(52, 56);    // .
        put(53, 76);    // /
        put(54, 60);    // SHIFT(右)
        put(55, 155);   // HME*
        put(56, 57);    // ALT(左)
        put(57, 62);    // SPACE
        // Overwritten further down by put(58, -10502), so this value never survives
        // initialization.
        put(58, 115);    // CAPS LOCK
        put(59, 131);   // F1
        put(60, 132);   // F2
        put(61, 133);   // F3
        put(62, 134);   // F4
        put(63, 135);   // F5
        put(64, 136);   // F6
        put(65, 137);   // F7
        put(66, 138);   // F8
        put(67, 139);   // F9
        put(68, 140);   // F10
        put(69, 143);   // NUM LOCK
        put(70, 116);   // SCROLL LOCK
        put(71, 151);   // HME7
        put(72, 152);   // HME8
        put(73, 153);   // HME9
        put(74, 156);   // HME-
        put(75, 148);   // HME4
        put(76, 149);   // HME5
        put(77, 150);   // HME6
        put(78, 157);   // HME+
        put(79, 145);   // HME1
        put(80, 146);   // HME2
        put(81, 147);   // HME3
        put(82, 144);   // HME0
        put(83, 158);   // HME.
        // Maps to the same Android code as scan code 43, so both backslash keys raise one key
        // code.
        put(86, 73);    // 102ND -> \
        put(87, 141);   // F11
        put(88, 142);   // F12
        put(96, 160);   // ENTER(KEYPAD)
        put(97, 114);   // CTRL(右側)
        put(98, 154);   // HME/
        put(99, 120);   // SYSRQ
        put(100, 58);   // ALT GR
        put(104, 92);   // PGUP
        put(102, 122);   // HOME
        put(103, 19);   // UP
        put(105, 21);   // LEFT
        put(106, 22);   // RIGHT
        put(107, 123);  // END
        put(108, 20);   // DOWN
        put(109, 93);   // PGDN
        put(110, 124);  // INSERT
        put(111, 112);  // DEL(右側)
        put(113, 164);  // MUTE
        put(114, 25);   // VOL-
        put(115, 24);   // VOL+
        put(116, 26);   // POWER
        put(117, 161);  // HME=
        put(119, 121);  // PAUSE BREAK
        put(121, 159);  // HME,
        // Overwritten further down by put(125, 3), so scan code 125 ends up as 3, not 117.
        put(125, 117);   // WIN KEY
        put(126, 118);  // WIN KEY(右)
        put(127, 82);   // MENU
        put(128, 86);   // STOP
        put(140, 210);   // CALC
        put(150, 64);   // WWW
        put(152, 26);   // SCREEN LOCK
        put(158, 4);    // BACK
        put(159, 125);   // FORWARD
        put(161, 129);  // EJECT
        put(163, 87);   // NEXT
        put(164, 85);   // PLAY_PAUSE
        put(165, 88);   // 前へ
        put(166, 86);   // STOP
        put(177, 92);   // SCROLL UP -> PGUP
        put(178, 93);   // SCROLL DOWN -> PGDN
        put(179, 162);  // (
        put(180, 163);  // )
        // Replaces the earlier 58 -> 115 entry. CAPS LOCK now yields the negative in-app code
        // -10502 instead of an Android key code.
        put(58, -10502); // CAPS LOCK -> 独自イベント
        // These negative codes map to themselves, so the pseudo-keys listed in the display table
        // (-10503 to -10505) come through this lookup unchanged.
        put(-10503, -10503); // 独自イベント
        put(-10504, -10504); // 独自イベント
        put(-10505, -10505); // 独自イベント
        // Negative values cannot collide with Android key codes, which are non-negative.
        put(94, -1004); // 無変換ボタン
        put(92, -1005); // 変換ボタン
        put(93, -1006); // カタカナひらがなボタン
        // Replaces the earlier 125 -> 117 entry.
        put(125, 3); // WIN KEY -> HOME
        put(127, 82); // MENU
        // 10000 is not a hardware scan code here. It mirrors scan code 43 and has a matching entry
        // in the character table.
        put(10000, 73); // 10000を\|扱いにする
        // Like 10000, a synthetic code that behaves as Enter (28) and has its own entry in the
        // display table.
        put(10001, 66); // ENTER扱い
        put(124, -1001); // YEN
        put(89, 95); // RO
        }
    };

    /**
     * スキャンコードごとのシフトなし/シフトON時の文字
     */
    private static WMap<Integer, String, String> USUNI = new WMap<Integer, String, String>() {{
        // Each entry is (scan code, unshifted text, shifted text). Keys absent here have no text
        // entry.
        put(41, "`", "~");    // ` ~
        put(2, "1", "!");     // 1 !
        put(3, "2", "@");     // 2 @
        put(4, "3", "#");     // 3 #
        put(5, "4", "$");     // 4 $
        put(6, "5", "%");     // 5 %
        put(7, "6", "^");     // 6 ^
        put(8, "7", "&");     // 7 &
        put(9, "8", "*");     // 8 *
        put(10, "9", "(");    // 9 (
        put(11, "0", ")");    // 0 )
        put(12, "-", "_");    // - _
        put(13, "=", "+");    // = +
        // Yen gives the same text with or without shift.
        put(124, "¥", "¥");
        put(16, "q", "Q");    // q Q
        put(17, "w", "W");    // w W
        put(18, "e", "E");    // e E
        put(19, "r", "R");    // r R
        put(20, "t", "T");    // t T
        put(21, "y", "Y");    // y Y
        put(22, "u", "U");    // u U
        put(23, "i", "I");    // i I
        put(24, "o", "O");    // o O
        put(25, "p", "P");    // p P
        put(26, "[", "{");    // [ {
        put(27, "]", "}");    // ] }
        put(43, "\\", "|");   // \ |
        put(10000, "\\", "|");  // 10000の\|扱い
        put(30, "a", "A");    // a A
        put(31, "s", "S");    // s S
        put(32, "d", "D");    // d D
        put(33, "f", "F");    // f F
        put(34, "g", "G");    // g G
        put(35, "h", "H");    // h H
        put(36, "j", "J");    // j J
        put(37, "k", "K");    // k K
        put(38, "l", "L");    // l L
        put(39, ";", ":");    // ; :
        put(40, "'", "\"");   // ' "
        put(44, "z", "Z");    // z Z
        put(45, "x", "X");    // x X
        put(46, "c", "C");    // c C
        put(47, "v", "V");    // v V
        put(48, "b", "B");    // b B
        put(49, "n", "N");    // n N
        put(50, "m", "M");    // m M
        put(51, ",", "<");    // , <
        put(52, ".", ">");    // . >
        put(53, "/", "?");    // / ?
        put(117, "=", "=");    // HME=
        put(98, "/", "/");    // Slash
        put(55, "*", "*");    // *
        put(74, "-", "-");    // -
        // Keypad entries repeat the same text in both columns, so shift never changes them.
        put(71, "7", "7");    // HME7
        put(72, "8", "8");    // HME8
        put(73, "9", "9");    // HME9
        put(78, "+", "+");    // HME+
        put(75, "4", "4");    // HME4
        put(76, "5", "5");    // HME5
        put(77, "6", "6");    // HME6
        put(179, "(", "(");    // HME(
        put(79, "1", "1");    // HME1
        put(80, "2", "2");    // HME2
        put(81, "3", "3");    // HME3
        put(180, ")", ")");    // HME)
        put(121, ",", ",");    // HME,
        put(82, "0", "0");    // HME0
        put(83, ".", ".");    // HME.
    }};
    /**
     * キーコードに対応する画面表示キー
     */
    private static WMap<Integer, String, String> USDISP = new WMap<Integer, String, String>() {{
        // Keyed by scan code like the other tables. The two columns are the unshifted and shifted
        // labels.
        put(57, " ", " ");    // SP
        // Here the shifted label differs: BS normally, DEL with shift.
        put(14, "BS", "DEL");     // BS
        put(15, "TAB", "TAB"); // TAB
        put(58, "MASH", "MASH"); // MASH
        put(28, "ENT", "ENT");    // ENT
        put(10001, "ENT", "ENT");    // Dupe
        put(42, "SHIFT", "SHIFT"); //SHIFT
        put(54, "SF", "SF");  //SF
        put(103, "↑", "↑");  //↑
        put(89, "全 ", "全 "); // Zenkaku Spc
        put(-10503, "大 ", "大 ");  // Dai
        put(-10504, "10", "10");
        put(-10505, "小 ", "小 "); // Sho
        put(29, "CTRL", "CTRL");   // CTRL
        put(56, "ALT", "ALT");  // ALT
        put(94, "無変", "無変");
        put(92, "変換", "変換");
        put(105,  "←", "←");
        put(108,  "↓", "↓");
        put(106,  "→", "→");
        put(1,  "ESC", "ESC");
        put(59,  "F1", "F1");
        put(60,  "F2", "F2");
        put(61,  "F3", "F3");
        put(62,  "F4", "F4");
        put(63,  "F5", "F5");
        put(64,  "F6", "F6");
        put(65,  "F7", "F7");
        put(66,  "F8", "F8");
        put(67,  "F9", "F9");
        put(68, "F10", "F10");
        put(  68, "F10", "F10");
        put(  68, "F10", "F10");
        put(  87, "F11", "F11");
        put(  88, "F12", "F12");
        put( 102,   "HM", "HM");
        put( 107,   "EN", "EN");
        put( 109,   "PD", "PD");
        put( 104,   "PU", "PU");
        put( 111,  "DEL", "DEL");
        put(  96,  "ENT", "ENT");
    }};
    /**
     * Returns the static table itself, so changes made by a caller affect every user of this
     * layout.
     */
    @Override
    public Map<Integer, Integer> getEventcodeMap() {
        return USEVENT;
    }

    @Override
    public WMap<Integer, String, String> getUnicodeMap() {
        return USUNI;
    }

    @Override
    public WMap<Integer, String, String> getDisplayMap() {
        return USDISP;
    }

    @Override
    public AlphabetHiragana.Replace getReplace1(){
        // Reuses the replacement rules of JPKeyMap.KeyMap, so this layout shares them.
        return JPKeyMap.KeyMap.getReplace1();
    }

    @Override
    public AlphabetHiragana.Replace getReplace2(){
        // This layout has no second replacement table, and callers receive null.
        return null;
    }

    /**
     * Delegates to JPKeyMap.KeyMap, as getReplace1 does.
     */
    @Override
    public AlphabetHiragana.Replace getLastReplace(){return JPKeyMap.KeyMap.getLastReplace();}

}
