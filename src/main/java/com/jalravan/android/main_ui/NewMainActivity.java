package com.jalravan.android.main_ui;

import android.os.Bundle;

import com.jalravan.android.R;
import com.jalravan.android.old.activity.BaseActivity;

import me.pjq.musicplayer.MusicAlbumObject;
import me.pjq.musicplayer.MusicNotificationClassProvider;
import me.pjq.musicplayer.utils.NotificationUtil;

import name.bagi.levente.pedometer.Pedometer;

/**
 * The player screen: hosts MusicPlayerMainViewFragment on the album passed as "book" (the
 * player's notification opens this screen with it; none means the default album), and runs the
 * step counter (StepService, through Pedometer) while it is open.
 */
public class NewMainActivity extends BaseActivity {

	private Pedometer pedometer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NotificationUtil.setNotificationClassProvider(new MusicNotificationClassProvider() {
			@Override
			public Class getNotificationClass() {
				return NewMainActivity.class;
			}

			@Override
			public int getSmallIcon() {
				return R.drawable.notfi_playpng;
			}
		});
		pedometer = new Pedometer();
		pedometer.init(this);
		addChildFragment(MusicPlayerMainViewFragment.newInstance(
				(MusicAlbumObject) getIntent().getSerializableExtra("book")),
				MusicPlayerMainViewFragment.class.getSimpleName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pedometer.onDestroy(this);
	}

}
