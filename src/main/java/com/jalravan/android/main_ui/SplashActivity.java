/*
 * Shows the splash layout, then routes the user: to the login screen when no user JSON is stored,
 * otherwise to the player screen with any song list id taken from the launching link. When music
 * is already playing it routes at once. Otherwise a background task waits two seconds, starts a
 * fetch of the root data whose result is saved as JSON in preferences, and routes when the task
 * finishes.
 */
package com.jalravan.android.main_ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jalravan.android.R;
import com.umeng.analytics.MobclickAgent;

import common.activity.BaseFragmentActivity;
import common.model.response.Root;
import common.retrofit.RetrofitManager;

import java.util.UUID;

import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.utils.PlayerUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Splash
 */
public class SplashActivity extends BaseFragmentActivity {

	/**
	 * Set to the current instance in onCreate and cleared in onDestroy only while it still points
	 * at that instance, so a newer splash instance keeps its reference.
	 */
	public static Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mContext=this;
		setContentView(R.layout.parkbox_splash_layout);
		if (PlayerUtils.isPlaying()) {
			gotoNextStep_wx();
		} else {
			new SplashAsyncTask().execute((Void) null);
		}
	}

	/**
	 * Returns the stored id, creating and persisting a random UUID the first time it is empty, so
	 * later calls return the same value.
	 */
	private static String getUUID() {
		String uuid = AppPreference.getInstance().getUUID();

		if (TextUtils.isEmpty(uuid)) {
			uuid = UUID.randomUUID().toString();
			AppPreference.getInstance().setUUID(uuid);
		}

		return uuid;
	}

    public void gotoNextStep_wx() {
            String data = AppPreference.getInstance().getJson("wx_user", "");
            if (data.equals("")) {
                Intent intent = new Intent();
                intent.setClass(this, WxLogin.class);
                startActivity(intent);
                finish();

            } else {
                Intent intent_wx = new Intent();
                String webSongList="";
                try {
                    // Throws when the activity was started without a data URI; the catch keeps the
                    // empty string, which is then passed on as the extra.
                    webSongList=getIntent().getData().getQueryParameter("songList");
                } catch (Exception e) {

                }
                Log.e("==========","====webSongList====="+webSongList);
                intent_wx.putExtra("songListId",webSongList);
                intent_wx.setClass(this, MusicPlayerMainActivity.class);
                startActivity(intent_wx);
                finish();

            }

    }

    @Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics agent can track the time this screen is
		// visible.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		if (mContext == this) {
			mContext = null;
		}
		super.onDestroy();
	}

	class SplashAsyncTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object[] params) {

			try {
				// The fetch below is only subscribed here, so this method returns right after the
				// delay; the root data is saved on the main thread whenever the response arrives,
				// independently of navigation.
				Thread.sleep(2000);

				//入口
				RetrofitManager
						.getInstance()
						.getJalravanService()
						.getRoot()
						.subscribeOn(Schedulers.newThread())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(
								new Action1<Root>() {
									@Override
									public void call(Root response) {
										if(response!=null){
						    				AppPreference.getInstance().setJson("root", new Gson().toJson(response));
						    				}
									}
								},
								new Action1<Throwable>() {
									@Override
									public void call(Throwable throwable) {
										MusicPlayerMainActivity.systemErr(throwable);
									}
								}
						);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);

			gotoNextStep_wx();
		}
	}


}
