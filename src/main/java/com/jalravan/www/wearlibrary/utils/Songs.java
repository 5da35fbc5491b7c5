/*
 * Plain holder for one track in the music folder: display name, singer, duration, cover marker and
 * file path, filled by FileUtil.listSong.
 */
package com.jalravan.www.wearlibrary.utils;

public class Songs {

	private String name;
	private String singer;
	/**
	 * In milliseconds; listSong leaves 0 when the duration cannot be read.
	 */
	private int duration;
	/**
	 * Despite the name, it holds a String: listSong stores the file's own path here when embedded
	 * art exists, and null otherwise.
	 */
	private String bitmap;
	private String path;
	
	

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSinger() {
		return singer;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getBitmap() {
		return bitmap;
	}

	public void setBitmap(String bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Leaves every field null or 0; listSong fills them through the setters.
	 */
	public Songs(){
		
	}
	
	public Songs(String name, String singer, int duration, String bitmap,String path) {
		super();
		this.name = name;
		this.singer = singer;
		this.duration = duration;
		this.bitmap = bitmap;
		this.path = path;
	}
	

}
