/*
 * Confirm handler for the music settings dialog. It copies the fragment's chosen run values,
 * language boxes and heat level into AppPreference, restarts the download manager and switches to
 * the player screen. The fragment's durationMin, distanceKm, bpm and languageChecked must already
 * hold the user's picks when the button is pressed.
 */
package com.jalravan.android.main_ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.google.gson.Gson;

import common.storage.BaseAppPreference;
import common.util.StatUtils;

import java.util.HashMap;
import java.util.Map;

import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.sdknew.download.DownloadManager;
import me.pjq.musicplayer.utils.PlayerUtils;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final MusicSettingFragment fragment;

	ConfirmClickListener(MusicSettingFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Saves the wheels' duration, distance and bpm (as a one-value range), and the languages and
	 * heat under the names and labels the download side reads; fetches and caches a new song
	 * list, then opens the player.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		BaseAppPreference preference = AppPreference.getInstance();
		preference.setRunningDuration(fragment.durationMin);
		preference.setRunningDistance(fragment.distanceKm);
		preference.setRunningBpm(fragment.bpm);
		preference.setRunningBpmEnd(fragment.bpm);
		String[] languages = { "华语", "韩语", "英语", "日语", "其它" };
		Map<String, Boolean> checked = new HashMap<String, Boolean>();
		for (int i = 0; i < languages.length; i++) {
			// languageChecked is read by the same index as this array, so its order must match the
			// check boxes' ids; index 0 is 华语.
			checked.put(languages[i], fragment.languageChecked[i]);
		}
		preference.setJson("languageSetting", new Gson().toJson(checked));
		// The stored value indexes the three-entry label array on the next line, so it must be 0,
		// 1 or 2; if it was never stored it is 1, giving 中燃值.
		int hot = Settings.System.getInt(fragment.getActivity().getContentResolver(), "hotSetting", 1);
		preference.setJson("setting_hot_num", new String[] { "低燃值", "中燃值", "高燃值" }[hot]);
		preference.setHasChangeMusicSetting(true);
		// Runs only after every preference above has been written.
		DownloadManager.getInstance(fragment.getActivity()).reInit(
				PlayerUtils.getDefaultMusicAlbum(), true, "");
		StatUtils.onEvent(fragment.getActivity(), "music_setting_click_download");
		fragment.startActivity(new Intent(fragment.getActivity(), NewMainActivity.class));
		// Finishing takes the settings screen off the back stack, so Back from the player does not
		// return to it.
		fragment.getActivity().finish();
	}
}
