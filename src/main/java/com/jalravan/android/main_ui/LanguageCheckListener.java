/*
 * Check-box listener for the language list. It records one language's choice in the fragment and
 * in the system settings, then rebuilds the summary text shown in the fragment.
 */
package com.jalravan.android.main_ui;

import android.content.ContentResolver;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.CompoundButton;

class LanguageCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MusicSettingFragment fragment;
	final CheckBox box;

	LanguageCheckListener(MusicSettingFragment fragment, CheckBox box) {
		this.fragment = fragment;
		this.box = box;
	}

	/**
	 * The box id is its language index: stores "languageSetting<i>" as "1"/"0" and the summary
	 * "languageShow" (the checked names, or 全部语种 when all are checked).
	 */
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		ContentResolver resolver = fragment.getActivity().getContentResolver();
		// The box's view id is used directly as the index, so it must lie between 0 and
		// languageChecked.length - 1.
		fragment.languageChecked[box.getId()] = isChecked;
		Settings.System.putString(resolver, "languageSetting" + box.getId(), isChecked ? "1" : "0");
		String show = "";
		boolean all = true;
		for (int i = 0; i < fragment.languageNames.length; i++) {
			if (fragment.languageChecked[i]) {
				// Keeps the first character of each checked name, so 华语 and 英语 checked gives 华英;
				// with no box checked the summary is an empty string.
				show = show + fragment.languageNames[i].substring(0, 1);
			} else {
				all = false;
			}
		}
		if (all) {
			show = "全部语种";
		}
		Settings.System.putString(resolver, "languageShow", show);
		fragment.languageText.setText(show);
	}
}
