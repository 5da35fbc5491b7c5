/*
 * Hosts the first song list creation step by adding SongListCreatStepOneFragment, reports resume
 * and pause to MobclickAgent, calls ZhuGeUtils init on each resume and ZhuGeUtils exitApp on
 * destroy.
 */
package com.jalravan.android.main_ui.creatSongList;

import android.os.Bundle;

import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.old.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * First screen of song list creation. The static field keeps the most recently created instance
 * until that instance is destroyed.
 */
public class MySongListCreatActivity extends BaseActivity {
    public static MySongListCreatActivity instens = null ;
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
         instens = this;
		addChildFragment(new SongListCreatStepOneFragment(), MySongListCreatActivity.class.getSimpleName());
	 }

    @Override
	protected void onResume(){
		super.onResume();
        ZhuGeUtils.init(getApplicationContext());
		MobclickAgent.onResume(this);
	}

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // The identity check stops this instance from clearing the shared field after a newer
        // instance has already replaced it.
        if (instens == this) {
            instens = null;
        }
        ZhuGeUtils.exitApp(getApplicationContext());
    }

    @Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
