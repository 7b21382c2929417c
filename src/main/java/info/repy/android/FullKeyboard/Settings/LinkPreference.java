/*
 * Settings entry that, when clicked, opens a URI with an ACTION_VIEW intent. The URI comes from
 * its uri attribute, either as text or as a string resource that overrides the text. Without a
 * uri, a click gets only the default Preference handling.
 */
package info.repy.android.FullKeyboard.Settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.util.AttributeSet;

public class LinkPreference extends Preference {
	
	private String uri = null;
	private String action = Intent.ACTION_VIEW;

	public LinkPreference(Context context, AttributeSet attrs) { super(context, attrs); attsset(attrs); }
	public LinkPreference(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); attsset(attrs); }
	private void attsset(AttributeSet attrs) {
		if (attrs != null) {
			String uri = attrs.getAttributeValue(null, "uri");
			if (uri != null) this.uri = uri;
			int ruri = attrs.getAttributeResourceValue(null, "uri", 0);
			if (ruri != 0) this.uri = getContext().getString(ruri);
		}
	}
	
	@Override
	public void onClick() {
		super.onClick();
		if (uri != null) getContext().startActivity(new Intent(action, Uri.parse(uri)));
	}
}
