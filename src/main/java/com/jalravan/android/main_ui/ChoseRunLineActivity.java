/*
 * Shows a ViewGroupReflectionExample as the only child fragment, tagged with this class's simple
 * name. ZhuGeUtils and MobclickAgent tracking is started in onResume and closed in onPause, so
 * each visible period of the screen is reported.
 */
package com.jalravan.android.main_ui;

import android.os.Bundle;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.coverflowView.ViewGroupReflectionExample;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.old.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class ChoseRunLineActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addChildFragment(new ViewGroupReflectionExample(), ChoseRunLineActivity.class.getSimpleName());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ZhuGeUtils.init(this.getApplicationContext());
		
		MobclickAgent.onResume(this);     
	}
	
	@Override
	public void finish() {
		super.finish();
		// Called right after super.finish() so this exit animation replaces the default one; 0
		// means the incoming screen gets no enter animation.
		overridePendingTransition(0, R.anim.dialog_exit);
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        ZhuGeUtils.exitApp(this.getApplicationContext());
        MobclickAgent.onPause(this);
    }
}
