/*
 * Click handler on MusicSettingFragment that toggles the fragment's scrollLayout section on each
 * tap.
 */
package com.jalravan.android.main_ui;

import android.view.View;

class WillRunClickListener implements View.OnClickListener {
	final MusicSettingFragment fragment;

	WillRunClickListener(MusicSettingFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Opens or closes the duration / distance / bpm wheels.
	 */
	@Override
	public void onClick(View v) {
		View section = fragment.scrollLayout;
		// A section left INVISIBLE is treated as open and goes to GONE, not VISIBLE.
		section.setVisibility(section.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
	}
}
