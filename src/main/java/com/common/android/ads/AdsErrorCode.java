/*
 * Reasons passed to onAdsFailed when a banner's ad cannot be loaded.
 */
package com.common.android.ads;

public enum AdsErrorCode {
	NETWORK_INVALID_STATE, NETWORK_NO_FILL
}
