package com.jalravan.www.wearlibrary.utils;

import android.util.Log;

/**
 * Log lines of the watch sync, under one tag.
 */
public class AppLog {
	private static final String TAG = "AppLog";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
