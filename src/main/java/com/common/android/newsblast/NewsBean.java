package com.common.android.newsblast;

public class NewsBean {

	private final String title;
	private final String message;
	private final String link;
	private final int platformCode;

	public NewsBean(String title, String message, String link, int platformCode) {
		this.title = title;
		this.message = message;
		this.link = link;
		this.platformCode = platformCode;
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
