/*
 * Holds one grid cell's four text values as plain get/set pairs with no checks, so any of them may
 * be null until set.
 */
package com.lorvaza.adapter;

/**
 * One cell of a song-list grid: cover URL, title, count and the song list's id.
 */
public class IndexGridItemEntity {
	private String SERVER_DOMAIN;
	private String LINKED_TITLE;
	/**
	 * Kept as text rather than a number, so it is shown as given without parsing.
	 */
	private String COUNT;
	private String LINKED_DATA_ID;

	public String getSERVER_DOMAIN() {
		return SERVER_DOMAIN;
	}

	public void setSERVER_DOMAIN(String SERVER_DOMAIN) {
		this.SERVER_DOMAIN = SERVER_DOMAIN;
	}

	public String getLINKED_TITLE() {
		return LINKED_TITLE;
	}

	public void setLINKED_TITLE(String LINKED_TITLE) {
		this.LINKED_TITLE = LINKED_TITLE;
	}

	public String getCOUNT() {
		return COUNT;
	}

	public void setCOUNT(String COUNT) {
		this.COUNT = COUNT;
	}

	public String getLINKED_DATA_ID() {
		return LINKED_DATA_ID;
	}

	public void setLINKED_DATA_ID(String LINKED_DATA_ID) {
		this.LINKED_DATA_ID = LINKED_DATA_ID;
	}
}
