/*
 * Back-button handler that finishes the activity hosting the MusicSettingSensor fragment.
 */
package com.jalravan.android.main_ui;

import android.view.View;

class SensorBackClickListener implements View.OnClickListener {
	final MusicSettingSensor fragment;

	SensorBackClickListener(MusicSettingSensor fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
