/*
 * Reports the vertical scroll position to one listener, both during touch and while a fling
 * settles. Each touch event reports at once; lifting the finger starts a Handler that polls every
 * 5 ms until the position stops changing.
 */
package com.jalravan.android.main_ui.SongListDetails;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 对ScrollView进行了再次封装，为了添加监听使用
 */
public class MyScrollView extends ScrollView {
	/**
	 * 上次记录的滚动Y值
	 */
	int lastScrollY;
	/**
	 * 监听器
	 */
	OnScrollListener scrollListener;

	public MyScrollView(Context context) {
		this(context, null);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/*
	 * 滚动的回调接口
	 */
	public interface OnScrollListener {
		/**
		 * 回调方法， 返回MyScrollView滑动的Y方向距离
		 * 
		 * @param scrollY
		 */
		public void onScroll(int scrollY);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/*
	 * 设置滚动接口
	 * 
	 * @param onScrollListener
	 */
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.scrollListener = onScrollListener;
	}

	/**
	 * Each message reposts itself after 5 ms only while the position still changes. The listener
	 * is called on every message, so the last call reports the resting position.
	 */
	Handler scrollHandler = new Handler() {

		public void handleMessage(Message msg) {
			int scrollY = MyScrollView.this.getScrollY();

			// 此时的距离和记录下的距离不相等，在隔5毫秒给handler发送消息
			if (lastScrollY != scrollY) {
				lastScrollY = scrollY;
				scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(),
						5);
			}
			if (scrollListener != null) {
				scrollListener.onScroll(scrollY);
			}

		};

	};

	/*
	 * 监听触屏事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (scrollListener != null) {
			// Also records the value the handler compares against.
			scrollListener.onScroll(lastScrollY = this.getScrollY());
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// 隔5毫秒给handler发送消息
			scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
		}
		return super.onTouchEvent(event);
	}
}
