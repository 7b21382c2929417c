/*
 * Extends a word's candidate list with script and letter-case forms of its reading and records
 * where each form sits. init finds or appends hiragana, katakana and half-width katakana forms,
 * plus six half/full-width case forms of roman when setRoman ran first. The index methods then
 * jump to a form by mode or, given null, cycle among related forms from the current selection.
 */
package info.repy.android.FullKeyboard.Ime.Japanese;

import info.repy.android.FullKeyboard.Ime.Japanese.Engine.Tango;
import info.repy.android.FullKeyboard.Keyboard.KeyMap.AlphabetHiragana;

import java.util.Locale;

public class ExTango extends Tango {

	private static final long serialVersionUID = 1L;
	private String roman;
	/**
	 * Each index stays -1 until init runs; the alphabet indexes also stay -1 if roman was never
	 * set.
	 */
	private int katakanaIndex = -1;
	private int halfkatakanaIndex = -1;
	private int hiraganaIndex = -1;
	private int halfLowerCaseIndex = -1;
	private int fullLowerCaseIndex = -1;
	private int halfUpperCaseIndex = -1;
	private int fullUpperCaseIndex = -1;
	private int halfFirstUpperCaseIndex = -1;
	private int fullFirstUpperCaseIndex = -1;
	

	public ExTango(String yomi) {
		super(yomi);
	}
	
	public ExTango(Tango tango) {
		super(tango.getYomi());
		// Copies the source candidates in order, so their positions are unchanged.
		this.addAll(tango);
	}
	
	public void init(){
		String hiragana = this.getYomi();
		// Appended forms go after existing entries, so earlier positions never shift.
		this.setSelectedIndex(0);
		String katakana = AlphabetHiragana.convertHiraganaKatakana(hiragana);
		String halfkatakana = AlphabetHiragana.convertHiraganaHalfkatakana(hiragana);
		hiraganaIndex = indexOf(hiragana);
		katakanaIndex = this.indexOf(katakana);
		halfkatakanaIndex = this.indexOf(halfkatakana);
		// A missing form is appended at the end: with 3 entries, an added hiragana form gets index
		// 3.
		if (hiraganaIndex == -1){
			this.add(hiragana);
			hiraganaIndex = this.size() - 1;
		}
		if (katakanaIndex == -1){
			this.add(katakana);
			katakanaIndex = this.size() - 1;
		}
		if (halfkatakanaIndex == -1){
			this.add(halfkatakana);
			halfkatakanaIndex = this.size() - 1;
		}
		if (roman != null) {
			String half_lower = roman;
			String full_lower = AlphabetHiragana.convertHankakuZenkaku(half_lower);
			String half_upper = roman.toUpperCase(Locale.ENGLISH);
			String full_upper = AlphabetHiragana.convertHankakuZenkaku(half_upper);
			// Upper-cases only the first character, so abc gives Abc; roman must be non-empty
			// here.
			String half_first_upper = Character.toTitleCase(roman.charAt(0)) + roman.substring(1);
			String full_first_upper = AlphabetHiragana.convertHankakuZenkaku(half_first_upper);
			// Equal forms, as with a roman of digits whose cases match, share one index and add
			// one entry.
			halfLowerCaseIndex = indexOf(half_lower);
			fullLowerCaseIndex = indexOf(full_lower);
			halfUpperCaseIndex = indexOf(half_upper);
			fullUpperCaseIndex = indexOf(full_upper);
			halfFirstUpperCaseIndex = indexOf(half_first_upper);
			fullFirstUpperCaseIndex = indexOf(full_first_upper);
			if (halfLowerCaseIndex == -1){
				this.add(half_lower);
				halfLowerCaseIndex = this.size() - 1;
			}
			if (fullLowerCaseIndex == -1){
				this.add(full_lower);
				fullLowerCaseIndex = this.size() - 1;
			}
			if (halfUpperCaseIndex == -1){
				this.add(half_upper);
				halfUpperCaseIndex = this.size() - 1;
			}
			if (fullUpperCaseIndex == -1){
				this.add(full_upper);
				fullUpperCaseIndex = this.size() - 1;
			}
			if (halfFirstUpperCaseIndex == -1){
				this.add(half_first_upper);
				halfFirstUpperCaseIndex = this.size() - 1;
			}
			if (fullFirstUpperCaseIndex == -1){
				this.add(full_first_upper);
				fullFirstUpperCaseIndex = this.size() - 1;
			}
		}
	}
	
