/*
 * Passes each key press that carries a Unicode character straight to the listener as committed
 * text, with no composing text or candidates. Other keys return false so the caller can handle
 * them.
 */
package info.repy.android.FullKeyboard.Ime;

import android.view.KeyEvent;
import android.view.ViewGroup;

import info.repy.android.FullKeyboard.KeyCode;

public class English implements Ime {

	private OnImeEventListener listener;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyCode.isUnicode(event)) {
			// Needs setOnImeEventListener to have been called before any key event.
			listener.onCommit(KeyCode.getUnicode(event));
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Consumes the key-up of the same keys whose key-down committed text.
		if (KeyCode.isUnicode(event))
			return true;
		else
			return false;
	}

	@Override
	public void setCandidatesView(ViewGroup view) {
	}

	@Override
	public String get() {
		return "";
	}

	@Override
	public String cancel() {
		return null;
	}

	@Override
	public void setOnImeEventListener(OnImeEventListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPreferenceChange() {
	}

}
