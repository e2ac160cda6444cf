/*
 * Shared base for banner ads placed in an activity's content view. The subclass builds the ad view
 * and its panel and implements loading, showing and removal. This class keeps the flags, listener,
 * ad id and layout they share, and a reload timer that posts MSG_RELOAD to a handler the subclass
 * provides. Ad events are logged through the analytics singleton.
 */
package com.common.android.ads.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.common.android.ads.AdsListener;
import com.common.android.analyticscenter.AnalyticsCenterJni;

public abstract class BaseBanner {

	// What the reload timer sends to mReloadHandler.
	protected static final int MSG_RELOAD = 60001;

	protected Context context;
	protected ViewGroup adViewContainer;
	protected RelativeLayout adViewPanel;
	protected FrameLayout.LayoutParams adViewLayoutParams;
	protected AdsListener adsListener;
	/**
	 * Set by the subclass; both timer methods dereference it, so it must exist before either is
	 * called.
	 */
	protected Handler mReloadHandler;
	/**
	 * Reload delay in milliseconds: 30 * 1000 is 30 seconds.
	 */
	protected long mReloadInterval = 30 * 1000;
	protected String adId;
	protected int loadingCounter = 0;
	protected boolean isDebug = false;
	protected boolean isLoad = false;
	protected boolean isActive = false;
	protected boolean bNeedShow = false;
	protected boolean isAutoShow = false;

	// Leaves initBanner() to the subclass, whose fields are set after this.
	protected BaseBanner(Context context) {
		this.context = context;
		// Only an Activity has a content view, so for any other context adViewContainer stays
		// null.
		if (context instanceof Activity) {
			adViewContainer = ((Activity) context).findViewById(android.R.id.content);
		}
	}

	protected abstract void initBanner();

	public abstract void preload();

	public abstract void show();

	public abstract void destory();

	public abstract void remove();

	public abstract void setVisible(boolean bVisible);

	public abstract void setLayout(FrameLayout.LayoutParams layout);

	public abstract View getAdView();

	public void setAdsListener(AdsListener listener) {
		adsListener = listener;
	}

	public void setDebugMode(boolean debug) {
		isDebug = debug;
	}

	public boolean isLoad() {
		return isLoad;
	}

	protected void setAdId(String adId) {
		this.adId = adId;
	}

	protected void resetReloadTimer(long interval) {
		// Removing the pending message first keeps at most one reload queued, so repeated resets
		// push the reload back instead of stacking.
		cancelReloadTimer();
		mReloadHandler.sendEmptyMessageDelayed(MSG_RELOAD, interval);
	}

	protected void cancelReloadTimer() {
		mReloadHandler.removeMessages(MSG_RELOAD);
	}

	protected void adsActionAnalystics(String category, String action, String label) {
		// Passed on to the analytics singleton, which may drop it under its own logEvent
		// condition.
		AnalyticsCenterJni.getInstace().logEvent(category, action, label);
	}
}
