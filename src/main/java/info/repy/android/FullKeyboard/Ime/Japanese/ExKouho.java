/*
 * Wraps each word of a Kouho in an ExTango, so getSelectedPhrase returns an ExTango, or null for
 * any other entry.
 */
package info.repy.android.FullKeyboard.Ime.Japanese;

import info.repy.android.FullKeyboard.Ime.Japanese.Engine.Kouho;
import info.repy.android.FullKeyboard.Ime.Japanese.Engine.Tango;

public class ExKouho extends Kouho {

	private static final long serialVersionUID = 1L;

	public ExKouho(Kouho kouho) {
		for(Tango t : kouho){
			this.add(new ExTango(t));
		}
	}
	
	/**
	 * Resets selection to the first word and has each ExTango append its script and case forms.
	 */
	public void init(){
		setSelectedIndex(0);
		for(Tango t : this){
			if (t instanceof ExTango)
				((ExTango)t).init();
		}
	}
	
	@Override
	public ExTango getSelectedPhrase() {
		if (super.getSelectedPhrase() instanceof ExTango)
			return (ExTango)super.getSelectedPhrase();
		else
			return null;
	}

	
}
