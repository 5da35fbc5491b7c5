/*
 * Converts between dp and pixels using the screen density from the application context.
 */
package com.jalravan.android.main_ui.musicDownLoad.utils;

import com.jalravan.android.AppApplication;

public class DisplayUtil {
	/**
	 * 将dip或dp值转换为px值，保证尺寸大小不变
	 */
	public static int dip2px(float dipValue) {
		// 获取当前手机的像素密度（1个dp对应几个px）
		float scale = AppApplication.getContext().getResources()
				.getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 10.3 dp at density 2.0 gives
		// 20.6, plus 0.5 makes 21.1, which casts to 21.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 将px值转换为dip或dp值，保证尺寸大小不变
	 */
	public static int px2dip(float pxValue) {
		// 获取当前手机的像素密度（1个dp对应几个px）
		float scale = AppApplication.getContext().getResources()
				.getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
