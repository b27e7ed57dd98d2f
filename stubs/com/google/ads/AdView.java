/* Stand-in for AdMob's banner view (com.google.ads.AdView): AdMob's servers can't be reached here,
 * so the view holds its size and publisher id, shows as a plain grey band of the banner's 50dip
 * height and only logs the requests it is asked to load. */
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	public final AdSize adSize;
	public final String adUnitId;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
		this.adUnitId = adUnitId;
		setBackgroundColor(0xFFDDDDDD);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				(int) (50 * getResources().getDisplayMetrics().density));
	}

	public void loadAd(AdRequest request) {
		Log.d("AdView", "loadAd for " + adUnitId);
	}
}
