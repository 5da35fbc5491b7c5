/*
 * Radio-group listener for the MusicSettingSensor screen. It saves the chosen placement, hand or
 * arm, in the fragment's prefs and logs a stat event for it.
 */
package com.jalravan.android.main_ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import common.util.StatUtils;

class RadioGroupChangeListener implements RadioGroup.OnCheckedChangeListener {
	final MusicSettingSensor fragment;
	final RadioButton hand;
	final RadioButton arm;

	RadioGroupChangeListener(MusicSettingSensor fragment, RadioButton hand, RadioButton arm) {
		this.fragment = fragment;
		this.hand = hand;
		this.arm = arm;
	}

	/**
	 * Stores "ishand" ("1" hand, "0" arm); radioThree leaves it alone.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == hand.getId()) {
			// commit writes synchronously, so SensorCheckListener reading "ishand" right after
			// sees the new value.
			fragment.prefs.edit().putString("ishand", "1").commit();
			StatUtils.onEvent(fragment.getActivity(), "music_setting_click_hold");
		} else if (checkedId == arm.getId()) {
			fragment.prefs.edit().putString("ishand", "0").commit();
			StatUtils.onEvent(fragment.getActivity(), "music_setting_click_arm");
		}
	}
}
