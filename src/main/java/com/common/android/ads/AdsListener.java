/*
 * Banner callbacks for load success, load failure, expanding and collapsing, each naming the ad
 * type.
 */
package com.common.android.ads;

public interface AdsListener {
	void onAdsLoaded(AdType adType);

	void onAdsFailed(AdType adType, AdsErrorCode errorCode);

	void onAdsExpanded(AdType adType);

	void onAdsCollapsed(AdType adType);
}
