package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;

import com.jalravan.android.main_ui.musicDownLoad.utils.ToolBarHelper;

/**
 * Base of the newer screens: the layout of getContentId under a tool bar, then resetToolbar,
 * initView, initData and initListener, in that order.
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * The screen in front; set again on each resume so that a screen coming back is the one used.
     */
    protected static Activity mContext;
    protected ToolBarHelper toolBarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        toolBarHelper = new ToolBarHelper(this, LayoutInflater.from(this).inflate(getContentId(), null));
        setContentView(toolBarHelper.getContentView());
        resetToolbar();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mContext = this;
    }

    protected abstract int getContentId();

    protected abstract void resetToolbar();

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }
}
