/*
 * Main settings screen of the keyboard, built on BillingPreferenceActivity so its billing entries
 * can make purchases. onCreate loads the pref XML into the preflayout layout and links the
 * dictionary entry to OpenWnnDicActivity. If mozc is chosen while its service is not installed, it
 * shows a dialog with a store link. After onCreate returns, onCreate2nd checks Pref for the
 * billing_noad key and, when that key is missing, adds an AdView to the prefad container.
 */
package info.repy.android.FullKeyboard.Settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.widget.LinearLayout;

import info.repy.android.FullKeyboard.AdView;
import info.repy.android.FullKeyboard.OpenWnnDicActivity;
import info.repy.android.FullKeyboard.R;

public class FullInputMethodSettings extends BillingPreferenceActivity {

	private Handler handler;
	/**
	 * Mozc counts as available when the package manager resolves at least one service for that
	 * explicit package and class name.
	 */
	private static boolean isMozcAvailable(Context context) {
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent();
		intent.setClassName("info.repy.android.FullKeyboard.Mozc", "info.repy.android.FullKeyboard.Mozc.MozcEngineService");
		if (pm.queryIntentServices(intent, 0).size() > 0) return true;
		return false;
	}
	
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Pref.get() == null) Pref.get(this).destroy();
        setContentView(R.layout.preflayout);
        addPreferencesFromResource(info.repy.android.FullKeyboard.R.xml.pref);
        
        getPreferenceScreen().findPreference("engine_openwnn_dic").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override public boolean onPreferenceClick(Preference preference) {
				startActivity(new Intent(FullInputMethodSettings.this, OpenWnnDicActivity.class));
				return true;
			}
        });
        getPreferenceScreen().findPreference("engine_select").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override public boolean onPreferenceChange(Preference preference, Object newValue) {
				// The dialog appears only for mozc while the service is missing. The change
				// returns true in every case, so the selection is saved even before Mozc is
				// installed.
				if (newValue.equals("mozc"))
					if (!isMozcAvailable(FullInputMethodSettings.this))
					new AlertDialog.Builder(FullInputMethodSettings.this)
						.setTitle(R.string.mozc_download_title)
						.setMessage(R.string.mozc_download_text)
						.setCancelable(false)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
			    				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=info.repy.android.FullKeyboard.Mozc")));
			                }
			            })
			            .show();
				return true;
			}
        });
        handler = new Handler();
        // Posting to the main-thread handler runs the ad check after onCreate has returned.
        handler.post(onCreate2nd);
    }
    private Runnable onCreate2nd = new Runnable() {
		@Override public void run() {
	        boolean ad = true;
	        if (Pref.get() == null) {	
				Pref.get(FullInputMethodSettings.this);
		        // When getKey reports true for billing_noad, no ad is added.
		        ad = Pref.get().getKey("billing_noad");
				Pref.get().destroy();
	        } else ad = Pref.get().getKey("billing_noad");
	        if (!ad) {
	        	LinearLayout prefad = (LinearLayout) findViewById(info.repy.android.FullKeyboard.R.id.prefad);
		        // If prefad is not found yet, the runnable posts itself again and retries on a
		        // later message.
		        if (prefad == null)
		        	handler.post(onCreate2nd);
		        else
		        	prefad.addView(new AdView(FullInputMethodSettings.this));
	        }
		}
    };

}
