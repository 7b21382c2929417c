/*
 * Forms a reading or phrase can be forced into instead of kanji.
 */
package info.repy.android.FullKeyboard.Ime.Japanese;

public enum MuhenkanType {
	KATAKANA,

	HIRAGANA,

	HALFKATAKANA,
	HALFLOWER,
	FULLLOWER,
	HALFUPPER,
	FULLUPPER,
	HALFFIRSTUPPER,
	FULLFIRSTUPPER,
	
}
