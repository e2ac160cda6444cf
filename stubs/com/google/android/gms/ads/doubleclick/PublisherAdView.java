/*
 * Stand-in for the DFP banner view: the ad service is not rebuilt here. A request is answered on
 * the main thread: loaded when the ad unit id is set, failed (1) when empty; loadAd throws if null.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends FrameLayout {
	private AdSize[] adSizes;
	private String adUnitId;
	private AdListener adListener;

	public PublisherAdView(Context context) {
		super(context);
	}

	public void setAdSizes(AdSize... adSizes) {
		this.adSizes = adSizes;
	}

	public AdSize[] getAdSizes() {
		return adSizes;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(PublisherAdRequest request) {
		// Unlike the real view, missing ad sizes don't throw here.
		if (adUnitId == null)
			throw new IllegalStateException();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener == null)
					return;
				if (!adUnitId.isEmpty())
					adListener.onAdLoaded();
				else
					adListener.onAdFailedToLoad(1);
			}
		});
	}

	public void destroy() {
		adListener = null;
	}
}
