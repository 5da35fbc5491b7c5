/*
 * Base for fragments that name a layout and fill two hooks: onCreateView inflates the layout, then
 * calls initViews with it and initEvents, in that order, so listeners can use the views already
 * found.
 */
package com.jalravan.android.main_ui.imagecrop.fragment.basic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * @ClassName: BaseFragment
 * @Description:基础Fragment类: 布局getContentViewId, 然后initViews, initEvents
 */
public abstract class BaseFragment extends Fragment {
	protected Context mContext = null;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// mContext stays null until the fragment is attached.
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getContentViewId(), container, false);
		initViews(view);
		initEvents();
		return view;
	}

	/**
	 * 用作Fragment的tag
	 */
	public String getFragmentName() {
		// Two instances of the same class get the same name.
		return getClass().getSimpleName();
	}

	/**
	 * 界面内容布局
	 */
	protected abstract int getContentViewId();

	/**
	 * 初始化界面控件
	 */
	public abstract void initViews(View view);

	/**
	 * 初始化界面事件
	 */
	public abstract void initEvents();
}
