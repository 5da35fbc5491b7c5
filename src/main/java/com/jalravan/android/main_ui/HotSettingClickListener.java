package com.jalravan.android.main_ui;

import android.view.View;

class HotSettingClickListener implements View.OnClickListener {
	final MusicSettingFragment fragment;

	HotSettingClickListener(MusicSettingFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Opens or closes the heat wheel; closing it stops the preview sound.
	 */
	@Override
	public void onClick(View v) {
		View section = fragment.proLayout;
		if (section.getVisibility() == View.GONE) {
			section.setVisibility(View.VISIBLE);
		} else {
			section.setVisibility(View.GONE);
			fragment.destroyPlay();
		}
	}
}
