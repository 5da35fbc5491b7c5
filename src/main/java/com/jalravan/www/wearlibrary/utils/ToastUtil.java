package com.jalravan.www.wearlibrary.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast
 */
public class ToastUtil {
	
	/**
	 * One shared Toast, so a new message replaces the visible text instead of queuing. It keeps
	 * the application context of the context it was first made with.
	 */
	private static Toast toast;

	private static Toast makeToast(Context context, String msg, int duration) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), msg, duration);
		}
		return toast;
	}

	public static void showToast(Context context, String msg, int duration) {
		if (toast != null) {
			// Once the toast exists, only the text changes; the duration argument is ignored.
			toast.setText(msg);
		} else {
			toast = makeToast(context, msg, duration);
		}
		toast.show();
	}
	
	public static void showToast(Context context, String msg) {
		if (toast != null) {
			toast.setText(msg);
		} else {
			toast = makeToast(context, msg, Toast.LENGTH_SHORT);
		}
		toast.show();
	}

}
