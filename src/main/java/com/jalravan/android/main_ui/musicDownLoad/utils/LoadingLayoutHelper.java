/*
 * Wraps a loading view inside a given item view. The constructor finds the container, the text and
 * the layout by id, then adds a spinning indicator to the container in code. The setters restyle
 * the text and the indicator, or show and hide the whole layout.
 */
package com.jalravan.android.main_ui.musicDownLoad.utils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;
import com.jalravan.android.R;

/**
 * 加载数据中的封装
 */
public class LoadingLayoutHelper {
    private View itemView;
    private Context context;

    private View loadingLayout;
    private LinearLayout container;
    private TextView content;
    private final AVLoadingIndicatorView progressView;
    /**
     * itemView must contain loading_container, loading_txt and loading_layout: if the container is
     * missing, the lookup returns null and addView throws. The indicator starts as
     * semi-transparent red until setLoadViewColor changes it.
     */
    public LoadingLayoutHelper(View itemView, Context context) {
        this.itemView = itemView;
        this.context = context;
        container= (LinearLayout) findViewById(R.id.loading_container);
        content= (TextView) findViewById(R.id.loading_txt);
        loadingLayout=findViewById(R.id.loading_layout);
        progressView = new AVLoadingIndicatorView(context);
        progressView.setIndicatorColor(0x66FF0000);
        progressView.setIndicatorId(18);
        container.addView(progressView);
    }

    private View findViewById(int id) {
        return itemView.findViewById(id);
    }

    /**
     * Takes a View visibility constant such as View.GONE and applies it to loading_layout only.
     */
    public void setVisibility(int visible) {
        loadingLayout.setVisibility(visible);
    }

    public void setTxtColor(int color) {
        content.setTextColor(color);
    }

    /**
     * TextView.setTextSize(float) reads the value as scaled pixels.
     */
    public void setTxtSize(float  sp) {
        content.setTextSize(sp);
    }
    public void setTxt(String text) {
        content.setText(text);
    }

    public void setLoadViewColor(int color) {
        progressView.setIndicatorColor(color);
    }
    public void setProgressStyle(int style){
        progressView.setIndicatorId(style);
    }

}
