/*
 * A conversion result with one Tango per clause, each holding that clause's reading and
 * candidates. toString joins each clause's selected word, and getYomiKugiri returns the clause
 * readings in order, the form convertBunsetsuToKanji takes.
 */
package info.repy.android.FullKeyboard.Ime.Japanese.Engine;

import java.util.ArrayList;
import java.util.List;

public class Kouho extends ArrayList<Tango> {
	private static final long serialVersionUID = 1L;

	/**
	 * Stays -1 until set, and getSelectedPhrase with -1 throws from ArrayList.get.
	 */
	private int selectedIndex = -1;
	public Kouho() {

	}
	public void setSelectedIndex(int i){
		selectedIndex = i;
	}
	public int getSelectedIndex() {
		return selectedIndex;
	}
	public Tango getSelectedPhrase() {
		return get(getSelectedIndex());
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Tango t: this) {
			sb.append(t.toString());
		}
		return sb.toString();
	}
	public List<String> getYomiKugiri() {
		List<String> ret = new ArrayList<String>(); 
		for (Tango t: this) {
			ret.add(t.getYomi());
		}
		return ret;
	}
}
