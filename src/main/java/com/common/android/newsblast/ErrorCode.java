package com.common.android.newsblast;

/**
 * Passed to NewsBlastListener.onError on the main thread.
 */
public enum ErrorCode {
	// The server can't be reached or its answer can't be read.
	NETWORK_ERROR,
	// The server's list holds no news for this platform.
	NO_NEWS
}
