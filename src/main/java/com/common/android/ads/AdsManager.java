/*
 * Keeps one manager per process to start the banner. getInstance stores the newest caller's
 * context, which setup needs, so it must run first; setup then passes that context to the banner
 * singleton, sets debug mode and preloads.
 */
package com.common.android.ads;

import android.content.Context;

import com.common.android.ads.platform.dfp.MkBannerDfp;

public class AdsManager {

	private static AdsManager instance = null;
	private Context context;

	public static AdsManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdsManager();
		}
		// The banner is built on the newest caller.
		instance.context = context;
		return instance;
	}

	public void setup(int versionCode, boolean debug) {
		MkBannerDfp banner = MkBannerDfp.getInstance(context);
		banner.setDebugMode(debug);
		banner.preload();
	}
}
