/*
 * Shows the song-switch sensor setting. ensureUi sets up the title bar and calls loadSettings,
 * which reads two flags from the "app_preference" shared preferences and sets the checkbox and
 * radio buttons to match. SensorCheckListener and RadioGroupChangeListener handle later changes;
 * both receive this fragment and the buttons they act on.
 */
package com.jalravan.android.main_ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalravan.android.R;
import com.jalravan.android.old.activity.fragment.BaseFragment;

import common.util.StatUtils;

public class MusicSettingSensor extends BaseFragment implements View.OnClickListener {
	private static final String TAG = MusicSettingSensor.class.getSimpleName();

	private View rootView;
	SharedPreferences prefs;
	String handMode;
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Paired with StatUtils.onPageEnd in onDestroyView.
		StatUtils.onPageStart(TAG);
	}

	@Override
	protected View onGetFragmentView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.music_setting_sensor, null);
		return rootView;
	}

	@Override
	protected void ensureUi() {
		titlebarHelper.setTitle("切歌设置");
		titlebarHelper.setBackVisible(View.VISIBLE);
		titlebarHelper.requestBlackTitle();
		titlebarHelper.setBackOnClickListener(new SensorBackClickListener(this));
		// loadSettings looks up its views on rootView, so the fragment view must be inflated
		// before ensureUi runs.
		loadSettings();
	}

	@Override
	public void changeToFragment(String fragmentName) {
	}

	/**
	 * Both keys are stored as the strings "0" or "1" in the app preferences, where the other
	 * setting screens read them. A missing key reads as "0".
	 */
	private void loadSettings() {
		prefs = getActivity().getSharedPreferences("app_preference",
				Context.MODE_PRIVATE);

		// 0：表示手臂  1：表示手部
		handMode = prefs.getString("ishand", "0");
		String bool = prefs.getString("ischecked", "0");

		RadioGroup group = (RadioGroup) rootView.findViewById(R.id.radiogroup1);
		RadioButton arm = (RadioButton) rootView.findViewById(R.id.arm);
		RadioButton hand = (RadioButton) rootView.findViewById(R.id.hand);
		RadioButton radioThree = (RadioButton) rootView
				.findViewById(R.id.radioThree);
		CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.checkBoxs);

		// With the sensor enabled, the arm and hand buttons are clickable and the stored mode
		// decides which one is checked. With it disabled, both are made unclickable and radioThree
		// is checked instead.
		if (bool.equals("1")) {
			checkBox.setChecked(true);
			arm.setClickable(true);
			hand.setClickable(true);
			if (handMode.equals("1")) {// 手掌模式
				hand.setChecked(true);
			} else {// 手臂模式
				arm.setChecked(true);
			}
		} else {
			checkBox.setChecked(false);
			arm.setClickable(false);
			hand.setClickable(false);
			radioThree.setChecked(true);
		}

		// The listeners are attached only after the initial state is set, so setting that state
		// does not trigger them.
		checkBox.setOnCheckedChangeListener(new SensorCheckListener(this, arm,
				hand, radioThree));
		group.setOnCheckedChangeListener(new RadioGroupChangeListener(this,
				hand, arm));
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		StatUtils.onPageEnd(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
