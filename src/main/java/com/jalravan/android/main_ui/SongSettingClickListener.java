/*
 * Click handler on MusicSettingFragment that flips the fragment's checkListLayout on each tap.
 */
package com.jalravan.android.main_ui;

import android.view.View;

class SongSettingClickListener implements View.OnClickListener {
	final MusicSettingFragment fragment;

	SongSettingClickListener(MusicSettingFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Opens or closes the language check list.
	 */
	@Override
	public void onClick(View v) {
		View section = fragment.checkListLayout;
		// Any state other than GONE, including INVISIBLE, counts as open and becomes GONE.
		section.setVisibility(section.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
	}
}
