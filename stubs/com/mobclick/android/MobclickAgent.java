/* Stand-in for Umeng's analytics agent (com.mobclick.android.MobclickAgent). Umeng's server can't be
 * reached here: the online parameters are kept in a SharedPreferences file of this stand-in's own
 * (ONLINE_CONFIG), which a test may fill, and events and page pauses/resumes are only logged. */
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	public static final String ONLINE_CONFIG = "mobclick_online_config";
	private static final String TAG = "MobclickAgent";

	public static void updateOnlineConfig(Context context) {
		Log.d(TAG, "updateOnlineConfig: no server here, keeping "
				+ context.getSharedPreferences(ONLINE_CONFIG, Context.MODE_PRIVATE).getAll());
	}

	/** The online parameter last fetched, "" when it was never set. */
	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences(ONLINE_CONFIG, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void onEvent(Context context, String event) {
		Log.d(TAG, "onEvent " + event);
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}
}
