package com.jalravan.android.main_ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalravan.android.old.activity.BaseActivity;

import common.model.request.StyleSetting;
import common.retrofit.RetrofitManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserMsgActivity extends BaseActivity {

	UserMsgFragment fragment = new UserMsgFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// UserMsgFragment shows the "style_setting" stored in the system settings, so the user's
		// settings are fetched and stored before it is added.
		RetrofitManager.getInstance().getJalravanService().getStyleSetting()
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(
				new Action1<StyleSetting>() {
					@Override
					public void call(StyleSetting style) {
						Settings.System.putString(getContentResolver(), "style_setting", new Gson().toJson(style));
						addChildFragment(fragment, UserMsgFragment.class.getSimpleName());
					}
				},
				new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						MusicPlayerMainActivity.systemErr(throwable);
						Toast.makeText(UserMsgActivity.this, "设置加载失败，请检查网络后重试", Toast.LENGTH_LONG).show();
					}
				}
		);
	}

	// The WeChat SSO answer comes back to this activity; the fragment hands it to Umeng.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		fragment.onActivityResult(requestCode, resultCode, data);
	}

}
