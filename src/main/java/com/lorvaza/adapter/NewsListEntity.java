package com.lorvaza.adapter;

/**
 * One row of a news list: title, summary, picture URL and comment count.
 */
public class NewsListEntity {
	private String NEWS_TITLE;
	private String NEWS_MEMO;
	private String SERVER_DOMAIN;
	private String NEWS_COMMENT_COUNT;

	public String getNEWS_TITLE() {
		return NEWS_TITLE;
	}

	public String getNEWS_MEMO() {
		return NEWS_MEMO;
	}

	public String getSERVER_DOMAIN() {
		return SERVER_DOMAIN;
	}

	public String getNEWS_COMMENT_COUNT() {
		return NEWS_COMMENT_COUNT;
	}
}
