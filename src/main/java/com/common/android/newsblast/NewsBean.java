/*
 * Immutable news item: NewsBlast shows its title and message in a dialog whose Open button views
 * its link.
 */
package com.common.android.newsblast;

public class NewsBean {

	private final String title;
	private final String message;
	private final String link;

	public NewsBean(String title, String message, String link) {
		this.title = title;
		this.message = message;
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public String getLink() {
		return link;
	}
}
