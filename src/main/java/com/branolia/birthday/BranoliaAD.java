/*
 * Picks one of two banner ad networks from remote config values and places that network's view
 * into a LinearLayout in the host activity. The constructor only stores the activity and the
 * container view id. showAD does the choosing and the layout work on every call, so it must run
 * after the activity's layout holding that id is set; otherwise the lookup finds no container to
 * clear.
 */
package com.branolia.birthday;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobAdView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mobclick.android.MobclickAgent;

public class BranoliaAD {
	public String adSwitcher;
	public int pid;
	private Activity ctx;
	
	public BranoliaAD(Activity activity, int viewId) {
		pid = viewId;
		this.ctx = activity;
	}
	
	public void showAD() {
		// These defaults stay in place if the config lookup throws, so a failed lookup leads to
		// the admob branch.
		String switcher = "admob", domob_percent = "0";
		try {
			switcher = MobclickAgent.getConfigParams(ctx, "ad2");
			domob_percent = MobclickAgent.getConfigParams(ctx, "domob_percent2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// "admob" is also the result when domob_percent does not parse as an integer, since the
		// catch below leaves ad unchanged.
		String ad = "admob";
		if (switcher.equalsIgnoreCase("admob")) {
			ad = "admob";
		} else if (switcher.equalsIgnoreCase("domob")) {
			ad = "domob";
		} else {
			if (domob_percent.equalsIgnoreCase("")) {
				domob_percent = "0";
			}
			try {
				// Math.random()*100 lies in [0,100), so "30" picks domob only when the draw is
				// below 30, about 30% of calls; "0" or less always gives admob, and "100" or more
				// always gives domob.
				if (Math.random()*100 >= Integer.parseInt(domob_percent)) {
					ad = "admob";
				} else {
					ad = "domob";
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		Log.d("test", "switcher=" + switcher + " ad=" + ad);
		LinearLayout layout = (LinearLayout) ctx.findViewById(pid);
		// Clearing first makes repeated calls replace the earlier banner instead of stacking a
		// second one.
		layout.removeAllViews();
		if (ad.equalsIgnoreCase("admob")) {
			AdView adView = new AdView(ctx, AdSize.BANNER, ctx.getResources().getString(R.string.admob));
			layout.addView(adView);
			AdRequest request = new AdRequest();
			adView.loadAd(request);
		} else if(ad.equalsIgnoreCase("domob")) {
			DomobAdView adview = new DomobAdView(ctx);
			DomobAdManager.setPublisherId(ctx.getResources().getString(R.string.domob));
			adview.setRequestInterval(20);
			layout.addView(adview, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}
}
