/*
 * Bottom popup menu that inflates one of three layouts (share, disclaimer or save-photo), chosen
 * by the what code in the constructor, and routes clicks on its option views to one
 * caller-supplied listener. The load methods set mMenuView and the LinearLayout fields that the
 * constructor then wires, so a layout must be loaded before any listener is attached. A touch
 * listener on the whole content view dismisses the popup when a finger lifts above the R.id.menu
 * view, and it notifies the optional OnOutWindowClickListener first.
 */
package com.jalravan.android.main_ui.musicDownLoad.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jalravan.android.R;

public class PopupWindowHelper extends PopupWindow {
    private final LayoutInflater inflater;
    View mMenuView;
    /**
     * Optional; it may stay null and is checked before each call.
     */
    OnOutWindowClickListener onOutWindowClickListener;
    public static final int SHARE = 1;
    public static final int DISCLAIMER = 2;
    public static final int SAVE_PHOTO = 3;


    public void setOnOutWindowClickListener(OnOutWindowClickListener onOutWindowClickListener) {
        this.onOutWindowClickListener = onOutWindowClickListener;
    }

    /**
     * Filled by whichever load method runs: thirdView and fourthView are set only by the share
     * layout, and the other layouts use just the first two.
     */
    private LinearLayout firstView;
    private LinearLayout secondView;
    private LinearLayout thirdView;
    private LinearLayout fourthView;

    /**
     * what must be SHARE, DISCLAIMER or SAVE_PHOTO. Any other value loads no layout and leaves
     * mMenuView null, so the touch-listener setup below throws NullPointerException.
     */
    public PopupWindowHelper(Activity contex, View.OnClickListener listener, int what) {
        super(contex);
        inflater = (LayoutInflater) contex
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (what) {
            case SHARE:
                loadShareLayout();
                firstView.setOnClickListener(listener);
                secondView.setOnClickListener(listener);
                thirdView.setOnClickListener(listener);
                fourthView.setOnClickListener(listener);
                break;
            case DISCLAIMER:
                loadDisclamerLayout();
                firstView.setOnClickListener(listener);
                secondView.setOnClickListener(listener);
                break;
            case SAVE_PHOTO:
                loadSavePhotoLayout();
                secondView.setOnClickListener(listener);
                firstView.setOnClickListener(listener);
                break;
        }
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        // The alpha byte is zero, so the background is fully transparent; only the drawable's
        // presence matters.
        ColorDrawable dw = new ColorDrawable(0x00F3F3F3);
        this.setBackgroundDrawable(dw);
        // 点击菜单上方的区域时关闭弹窗
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {


                Log.i("oye", "onOutWindowClick: 1");

                // getTop is measured from the menu's parent, and the check compares it directly
                // with event.getY on mMenuView: for example, a lift at y 120 with a top of 300
                // dismisses.
                int height = mMenuView.findViewById(R.id.menu).getTop();
                int y = (int) event.getY();

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.i("oye", "onOutWindowClick: 2");
                    if (y < height) {
                        Log.i("oye", "onOutWindowClick: 3");
                        if (onOutWindowClickListener != null) {
                            Log.i("oye", "onOutWindowClick: 4");
                            onOutWindowClickListener.onOutWindowClick();
                        }
                        dismiss();
                    }
                }
                // Returns true for every event, so the content view consumes all touches it
                // receives, not only taps above the menu.
                return true;
            }
        });

    }

    public void loadShareLayout() {
        mMenuView = inflater.inflate(R.layout.share_layout, null);
        firstView = (LinearLayout) mMenuView.findViewById(R.id.share_wx);
        secondView = (LinearLayout) mMenuView.findViewById(R.id.wx_friendcenter);
        thirdView = (LinearLayout) mMenuView.findViewById(R.id.weibo);
        fourthView = (LinearLayout) mMenuView.findViewById(R.id.cancel);
    }

    public void loadDisclamerLayout() {
        mMenuView = inflater.inflate(R.layout.disclaimer_layout, null);
        firstView = (LinearLayout) mMenuView.findViewById(R.id.disclaimer_txt);
        secondView = (LinearLayout) mMenuView.findViewById(R.id.disclaimer_ok);
    }

    public void loadSavePhotoLayout() {
        mMenuView = inflater.inflate(R.layout.save_photo, null);
        firstView = (LinearLayout) mMenuView.findViewById(R.id.photo_txt);
        secondView = (LinearLayout) mMenuView.findViewById(R.id.photo_ok);
    }

    /**
     * Notified just before the popup dismisses itself after a tap above the menu.
     */
    public interface OnOutWindowClickListener {
        public void onOutWindowClick();
    }


}
