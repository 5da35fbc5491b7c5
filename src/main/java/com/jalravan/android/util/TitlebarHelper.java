/*
 * Wraps the title bar views found in a container and offers setters for the title, back button,
 * right-hand text, visibility and colour scheme. The constructor looks up each view by id, applies
 * the black scheme and installs one fixed click handler on back. That handler forwards to whatever
 * listener setBackOnClickListener stored last, so the listener can be swapped after construction.
 * The right-hand text instead receives its listener directly. Each request*Title method sets the
 * background, text colours, back icon and divider together, so the last one called wins.
 */
package com.jalravan.android.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.android.R;

public class TitlebarHelper {

    private TextView titlebarBkg;
    private View titleBarView;
    private TextView back;
    private TextView title;
    private TextView rightText;
    private ImageView titlebarBottomDivider;
    private View view;

    /**
     * The container must include every title bar id looked up here; a missing view yields null and
     * a NullPointerException at first use, for example in requestBlackTitle below.
     */
    public TitlebarHelper(View container){
        titlebarBkg = (TextView)container.findViewById(R.id.titlebarBkg);
        titleBarView = container.findViewById(R.id.titlebar_layout);
        back = (TextView)container.findViewById(R.id.titlebarBack);
        title = (TextView)container.findViewById(R.id.titlebarTitle);
        rightText = (TextView)container.findViewById(R.id.titlebarRight);

        titlebarBottomDivider = (ImageView) container.findViewById(R.id.titlebarBottomDividerLine);
        requestBlackTitle();

        // While no back listener is set, this handler does nothing.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onClick(v);
                }
            }
        });
    }


    private boolean clickBackFinish = false;

    public void setBackOnClickListener(View.OnClickListener onClickListener) {
        backListener = onClickListener;
    }

    /**
     * Null until set; setBackOnClickListener replaces it, and passing null clears it.
     */
    private View.OnClickListener backListener;

    public void setRightOnClickListener(View.OnClickListener onClickListener) {
        // Calling this again replaces the previous listener on the right-hand text.
        rightText.setOnClickListener(onClickListener);
    }

    public void setBackOnClickFinish(boolean clickBackFinish) {
        this.clickBackFinish = clickBackFinish;
    }

    /**
     * Accepts any View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public void setTitleBarVisibility(int gone) {
        titleBarView.setVisibility(gone);
    }

    public void setRightText(String string) {
        rightText.setText(string);
    }

    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    public void setRightTextIcon(int icon) {
        // The icon is set as the background drawable of the right-hand text, so it fills the
        // view's bounds.
        rightText.setBackgroundResource(icon);
    }

    public void setRightTextVisible(int visible) {
        rightText.setVisibility(visible);
    }

    public void setTitle(String string) {
        title.setText(string);
    }

    private void setBackIcon(int iconID) {
        back.setBackgroundResource(iconID);
    }

    public void setBackVisible(int visoble) {
        back.setVisibility(visoble);
    }

    /**
     * Sets the merchant_titlebar_bkg_blue background, white title and right-hand text, the white
     * back icon, and hides the divider.
     */
    public void requestPinkTitle(){
        titlebarBkg.setBackgroundColor(titlebarBkg.getResources().getColor(R.color.merchant_titlebar_bkg_blue));
        title.setTextColor(titlebarBkg.getResources().getColor(R.color.merchant_titlebar_text_white));
        rightText.setTextColor(titlebarBkg.getResources().getColor(R.color.merchant_titlebar_text_white));
        back.setBackgroundResource(R.drawable.back_white_720);
        titlebarBottomDivider.setVisibility(View.GONE);
    }

    public void setTitlebarBottomDivider(int visibility){
        titlebarBottomDivider.setVisibility(visibility);
    }

    /**
     * Of the three schemes, this is the only one that shows the bottom divider.
     */
    public void requestWhiteTitle(){
        titlebarBkg.setBackgroundColor(titlebarBkg.getResources().getColor(R.color.merchant_titlebar_bkg_white));
        title.setTextColor(titlebarBkg.getResources().getColor(R.color.merchant_titlebar_text_black));
        rightText.setTextColor(titlebarBkg.getResources().getColor(R.color.merchant_titlebar_text_black));
        back.setBackgroundResource(R.drawable.back_blue_720);
        titlebarBottomDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the background through setBackgroundResource, unlike the other two schemes, which
     * resolve the colour first. The constructor applies this scheme as the default.
     */
    public void requestBlackTitle(){
        titlebarBkg.setBackgroundResource(R.color.common_black);
        title.setTextColor(titlebarBkg.getResources().getColor(R.color.white));
        rightText.setTextColor(titlebarBkg.getResources().getColor(R.color.white));
        back.setBackgroundResource(R.drawable.back_720);
        titlebarBottomDivider.setVisibility(View.GONE);
    }
}
