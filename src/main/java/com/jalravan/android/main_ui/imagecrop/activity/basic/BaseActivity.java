/*
 * Base activity that fixes the setup order in onCreate: register with the application's activity
 * stack, clear the menu-key flag, then initContentView, init, initViews and initEvents. Resume and
 * pause are reported to StatUtils, ZhuGeUtils is initialised on each resume, and destroy
 * unregisters the activity and calls ZhuGeUtils.exitApp.
 */
package com.jalravan.android.main_ui.imagecrop.activity.basic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewConfiguration;

import com.jalravan.android.AppApplication;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;

import common.util.StatUtils;

import java.lang.reflect.Field;

/**
 * @ClassName: BaseActivity
 * @Description:基础Activity类
 */
public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Null until onCreate runs, so subclasses may use it only from the init hooks onward.
	 */
	protected Context mContext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Registered here and removed in finish() and in onDestroy.
		AppApplication.mActivityStack.addActivity(this);
		disablePermanentMenuKey();
		
		// The layout is set before init and initViews so those hooks can look up views in it.
		initContentView();
		init();
		initViews();
		initEvents();
	}

	/**
	 * Clears ViewConfiguration's permanent-menu-key flag via reflection so the
	 * overflow menu is shown even on devices with a hardware menu key.
	 */
	private void disablePermanentMenuKey() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(config, false);
		} catch (Exception ex) {
			// Any reflection failure is only printed; onCreate carries on.
			ex.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppApplication.mActivityStack.removeActivity(this);
		// Runs on every subclass's destroy, not only the last activity's.
		ZhuGeUtils.exitApp(getApplicationContext());
	}

	@Override
	public void finish() {
		super.finish();
		// After finish(), removal runs here and again in onDestroy.
		AppApplication.mActivityStack.removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ZhuGeUtils.init(getApplicationContext());
		StatUtils.onResume(getApplication());
	}

	@Override
	protected void onPause() {
		super.onPause();
                StatUtils.onPause(getApplication());
	}

	/**
	 * 初始化一些数据等
	 */
	protected void init() {
		
	}

	/**
	 * 设置界面内容布局
	 */
	protected abstract void initContentView();

	/**
	 * 初始化界面控件
	 */
	protected abstract void initViews();

	/**
	 * 初始化界面事件
	 */
	protected abstract void initEvents();
}
