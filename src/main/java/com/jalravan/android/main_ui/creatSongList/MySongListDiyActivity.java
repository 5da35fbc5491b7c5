package com.jalravan.android.main_ui.creatSongList;

import android.os.Bundle;

import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.old.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Second screen of song list creation. The static field keeps the most recently created instance
 * and is cleared when that instance is destroyed.
 */
public class MySongListDiyActivity extends BaseActivity {
    public static MySongListDiyActivity instance = null ;
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
         instance = this ;
		addChildFragment(new SongListDiyragment(), SongListDiyragment.class.getSimpleName());
	 }

    @Override
	protected void onResume(){
		super.onResume();
        // Analytics init repeats on every resume. It is paired with exitApp in onDestroy.
        ZhuGeUtils.init(getApplicationContext());
		MobclickAgent.onResume(this);
	}

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if (instance == this) {
            instance = null ;
        }
        ZhuGeUtils.exitApp(getApplicationContext());
    }

    @Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
