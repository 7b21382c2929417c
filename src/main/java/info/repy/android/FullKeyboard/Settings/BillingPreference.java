/*
 * A settings entry tied to one in-app product. It reads the product id and payload from its XML
 * attributes and shows "OK" as its summary when Pref reports a key for that product. A click while
 * not yet unlocked hands the id and payload to the hosting BillingPreferenceActivity, which later
 * reports back through one of the verifyChanged overloads.
 */
package info.repy.android.FullKeyboard.Settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class BillingPreference extends Preference {
	
	private String mProductId = null;
	private String mDeveloperPayload = null;
	private boolean  ok = false;

	public BillingPreference(Context context, AttributeSet attrs) { super(context, attrs); attsset(attrs); }
	public BillingPreference(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); attsset(attrs); }
	
	public String getProductId() {
		return mProductId;
	}

	/**
	 * Plain attribute values are read first and resource references second, so a reference such as
	 * a string resource replaces the plain value. Both lookups use a null namespace.
	 */
	private void attsset(AttributeSet attrs) {
		if (attrs != null) {
			String productId = attrs.getAttributeValue(null, "productId");
			String developerPayload = attrs.getAttributeValue(null, "developerPayload");
			if (productId != null) mProductId = productId;
			if (developerPayload != null) mDeveloperPayload = developerPayload;
			int rproductId = attrs.getAttributeResourceValue(null, "productId", 0);
			if (rproductId != 0) mProductId = getContext().getString(rproductId);
			int rdeveloperPayload = attrs.getAttributeResourceValue(null, "developerPayload", 0);
			if (rdeveloperPayload != 0) mDeveloperPayload = getContext().getString(rdeveloperPayload);
		}
	}
	
	@Override
	public View onCreateView(ViewGroup parent) {
		chkPref();
		return super.onCreateView(parent);
	}
	
	/**
	 * When no Pref instance exists, one is opened for this Context only for the check and
	 * destroyed afterwards. The summary is only ever set to OK; a missing key leaves it as it was.
	 */
	public void chkPref() {
		if (Pref.get() == null) {
			Pref.get(getContext());
			ok = Pref.get().getKey(mProductId);
			Pref.get().destroy();
		} else ok = Pref.get().getKey(mProductId);
		if (ok) setSummary("OK");
	}
	
	public void verifyChanged() {
		chkPref();
		super.notifyChanged();
	}
	
	/**
	 * Shows a status text such as UNAVAILABLE or PROGRESS and redraws the entry without rechecking
	 * Pref.
	 */
	public void verifyChanged(String s) {
		setSummary(s);
		super.notifyChanged();
	}
	
	@Override
	public void onClick() {
		super.onClick();
		// A purchase starts only for an entry not yet unlocked, and only when it sits inside a
		// BillingPreferenceActivity; otherwise the click does nothing more.
		if (!ok) if (getContext() instanceof BillingPreferenceActivity)
			((BillingPreferenceActivity) getContext()).onClickBillingPreference(this, mProductId, mDeveloperPayload);
	}
}
