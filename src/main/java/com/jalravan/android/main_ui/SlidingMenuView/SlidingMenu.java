/*
 * Callers set the three views. A menu is shown by making it visible and shifting the center view
 * sideways by the menu's width. A horizontal swipe past the touch slop is caught in
 * onInterceptTouchEvent and acted on at ACTION_UP in onTouchEvent, opening or closing one side.
 * The right menu's state lives in the static hasClickRight, shared by every instance; the left
 * menu's state is read back from the center view's translation.
 */
package com.jalravan.android.main_ui.SlidingMenuView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.jalravan.android.R;

/**
 * 侧滑菜单：中间的页面盖在左右两个菜单上，打开一侧时中间页面移开，露出该侧菜单。
 */
public class SlidingMenu extends RelativeLayout {

	/** 右侧菜单是否打开 */
	public static boolean hasClickRight = false;

	private View mLeftView;
	private View mRightView;
	private View mCenterView;
	private boolean canSlideLeft;
	private boolean canSlideRight;
	/**
	 * X of the last ACTION_DOWN; each swipe is measured from it at ACTION_UP.
	 */
	private float downX;
	private final int touchSlop;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Clears the static flag so a new menu starts with its right side closed, whatever an
		// earlier instance left.
		hasClickRight = false;
	}

	public void setLeftView(View view) {
		mLeftView = addMenu(view, ALIGN_PARENT_LEFT);
	}

	public void setRightView(View view) {
		mRightView = addMenu(view, ALIGN_PARENT_RIGHT);
	}

	public void setCenterView(View view) {
		mCenterView = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private View addMenu(View view, int side) {
		// Menus take the fixed width sliding_menu_width, and showing a menu shifts the center by
		// that same width.
		LayoutParams params = new LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.sliding_menu_width), LayoutParams.MATCH_PARENT);
		params.addRule(side);
		// Menus start hidden; only showLeftView and showRightView reveal them.
		view.setVisibility(View.INVISIBLE);
		addView(view, params);
		return view;
	}

	/** 左右两侧是否可以滑动打开 */
	public void setCanSliding(boolean left, boolean right) {
		canSlideLeft = left;
		canSlideRight = right;
	}

	/** 打开或关闭右侧菜单 */
	public void showRightView() {
		hasClickRight = !hasClickRight;
		mRightView.setVisibility(hasClickRight ? View.VISIBLE : View.INVISIBLE);
		// A negative shift moves the center left, uncovering the menu aligned to the right edge.
		mCenterView.setTranslationX(hasClickRight ? -mRightView.getLayoutParams().width : 0);
	}

	private void showLeftView(boolean show) {
		mLeftView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		mCenterView.setTranslationX(show ? mLeftView.getLayoutParams().width : 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		// Takes over the gesture only on a move wider than the slop, so taps still reach the
		// children; with a 16 px slop, a 20 px move is intercepted.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			// A positive translation means the left menu is open.
			boolean leftOpen = mCenterView.getTranslationX() > 0;
			// Left swipe: it closes an open left menu first, otherwise it opens the right menu if
			// that side is allowed and closed.
			if (dx < -touchSlop) {
				if (leftOpen) {
					showLeftView(false);
				} else if (canSlideRight && !hasClickRight) {
					showRightView();
				}
			} else if (dx > touchSlop) {
				if (hasClickRight) {
					showRightView();
				} else if (canSlideLeft) {
					showLeftView(true);
				}
			}
		}
		// Consumes every event, so the ACTION_UP of the gesture arrives here.
		return true;
	}
}
