/*
 * Kinds of ad that banner callbacks name; banners are the only kind.
 */
package com.common.android.ads;

public enum AdType {
	AdTypeBannerAds
}
