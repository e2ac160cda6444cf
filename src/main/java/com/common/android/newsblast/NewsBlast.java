/*
 * Fetches a JSON news list on a worker thread, takes the first item for the platform code, and
 * posts the outcome to the main thread. Errors go straight to the listener. An item is shown as a
 * dialog only after continueNews lifts the pause, and waits in pendingNews until then. Every path
 * calls the listener, so one must be registered before a result arrives.
 */
package com.common.android.newsblast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.common.android.ads.tools.AdsTools;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.Scanner;

public class NewsBlast {

	private Context context;
	private int platformCode;
	private NewsBlastListener listener = null;
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	// News waits while paused; NewsBlast starts paused until continueNews().
	private boolean isPaused = true;
	private NewsBean pendingNews = null;

	public NewsBlast(Context context, int platformCode) {
		this.context = context;
		this.platformCode = platformCode;
	}

	public void registerListener(NewsBlastListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows any item that arrived while paused and clears it; results arriving afterwards are
	 * shown at once.
	 */
	public void continueNews() {
		isPaused = false;
		if (pendingNews != null) {
			showNews(pendingNews);
			pendingNews = null;
		}
	}

	// Fetches the news list off the main thread and shows the first item for this platform.
	public void doNewsBlast_always() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				NewsBean news = null;
				// Stays NO_NEWS when the list is read but no item has this platform code,
				// including an empty list.
				ErrorCode error = ErrorCode.NO_NEWS;
				try {
					// Any exception in this block, such as a missing server entry, an unreachable
					// host, malformed JSON or an item lacking a field, becomes NETWORK_ERROR.
					String server = AdsTools.getMetaData(context, "NewsBlast Server");
					Scanner in = new Scanner(new URL(server).openStream(), "UTF-8");
					// The \\A delimiter matches only at the input's start, so next() returns the
					// whole body as one token.
					JSONArray list = new JSONArray(in.useDelimiter("\\A").next());
					in.close();
					// Stops at the first match: with two items for this platform, only the earlier
					// one is shown.
					for (int i = 0; i < list.length() && news == null; i++) {
						JSONObject item = list.getJSONObject(i);
						if (item.getInt("platform") == platformCode) {
							news = new NewsBean(item.getString("title"),
									item.getString("message"), item.getString("link"));
						}
					}
				} catch (Exception e) {
					error = ErrorCode.NETWORK_ERROR;
				}
				final NewsBean result = news;
				final ErrorCode code = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Errors reach the listener even while paused; only items wait.
						if (result == null) {
							listener.onError(code);
						} else if (isPaused) {
							// Replaces any item already waiting, so at most one is held.
							pendingNews = result;
						} else {
							showNews(result);
						}
					}
				});
			}
		}).start();
	}

	private void showNews(final NewsBean news) {
		listener.onMessage(news);
		new AlertDialog.Builder(context)
				.setTitle(news.getTitle())
				.setMessage(news.getMessage())
				.setPositiveButton("Open", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse(news.getLink())));
						listener.onRedirectAndClose();
					}
				})
				.setNegativeButton("Close", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onClose();
					}
				})
				.show();
	}
}
