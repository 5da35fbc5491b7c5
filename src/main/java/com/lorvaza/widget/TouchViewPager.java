/*
 * A ViewPager that records the X position of each touch-down it intercepts and treats an
 * IllegalArgumentException from the parent's interception as not intercepting.
 */
package com.lorvaza.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchViewPager extends ViewPager {

	public TouchViewPager(Context context) {
		super(context);
	}
	public TouchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try{
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				downX = ev.getX();
			}
			return super.onInterceptTouchEvent(ev);
		}catch(IllegalArgumentException e){
		}
		// Reached only when the parent threw, so the event is left to the child views.
		return false;
	}
	
	private float downX = 0;

	public float getDownX() {
		return downX;
	}

}
