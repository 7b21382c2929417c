/*
 * Dialog setting that captures a hardware key code. While open, the dialog shows its message with
 * the current code and takes each key pressed as the new code. A reset button restores
 * defaultCode, and the code is persisted as an int only when the dialog is confirmed.
 */
package info.repy.android.FullKeyboard.Settings;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class KeyCodeDialogPreference extends DialogPreference {
	private TextView tv;
	private String resetText = "Reset";
	private int code;
	private int defaultCode = 0;
	public KeyCodeDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		attsset(attrs);
	}
	public KeyCodeDialogPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		attsset(attrs);
	}
	/**
	 * resetText follows the plain-then-resource order. defaultCode is read as an int attribute and
	 * replaced by an integer resource when the attribute is a reference.
	 */
	private void attsset(AttributeSet attrs) {
		if (attrs != null) {
			String resetText = attrs.getAttributeValue(null, "resetText");
			if (resetText != null) this.resetText = resetText;
			int rresetText = attrs.getAttributeResourceValue(null, "resetText", 0);
			if (rresetText != 0) this.resetText = getContext().getString(rresetText);
			
			defaultCode = attrs.getAttributeIntValue(null, "defaultCode", 0);
			int rdefaultCode = attrs.getAttributeResourceValue(null, "defaultCode", 0);
			if (rdefaultCode != 0) defaultCode = getContext().getResources().getInteger(rdefaultCode);
		}
	}
	
	@Override
	protected View onCreateDialogView() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.addView(tv = new TextView(getContext()));
		Button reset = new Button(getContext());
		reset.setText(resetText);
		reset.setOnClickListener(reset_onClick);
		layout.addView(reset);
		
		setCode(getPersistedInt(defaultCode));     
		// The dialog does not exist yet while its view is being built. A background thread
		// therefore polls every 100 ms until getDialog returns it, then installs the key listener.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (getDialog() == null)
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				getDialog().setOnKeyListener(dialog_onKey);
			}
		}).start();
		return layout;
	}
	private DialogInterface.OnKeyListener dialog_onKey = new DialogInterface.OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Returning false lets the dialog handle these system, navigation and modifier keys
			// normally, so Back still closes it. Every other key becomes the new code and is
			// consumed.
			switch(keyCode) {
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_CALL:
			case KeyEvent.KEYCODE_ENDCALL:
			case KeyEvent.KEYCODE_POWER:
			case KeyEvent.KEYCODE_ALT_LEFT:
			case KeyEvent.KEYCODE_SHIFT_LEFT:
			case KeyEvent.KEYCODE_SYM:
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_CTRL_LEFT:
				return false;
			}
			setCode(keyCode);
			return true;
		}
	};
	private View.OnClickListener reset_onClick = new View.OnClickListener() {
		@Override public void onClick(View v) {
			setCode(defaultCode);
		}
	};
	
	/**
	 * Writes to tv, which onCreateDialogView creates, so this works only after the dialog view has
	 * been built.
	 */
	private void setCode(int code) {
		this.code = code;
		tv.setText(getDialogMessage()+"\n"+Integer.toString(code));
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// A cancelled dialog discards the captured code and leaves the stored value unchanged.
		if (positiveResult)
			persistInt(code);
		super.onDialogClosed(positiveResult);
	}

}
