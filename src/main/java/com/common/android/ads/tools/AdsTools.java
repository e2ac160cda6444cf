/*
 * Static helpers for ad code: a screen-size check and a reader for the app's manifest meta-data
 * strings.
 */
package com.common.android.ads.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

public class AdsTools {

	public static boolean isTablet(Context context) {
		// Masking keeps only the size bits; an xlarge screen (4) passes the check against large
		// (3), a normal one (2) does not.
		int size = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static String getMetaData(Context context, String key) {
		// Gives null if the package is not found, there is no meta-data bundle, or the key is
		// absent.
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
