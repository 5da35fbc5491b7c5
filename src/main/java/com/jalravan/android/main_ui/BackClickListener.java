/*
 * Click handler for the settings screen that finishes the activity hosting the given
 * MusicSettingFragment.
 */
package com.jalravan.android.main_ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final MusicSettingFragment fragment;

	BackClickListener(MusicSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
