/*
 * One clause: its reading and its candidate words. selectedIndex starts at -1 and must be set
 * before getSelectedWord or toString, which returns the selected word.
 */
package info.repy.android.FullKeyboard.Ime.Japanese.Engine;

import java.util.ArrayList;

public class Tango extends ArrayList<String> {
	private static final long serialVersionUID = 1L;
	private String yomi;
	private int selectedIndex = -1;
	public Tango(String yomi) {
		this.yomi = yomi;
	}
	public String getYomi() {
		return this.yomi;
	}
	public void setSelectedIndex(int i){
		selectedIndex = i;
	}
	public int getSelectedIndex() {
		return selectedIndex;
	}
	public String getSelectedWord() {
		return get(getSelectedIndex());
	}
	@Override
	public String toString() {
		return getSelectedWord(); 
	}
}
