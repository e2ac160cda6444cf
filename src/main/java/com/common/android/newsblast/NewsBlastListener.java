/*
 * NewsBlast's main-thread reports: item shown, a dialog button pressed, or the fetch failed.
 */
package com.common.android.newsblast;

public interface NewsBlastListener {
	void onMessage(NewsBean message);

	void onClose();

	void onRedirectAndClose();

	void onError(ErrorCode code);
}
