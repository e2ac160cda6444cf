package com.common.android.ads.platform.dfp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.common.android.ads.AdType;
import com.common.android.ads.AdsErrorCode;
import com.common.android.ads.platform.BaseBanner;
import com.common.android.ads.tools.AdsTools;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class MkBannerDfp extends BaseBanner {

	private static MkBannerDfp instance = null;
	private static String TAG = "MkBannerDfp";
	private PublisherAdView adView = null;
	private MyAdListener myAdListener = new MyAdListener();

	public static MkBannerDfp getInstance(Context context) {
		if (instance == null) {
			instance = new MkBannerDfp(context);
		}

		return instance;
	}

	protected MkBannerDfp(Context context) {
		super(context);
		initBanner();
		initReloadHandler();
	}

	@Override
	protected void initBanner() {

		String adid = null;
		adView = new PublisherAdView(context);

		// Tablets get a 728x90 unit from the "Pad Banner" meta-data, phones a 320x50 unit from
		// "Phone Banner".
		if (AdsTools.isTablet(context)) {
			adid = AdsTools.getMetaData(context, "Pad Banner");
			adView.setAdSizes(new AdSize(728, 90));
		} else {
			adid = AdsTools.getMetaData(context, "Phone Banner");
			adView.setAdSizes(new AdSize(320, 50));
		}

		setAdId(adid);
		adView.setAdUnitId(adid);
		adView.setAdListener(myAdListener);

		adViewLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		if (adViewPanel == null) {
			adViewPanel = new RelativeLayout(context);
		}

		adViewPanel.setBackgroundColor(Color.BLACK);
		// Alpha 128 of 255 makes the black panel about half transparent behind the banner.
		adViewPanel.getBackground().setAlpha(128);
		adViewPanel.setVisibility(View.INVISIBLE);
	}

	@Override
	public void preload() {
		// loadingCounter counts requests in flight; it goes up on the UI thread before loadAd and
		// comes down in onAdLoaded, onAdFailedToLoad or when loadAd throws, so a second preload is
		// ignored until the first one answers.
		if(loadingCounter<=0)
		{
			if (isDebug)
				Log.i(TAG, "JavaLog banner DFP preload()");
			// Cancelling the timer first keeps a pending reload from firing a duplicate request
			// next to this one.
			this.cancelReloadTimer();

			synchronized (this) {
				// Loading only happens when context is an Activity, because runOnUiThread is
				// needed; with any other context preload does nothing.
				if (context instanceof Activity) {
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (adView == null) {
								initBanner();
							}

							// isLoad is cleared before the request, so show and setVisible do
							// nothing until onAdLoaded sets it again.
							isLoad = false;
							loadingCounter++;
							PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
									.build();

							try {
								adView.loadAd(adRequest);
							} catch (Exception e) {
								loadingCounter--;
								if (adsListener != null) {
									adsListener
											.onAdsFailed(
													AdType.AdTypeBannerAds,
													AdsErrorCode.NETWORK_INVALID_STATE);
								}
							}

							adsActionAnalystics("ads", "request", "banner");
						}
					});
				}
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void show() {
		isActive = true;
		// bNeedShow remembers a show call made before the ad loaded, so onAdLoaded shows it later.
		bNeedShow = true;

		if (this.isLoad()) {
			if (isDebug)
				Log.i(TAG, "JavaLog show Banner Ads.");

			synchronized (this) {
				// A parent means the view is already attached; in that case only visibility is
				// restored, so the panel is never added twice.
				if (adView != null && adView.getParent() == null
						&& context != null) {
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// isLoad is checked again on the UI thread because a new preload can
							// clear it between the post and the run.
							if (adViewPanel != null && isLoad()) {

								RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
								lp.addRule(RelativeLayout.CENTER_HORIZONTAL,
										RelativeLayout.TRUE);

								adViewPanel.addView(adView, lp);
								adViewPanel.setLayoutParams(adViewLayoutParams);
								adViewPanel.setVisibility(View.VISIBLE);
								adViewContainer.addView(adViewPanel);

								// These sizes are read right after addView, before a layout pass,
								// so they may still be 0.
								Log.d(TAG, "Dfp adview w = "
										+ adView.getMeasuredWidth() + " h = "
										+ adView.getMeasuredHeight());
								Log.d(TAG, ">>adViewPanel  w = "
										+ adViewPanel.getMeasuredWidth()
										+ " h = "
										+ adViewPanel.getMeasuredHeight());
							}
						}
					});

					// The expanded callback and impression fire when the add is posted, not after
					// it has run.
					if (adsListener != null) {
						adsListener.onAdsExpanded(AdType.AdTypeBannerAds);
					}
					adsActionAnalystics("ads", "impression", "banner");

				} else if (adView != null && context != null) {

					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (adViewPanel != null && isLoad()) {
								adViewPanel.setVisibility(View.VISIBLE);
							}
						}
					});

				}
			}
		}
	}

	@Override
	public void destory() {
		remove();
		// After destory, context is null, so show, remove and setVisible skip their UI work, and
		// getInstance builds a new object.
		context = null;
		instance = null;
		if (adView != null) {
			adView.destroy();
		}
	}

	@Override
	public void remove() {
		isActive = false;
		bNeedShow = false;
		if (isDebug)
			Log.i(TAG, "JavaLog remove Banner Ads.");

		synchronized (this) {
			// The collapsed callback fires only when the view was attached, so calling remove
			// twice reports once.
			if (adView != null && adView.getParent() != null && context != null) {

				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (adViewPanel != null) {
							adViewPanel.removeView(adView);
							if (adViewPanel.getParent() != null)
								adViewContainer.removeView(adViewPanel);
						}
					}
				});

				if (adsListener != null) {
					adsListener.onAdsCollapsed(AdType.AdTypeBannerAds);
				}
			}
		}
	}

	@Override
	public void setVisible(boolean bVisible) {
		isActive = bVisible;
		if (isDebug)
			Log.i(TAG, "JavaLog set Banner Ads visible. visibiliy = "
															+ bVisible);

		if (this.isLoad()) {
			synchronized (this) {
				final int visibility = bVisible ? View.VISIBLE : View.INVISIBLE;

				if (adView != null && context != null) {

					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (adViewPanel != null) {
								adViewPanel.setVisibility(visibility);
							}

						}
					});
				}
			}
		}
	}

	@Override
	public void setLayout(FrameLayout.LayoutParams layout) {
		if (context instanceof Activity && layout != null) {
			adViewLayoutParams = layout;
			// The width is always forced to MATCH_PARENT, whatever the caller passed; this also
			// changes the caller's object.
			adViewLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (adViewPanel != null)
						adViewPanel.setLayoutParams(adViewLayoutParams);
				}
			});
		}
	}

	@Override
	public View getAdView() {
		return adViewPanel;
	}

	private void initReloadHandler() {
		if (mReloadHandler == null) {
			// The handler is bound to the main looper, so the reload runs preload on the UI
			// thread.
			mReloadHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == MSG_RELOAD) {
						preload();
					}
				}
			};
		}
	}

	private class MyAdListener extends AdListener {
		public MyAdListener() {
			super();
		}

		@Override
		public void onAdClosed() {
			super.onAdClosed();
			if (isDebug)
				Log.i(TAG, "JavaLog onBannerCollapsed.");
			if (adsListener != null)
				adsListener.onAdsCollapsed(AdType.AdTypeBannerAds);
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
			// Every request ends in exactly one of loaded or failed, so both callbacks must
			// decrement, or preload stays blocked for good.
			loadingCounter--;
			if (isDebug)
				Log.i(TAG, "JavaLog onBannerFailed errorCode = " + errorCode);
			if (adsListener != null) {
				Log.d(TAG, "Banner ad failed to load.");
				adsListener.onAdsFailed(AdType.AdTypeBannerAds,
						AdsErrorCode.NETWORK_NO_FILL);
			}
			// A failed load schedules a retry; the reload handler turns MSG_RELOAD into another
			// preload.
			resetReloadTimer(mReloadInterval);

		}

		@Override
		public void onAdLeftApplication() {
			super.onAdLeftApplication();
		}

		@Override
		public void onAdOpened() {
			super.onAdOpened();
			if (isDebug)
				Log.i(TAG, "JavaLog onBannerExpanded.");

			if (adsListener != null)
				adsListener.onAdsExpanded(AdType.AdTypeBannerAds);

			adsActionAnalystics("ads", "impression", "banner");
		}

		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			loadingCounter--;
			isLoad = true;
			if (isDebug) {
				Log.i(TAG,
						"JavaLog  onBannerLoaded. auto show : " + isAutoShow);
			}

			if (adsListener != null)
				adsListener.onAdsLoaded(AdType.AdTypeBannerAds);
			adsActionAnalystics("ads", "load", "banner");
			
			// A pending show request wins; if there is none, isAutoShow decides.
			if(bNeedShow)
			{
				show();
			}else if (isAutoShow)
				show();
		}
	}
}
