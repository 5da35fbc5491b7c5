/*
 * Wraps each subclass's view in a shared frame that has a title bar. onCreateView inflates the
 * frame, builds titlebarHelper from it, asks the subclass for its content and places it in
 * fragment_content to fill it. ensureUi runs only after that, so subclasses can use both their
 * view and the title bar there.
 */
package com.jalravan.android.old.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalravan.android.R;
import com.jalravan.android.util.TitlebarHelper;

/**
 * A fragment under the title bar: subclasses give their view in onGetFragmentView and set it up
 * in ensureUi, with titlebarHelper ready.
 */
public abstract class BaseFragment extends common.fragment.BaseFragment {

    protected TitlebarHelper titlebarHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View frame = inflater.inflate(R.layout.base_fragment_layout, container, false);
        titlebarHelper = new TitlebarHelper(frame);
        View content = onGetFragmentView(inflater);
        // A content view still attached elsewhere is detached first, since a view can have only
        // one parent.
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        ((ViewGroup) frame.findViewById(R.id.fragment_content)).addView(content,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ensureUi();
        return frame;
    }

    protected abstract View onGetFragmentView(LayoutInflater inflater);

    protected abstract void ensureUi();

    protected boolean isFragmentStillAlive() {
        // False after detach or while the activity is finishing, so async callbacks can skip UI
        // work.
        return getActivity() != null && isAdded() && !getActivity().isFinishing();
    }

    protected Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }
}
