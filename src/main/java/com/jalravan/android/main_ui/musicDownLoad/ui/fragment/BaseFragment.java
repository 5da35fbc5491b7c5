/*
 * onCreateView builds the page: setContentView gives the body, ToolBarHelper puts it under a tool
 * bar, the hooks run, and the wrapper is what the fragment returns.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalravan.android.main_ui.musicDownLoad.utils.ToolBarHelper;

/**
 * Base of the newer tab fragments: the view of setContentView under a tool bar, then
 * setToolBarFunction, initView and initData, in that order.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected ToolBarHelper toolBarHelper;
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set first, because subclasses inflate with context inside setContentView.
        context = getActivity();
        contentView = setContentView();
        toolBarHelper = new ToolBarHelper(context, contentView);
        setToolBarFunction();
        initView();
        initData();
        return toolBarHelper.getContentView();
    }

    public abstract void setToolBarFunction();

    public abstract View setContentView();

    protected void initView() {
    }

    protected void initData() {
    }

    public View findViewById(int id) {
        // Searches only the body, not the tool bar, and works only once setContentView has run, so
        // from initView on.
        return contentView.findViewById(id);
    }
}
