package com.jalravan.android.main_ui;

import android.content.DialogInterface;
import android.content.Intent;

import common.storage.BaseAppPreference;
import common.util.StatUtils;

import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.sdknew.download.DownloadManager;
import me.pjq.musicplayer.utils.PlayerUtils;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final MusicSettingFragment fragment;

	ConfirmClickListener(MusicSettingFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Saves the wheels' duration, distance and bpm (as a one-value range), fetches and caches a
	 * new song list, then opens the player.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		BaseAppPreference preference = AppPreference.getInstance();
		preference.setRunningDuration(fragment.durationMin);
		preference.setRunningDistance(fragment.distanceKm);
		preference.setRunningBpm(fragment.bpm);
		preference.setRunningBpmEnd(fragment.bpm);
		preference.setHasChangeMusicSetting(true);
		DownloadManager.getInstance(fragment.getActivity()).reInit(
				PlayerUtils.getDefaultMusicAlbum(), true, "");
		StatUtils.onEvent(fragment.getActivity(), "music_setting_click_download");
		fragment.startActivity(new Intent(fragment.getActivity(), NewMainActivity.class));
		fragment.getActivity().finish();
	}
}
