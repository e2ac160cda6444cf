package com.common.android.analyticscenter.utils;

/**
 * Static holder, separate from the plateform field of AnalyticsCenterJni.
 */
public class AppPlateform {

	// The OS platform the analytics run on; the Android side sets 2.
	private static int plateform = 0;

	public static void setPlateform(int plateform) {
		AppPlateform.plateform = plateform;
	}
}
