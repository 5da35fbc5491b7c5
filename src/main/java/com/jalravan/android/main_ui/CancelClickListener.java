/*
 * Dialog button handler that dismisses the dialog and stores nothing, so the earlier settings stay
 * in force.
 */
package com.jalravan.android.main_ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final MusicSettingFragment fragment;

	CancelClickListener(MusicSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