	public String getRoman() {
		return roman;
	}
	public void setRoman(String roman) {
		// Lower-cased here so init can derive every case form from it; a null argument throws.
		this.roman = roman.toLowerCase(Locale.ENGLISH);
	}
	
	public int getKatakanaIndex() {
		return katakanaIndex;
	}
	public int getHalfkatakanaIndex() {
		return halfkatakanaIndex;
	}
	public int getHiraganaIndex() {
		return hiraganaIndex;
	}
	public int getHalfLowerCaseIndex() {
		return halfLowerCaseIndex;
	}
	public int getFullLowerCaseIndex() {
		return fullLowerCaseIndex;
	}
	public int getHalfUpperCaseIndex() {
		return halfUpperCaseIndex;
	}
	public int getFullUpperCaseIndex() {
		return fullUpperCaseIndex;
	}
	public int getHalfFirstUpperCaseIndex() {
		return halfFirstUpperCaseIndex;
	}
	public int getFullFirstUpperCaseIndex() {
		return fullFirstUpperCaseIndex;
	}
	
	/**
	 * A null mode cycles by the current selection: lower to upper to first-upper to lower, so abc
	 * goes abc, ABC, Abc; any other selection starts at lower. Modes other than the three
	 * half-width ones return -1.
	 */
	public int getHalfAlphabetCaseIndex(MuhenkanType mode) {
		if (mode == null){
			if (getSelectedIndex() == getHalfLowerCaseIndex())
				return getHalfUpperCaseIndex();
			else if (getSelectedIndex() == getHalfUpperCaseIndex())
				return getHalfFirstUpperCaseIndex();
			else if (getSelectedIndex() == getHalfFirstUpperCaseIndex())
				return getHalfLowerCaseIndex();
			else
				return getHalfLowerCaseIndex();
		}
		switch (mode) {
		case HALFLOWER:
			return this.getHalfLowerCaseIndex();
		case HALFUPPER:
			return this.getHalfUpperCaseIndex();
		case HALFFIRSTUPPER:
			return this.getHalfFirstUpperCaseIndex();
		}
		return -1;
	}
	
	/**
	 * Same cycle and fallback as the half-width method, over the full-width forms and FULL modes.
	 */
	public int getFullAlphabetCaseIndex(MuhenkanType mode) {
		if (mode == null) {
			if (getSelectedIndex() == getFullLowerCaseIndex())
				return getFullUpperCaseIndex();
			else if (getSelectedIndex() == getFullUpperCaseIndex())
				return getFullFirstUpperCaseIndex();
			else if (getSelectedIndex() == getFullFirstUpperCaseIndex())
				return getFullLowerCaseIndex();
			else
				return getFullLowerCaseIndex();
		}
		switch (mode) {
		case FULLLOWER:
			return this.getFullLowerCaseIndex();
		case FULLUPPER:
			return this.getFullUpperCaseIndex();
		case FULLFIRSTUPPER:
			return this.getFullFirstUpperCaseIndex();
		}
		return -1;
	}
	
	/**
	 * A null mode cycles katakana, half-width katakana, hiragana, and back, starting at katakana
	 * from any other selection; a named mode returns its stored index, -1 for alphabet modes when
	 * roman was unset at init.
	 */
	public int getMuhenkanIndex(MuhenkanType mode) {
		if (mode == null) {
			if (getSelectedIndex() == getKatakanaIndex())
				return this.getHalfkatakanaIndex();
			else if (getSelectedIndex() == getHalfkatakanaIndex())
				return this.getHiraganaIndex();
			else if (getSelectedIndex() == getHiraganaIndex())
				return this.getKatakanaIndex();
			else
				return this.getKatakanaIndex();
		}
		switch (mode) {
		case HALFLOWER:
			return this.getHalfLowerCaseIndex();
		case HALFUPPER:
			return this.getHalfUpperCaseIndex();
		case HALFFIRSTUPPER:
			return this.getHalfFirstUpperCaseIndex();
		case FULLLOWER:
			return getFullLowerCaseIndex();
		case FULLUPPER:
			return getFullUpperCaseIndex();
		case FULLFIRSTUPPER:
			return getFullFirstUpperCaseIndex();
		case KATAKANA:
			return getKatakanaIndex();
		case HALFKATAKANA:
			return getHalfkatakanaIndex();
		case HIRAGANA:
			return getHiraganaIndex();
		}
		return -1;
	}
}
