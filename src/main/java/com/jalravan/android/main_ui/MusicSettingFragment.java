/*
 * Lets the user pick a running target and music preferences, then shows the resulting pace and a
 * derived song heat level. onGetFragmentView builds the view from three parts: duration, distance
 * and bpm wheels seeded from AppPreference, language checkboxes backed by system settings keys,
 * and a heat wheel backed by the "hotSetting" key. Wheel changes reach onChanged, which updates
 * the target fields and calls setDuration to recompute the summary text and heat level; a change
 * on the heat wheel instead plays a looping preview. The shared MediaPlayer field is released by
 * destroyPlay before each new preview and when the fragment is destroyed.
 */
package com.jalravan.android.main_ui;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.chooseView.ArrayWheelAdapter;
import com.jalravan.android.main_ui.chooseView.OnWheelChangedListener;
import com.jalravan.android.main_ui.chooseView.WheelView;
import com.jalravan.android.old.activity.fragment.BaseFragment;

import common.util.StatUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import me.pjq.musicplayer.sdknew.AppPreference;

public class MusicSettingFragment extends BaseFragment implements
		View.OnClickListener, OnWheelChangedListener {
	private static final String TAG = MusicSettingFragment.class
			.getSimpleName();

	private View rootView;

	TextView speedText; // 速度设置
	TextView languageText;// 语种设置
	TextView hotText;
	LinearLayout scrollLayout;
	LinearLayout checkListLayout;
	LinearLayout proLayout;

	boolean[] languageChecked;
	String[] languageNames;
	String[] hotNames;

	TextView downloadText;

	int[] minuteValues;
	int[] kilometerValues;
	int[] bpmValues;
	ArrayList<View> checkViews = null;
	/**
	 * These three targets follow the wheels. A distance of 0 means the target is given in bpm
	 * rather than kilometres, and onChanged keeps a nonzero distance and a nonzero bpm from being
	 * selected together.
	 */
	int distanceKm = 1;// 公里
	int durationMin = 10;// 分
	int bpm = 120;
	/**
	 * Indexed by heat level, from 0 (low) to 2 (high), matching hotNames, so a level outside that
	 * range fails in playSounds.
	 */
	int[] hotRawIds = { R.raw.songl, R.raw.songm, R.raw.songh };
	private WheelView durationWheel;// 时长
	private WheelView distanceWheel;// 公里
	private WheelView flameWheel;// 火热度
	private WheelView bpmWheel;// 步频

	MediaPlayer player = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with StatUtils.onPageEnd in onDestroyView.
		StatUtils.onPageStart(TAG);

	}

	@Override
	protected View onGetFragmentView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.music_setting_layout, null);
		speedText = (TextView) rootView.findViewById(R.id.willRun);
		languageText = (TextView) rootView.findViewById(R.id.songSetting);
		hotText = (TextView) rootView.findViewById(R.id.hotSetting);
		scrollLayout = (LinearLayout) rootView.findViewById(R.id.scrrow);
		checkListLayout = (LinearLayout) rootView.findViewById(R.id.checkList);
		proLayout = (LinearLayout) rootView.findViewById(R.id.checkPro);

		speedText.setOnClickListener(new WillRunClickListener(this));
		languageText.setOnClickListener(new SongSettingClickListener(this));
		hotText.setOnClickListener(new HotSettingClickListener(this));

		// Stops any preview this instance still holds before the view is rebuilt.
		destroyPlay();
		scrollLayout.addView(setOneItem()); // 设置添速度模板
		setTwoItem(checkListLayout);
		proLayout.addView(setThreeItem());
		return rootView;
	}

	public View setOneItem() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.chooseview, null);
		durationWheel = (WheelView) view.findViewById(R.id.id_province);
		distanceWheel = (WheelView) view.findViewById(R.id.id_city);
		bpmWheel = (WheelView) view.findViewById(R.id.id_bpm);
		// The wheel value tables hold minutes 10 to 300 in steps of 10, kilometres 0 to 42, and
		// bpm 0 followed by 120 to 200 in steps of 5 (i = 1 gives 120, i = 17 gives 200). Index 0
		// of the kilometre and bpm tables stands for "not used".
		minuteValues = new int[30];
		kilometerValues = new int[43];
		bpmValues = new int[18];
		kilometerValues[0] = 0;
		for (int i = 1; i < kilometerValues.length; i++) {
			kilometerValues[i] = i;// 公里选择
		}

		for (int i = 1; i <= minuteValues.length; i++) {
			minuteValues[i - 1] = i * 10;// 时长选择
		}

		bpmValues[0] = 0;
		for (int i = 1; i < bpmValues.length; i++) {
			bpmValues[i] = i * 5 + 115;
		}

		distanceWheel.setViewAdapter(new ArrayWheelAdapter<Integer>(
				getActivity(), kilometerValues, "公里"));
		durationWheel.setViewAdapter(new ArrayWheelAdapter<Integer>(
				getActivity(), minuteValues, "分"));
		bpmWheel.setViewAdapter(new ArrayWheelAdapter<Integer>(getActivity(),
				bpmValues, "bpm"));

		durationMin = AppPreference.getInstance().getRunningDuration();
		distanceKm = AppPreference.getInstance().getRunningDistance();

		bpm = AppPreference.getInstance().getRunningBpm();

		// A stored distance of 0 selects the bpm summary, for example "40分/150bpm"; any other
		// distance shows the pace summary.
		if (distanceKm == 0) {
			speedText.setText(getSpeedBpm(durationMin, bpm));
		} else {
			speedText.setText(getSpeed(durationMin, distanceKm));
		}

		// Stored values that are not in the tables fall back to the default index of each lookup
		// method.
		distanceWheel.setCurrentItem(getKilometerToIndex(distanceKm));// 设置当前的距离
		durationWheel.setCurrentItem(getTotalTimeToIndex(durationMin));// 设置当前的时长
		bpmWheel.setCurrentItem(getBpmToIndex(bpm));

		distanceWheel.setVisibleItems(7);
		durationWheel.setVisibleItems(7);
		bpmWheel.setVisibleItems(7);

		distanceWheel.addChangingListener(this);
		durationWheel.addChangingListener(this);
		bpmWheel.addChangingListener(this);
		return view;
	}

	/**
	 * Linear search of minuteValues; an unknown value gives index 10, which is 110 minutes.
	 */
	public int getTotalTimeToIndex(int number) {
		int result = 10;
		for (int i = 0; i < minuteValues.length; i++) {
			if (minuteValues[i] == number) {
				result = i;
				break;
			}
		}
		return result;
	}

	/**
	 * Linear search; an unknown distance gives index 1, which is 1 km.
	 */
	public int getKilometerToIndex(int number) {
		int result = 1;
		for (int i = 0; i < kilometerValues.length; i++) {
			if (kilometerValues[i] == number) {
				result = i;
				break;
			}
		}
		return result;
	}

	/**
	 * Linear search; an unknown bpm gives index 1, which is 120 bpm.
	 */
	public int getBpmToIndex(int num) {
		int result = 1;
		for (int i = 0; i < bpmValues.length; i++) {
			if (bpmValues[i] == num) {
				result = i;
				break;
			}
		}
		return result;
	}

	/**
	 * Splits the rounded minutes-per-kilometre pace into whole minutes and truncated seconds. For
	 * example, 50 min over 8 km gives 6.25, which produces "50分/8公里\n配速：6分15秒".
	 */
	public String getSpeed(int mins, int kms) {
		float num = getFloatSpeed(mins, kms);
		int redValue = (int) num;
		int secNum = (int) (60 * (num - redValue));
		return mins + "分/" + kms + "公里\n配速：" + redValue + "分" + secNum + "秒";
	}

	public String getSpeedBpm(int mins, int bpmNum) {
		return mins + "分/" + bpmNum + "bpm";
	}

	/**
	 * Returns 0 for a zero distance instead of dividing. Otherwise it rounds the float quotient
	 * half up to two decimals, so 10 min over 3 km gives 3.33.
	 */
	public float getFloatSpeed(int mins, int kms) {
		if (kms == 0) {
			return 0;
		} else {
			BigDecimal next = new BigDecimal(((float) mins / kms));
			float nextValue = next.setScale(2, BigDecimal.ROUND_HALF_UP)
					.floatValue();
			return nextValue;
		}
	}

	/**
	 * The flags are stored in system settings as "languageSetting0" to "languageSetting4", with
	 * "1" meaning checked. A missing key counts as checked and is written back as "1", so a first
	 * visit shows every language selected.
	 */
	public void setTwoItem(LinearLayout proView) {
		languageNames = new String[] { "中文", "韩文", "英文", "日文", "其它" };
		languageChecked = new boolean[languageNames.length];

		for (int i = 0; i < languageChecked.length; i++) {
			String value = Settings.System.getString(getActivity()
					.getContentResolver(), "languageSetting" + i);
			if (value != null) {
				if (value.equals("1")) {
					languageChecked[i] = true;
				} else {
					languageChecked[i] = false;
				}
			} else {
				languageChecked[i] = true;
				Settings.System.putString(getActivity().getContentResolver(),
						"languageSetting" + i, "1");
			}
		}
		String languageShow = Settings.System.getString(getActivity()
				.getContentResolver(), "languageShow");
		// On first use, the summary label is seeded with "全部语种" and that value is stored.
		if (languageShow == null) {
			languageShow = "全部语种";
			Settings.System.putString(getActivity().getContentResolver(),
					"languageShow", languageShow);
		}
		languageText.setText(languageShow);
		if (checkViews == null) {
			checkViews = new ArrayList<View>();
		}
		for (int i = 0; i < languageNames.length; i++) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.checkbox_item, null);
			TextView itemText = (TextView) view.findViewById(R.id.item_tag);
			itemText.setText(languageNames[i]);
			CheckBox itemBox = (CheckBox) view.findViewById(R.id.checkBoxItem);
			itemBox.setChecked(languageChecked[i]);
			// Each box's id is set to its index in languageNames and languageChecked.
			itemBox.setId(i);
			itemBox.setOnCheckedChangeListener(new LanguageCheckListener(this,
					itemBox));
			proView.addView(view);
			checkViews.add(view);
		}
	}

	public View setThreeItem() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.chooseviewone, null);
		flameWheel = (WheelView) view.findViewById(R.id.flame);
		hotNames = new String[] { "低", "中", "高" };
		flameWheel.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(),
				hotNames, ""));
		flameWheel.setVisibleItems(7);
		flameWheel.addChangingListener(this);
		// A missing key defaults to level 1. The stored value must stay within 0 to 2, because it
		// indexes hotNames directly.
		int hotNum = Settings.System.getInt(getActivity().getContentResolver(),
				"hotSetting", 1);
		flameWheel.setCurrentItem(hotNum);
		hotText.setText(hotNames[hotNum]);
		return view;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == durationWheel) {
			durationMin = minuteValues[newValue];
			setDuration();
		} else if (wheel == distanceWheel) {
			if (newValue != 0) {
				bpmWheel.setCurrentItem(0, false);
			}
			distanceKm = kilometerValues[newValue];
			setDuration();
		} else if (wheel == bpmWheel) {
			if (newValue != 0) {
				distanceWheel.setCurrentItem(0, false);
			}
			bpm = bpmValues[newValue];
			setDuration();
		} else if (wheel == flameWheel) {
			hotText.setText(hotNames[newValue]);
			Settings.System.putInt(getActivity().getContentResolver(),
					"hotSetting", newValue);
			// The preview plays only while the heat panel is not hidden.
			if (proLayout.getVisibility() != View.GONE) {
				playSounds(newValue);
			}
		}
	}

	/**
	 * Replaces any running preview with a looping one for the given heat level. The player is
	 * stopped and prepared again before start, and any exception in that sequence is caught and
	 * ignored.
	 */
	public void playSounds(int type) {
		destroyPlay();
		player = MediaPlayer.create(getActivity(), hotRawIds[type]);
		try {
			player.stop();
			player.prepare();
			player.start();
			player.setLooping(true);
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyPlay();
	}

	/**
	 * Does nothing when no preview exists. Clearing the field lets later calls and playSounds
	 * start from an empty state.
	 */
	public void destroyPlay() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	/**
	 * Recomputes the summary and the heat level, then stores only the heat level under
	 * "hotSetting". In bpm mode, up to 145 is low, 146 to 170 is medium and above 170 is high. In
	 * distance mode a faster pace means more heat: up to 5.00 min/km is high, 7.00 and above is
	 * low, and anything between is medium, so 30 min over 5 km (6.00) is medium. The heat wheel's
	 * position is not moved.
	 */
	public void setDuration() {
		int hot = 0;
		if (distanceKm == 0) {
			speedText.setText(getSpeedBpm(durationMin, bpm));
			if (bpm <= 145) {
				hot = 0;
			} else {
				if (bpm > 145 && bpm <= 170) {
					hot = 1;
				} else if (bpm > 170) {
					hot = 2;
				} else {
					hot = 1;
				}
			}
		} else {
			speedText.setText(getSpeed(durationMin, distanceKm));

			float speedNum = getFloatSpeed(durationMin, distanceKm);
			if (speedNum <= 5.00f) {
				hot = 2;
			} else if (5.00f < speedNum && 7.00f > speedNum) {
				hot = 1;
			} else {
				if (speedNum >= 7.00f) {
					hot = 0;
				} else {
					hot = 1;
				}
			}
		}
		hotText.setText(hotNames[hot]);
		Settings.System
				.putInt(getActivity().getContentResolver(), "hotSetting", hot);
	}

	@Override
	protected void ensureUi() {
		titlebarHelper.setTitle(getString(R.string.set_speed_duration));
		titlebarHelper.setBackVisible(View.VISIBLE);
		titlebarHelper.requestBlackTitle();
		titlebarHelper.setBackOnClickListener(new BackClickListener(this));
		// The download view is looked up on rootView, so this relies on the fragment view already
		// being inflated.
		downloadText = (TextView) rootView.findViewById(R.id.download);

		downloadText.setOnClickListener(this);
	}

	@Override
	public void changeToFragment(String fragmentName) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.download:
			// Asks for confirmation before caching a new song list for the current settings. The
			// message warns that songs cached earlier will be deleted, and ConfirmClickListener or
			// CancelClickListener handles the choice.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(" 请确认!");
			builder.setMessage("确定根据当前设置缓存新歌单吗？\n(之前缓存的歌曲将会被删除)");
			builder.setPositiveButton("确认", new ConfirmClickListener(this));
			builder.setNeutralButton("取消", new CancelClickListener(this));
			builder.show();
			break;
		}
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
