/*
 * Contract for an input method. The host forwards key events, and each call returns whether the
 * event was consumed. The implementation reports committed text, composing-text updates and
 * candidate visibility through the registered listener.
 */
package info.repy.android.FullKeyboard.Ime;

import android.view.KeyEvent;
import android.view.ViewGroup;

public interface Ime {

	public interface OnImeEventListener {
		public void onCommit(String str);

		public void onComposingTextUpdate(String str);

		public void setCandidatesViewShown(boolean shown);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event);

	public boolean onKeyUp(int keyCode, KeyEvent event);

	public void setCandidatesView(ViewGroup view);

	public String get();

	public String cancel();

	public void setOnImeEventListener(OnImeEventListener listener);

	public void onPreferenceChange();

}
