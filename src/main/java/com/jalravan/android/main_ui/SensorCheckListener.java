package com.jalravan.android.main_ui;

import android.widget.CompoundButton;
import android.widget.RadioButton;

class SensorCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MusicSettingSensor fragment;
	final RadioButton arm;
	final RadioButton hand;
	final RadioButton radioThree;

	SensorCheckListener(MusicSettingSensor fragment, RadioButton arm, RadioButton hand,
			RadioButton radioThree) {
		this.fragment = fragment;
		this.arm = arm;
		this.hand = hand;
		this.radioThree = radioThree;
	}

	/**
	 * Stores "ischecked"; on, arm and hand become clickable and the stored "ishand" choice is
	 * checked again; off, radioThree is checked and "ishand" keeps the last choice.
	 */
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		fragment.prefs.edit().putString("ischecked", isChecked ? "1" : "0").commit();
		arm.setClickable(isChecked);
		hand.setClickable(isChecked);
		if (!isChecked) {
			radioThree.setChecked(true);
		} else if (fragment.prefs.getString("ishand", "0").equals("1")) {
			hand.setChecked(true);
		} else {
			arm.setChecked(true);
		}
	}
}
