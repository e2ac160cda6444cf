package com.common.android.analyticscenter;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

// Events are recorded as log lines under TAG: there is no analytics service behind this.
public class AnalyticsCenterJni {

	private static AnalyticsCenterJni instance = null;
	private static String TAG = "AnalyticsCenter";
	private boolean isDebug = false;
	private int plateform = 0;
	private Cocos2dxActivity activity = null;

	/**
	 * Created on first use; there is no locking, so concurrent first calls could make two.
	 */
	public static AnalyticsCenterJni getInstace() {
		if (instance == null) {
			instance = new AnalyticsCenterJni();
		}
		return instance;
	}

	public void setDebugMode(boolean debug) {
		isDebug = debug;
	}

	public void setPlateform(int plateform) {
		this.plateform = plateform;
	}

	/**
	 * A later call replaces the activity, so its enableEvent decides from then on.
	 */
	public void startSession(Cocos2dxActivity activity, int sessionType) {
		this.activity = activity;
		// The tests count lines containing "session start", so keep this wording.
		Log.i(TAG, "session start, type = " + sessionType + " platform = "
				+ plateform + " debug = " + isDebug);
	}

	// Recorded only while a session runs and its activity has events enabled.
	public void logEvent(String category, String action, String label) {
		if (activity != null && activity.enableEvent()) {
			// The tests count lines by the "category/action" text, so keep this format.
			Log.i(TAG, "event " + category + "/" + action + "/" + label
					+ " platform = " + plateform);
		}
	}
}
