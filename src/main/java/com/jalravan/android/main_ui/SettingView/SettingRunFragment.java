/*
 * Sets the run goal: a duration label, a speed label, and a step-per-minute rate within that
 * speed's range. onGetFragmentView builds two radio groups that store setting_run_time and
 * setting_run_sp, plus a seek bar whose range searchVideos sets from the speed's Point. Choosing a
 * speed stores that speed's full range under bpm_progress, while dragging the seek bar replaces it
 * with a six-wide range around the chosen rate; whichever happened last is what the music setting
 * page uses on download. The point field is shared by the speed listener, the range labels and the
 * seek-bar listener.
 */
package com.jalravan.android.main_ui.SettingView;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalravan.android.R;
import com.jalravan.android.old.activity.fragment.BaseFragment;

import common.storage.BaseAppPreference;
import common.util.StatUtils;

import me.pjq.musicplayer.sdknew.AppPreference;

public class SettingRunFragment extends BaseFragment {

	private static final String TAG = SettingRunFragment.class.getSimpleName();
	public Context mContext;
	private TextView startTimes;
	private TextView endTime;
	private static int totalSeconds = 0;
	private SeekBar seekbar = null;
	private float moveStep = 0.0F;
	/**
	 * Range of the selected speed; the speed listener updates it and the seek-bar listener uses
	 * point.x as the offset for progress.
	 */
	Point point;
	TextView stepCou;
	View viewRadioGroup;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		StatUtils.onPageStart(TAG);
	}

	public View onGetFragmentView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.setting_layout, null);

		LinearLayout setting_view = (LinearLayout) view.findViewById(R.id.setting_view);
		BaseAppPreference preference = AppPreference.getInstance();
		String runTimeStr = preference.getJson("setting_run_time", "半小时");
		viewRadioGroup = inflater.inflate(R.layout.rediobutton_item, null);
		setting_view.addView(viewRadioGroup);
		stepCou = (TextView) viewRadioGroup.findViewById(R.id.step_cou);
		RadioGroup radiogroup = (RadioGroup) viewRadioGroup.findViewById(R.id.radiogroup);
		// Restores the stored duration before the listener is set, so this writes nothing.
		for (int i = 0; i < radiogroup.getChildCount(); i++) {
			RadioButton radio = (RadioButton) radiogroup.getChildAt(i);
			if (radio.getText().equals(runTimeStr)) {
				radio.setChecked(true);
			}
		}
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int id) {
				RadioButton radio = (RadioButton) radioGroup.findViewById(id);
				AppPreference.getInstance().setJson("setting_run_time",
						radio.getText().toString());
			}

		});
		String spTimeStr = preference.getJson("setting_run_sp", "中跑");
		// An unknown stored label gives (0, 0), which makes the seek bar's range 0.
		point = getMinAndMaxNum(spTimeStr);
		RadioGroup radiogroupSp = (RadioGroup) viewRadioGroup.findViewById(R.id.radiogroup1);

		startTimes = (TextView) viewRadioGroup.findViewById(R.id.start_time);
		endTime = (TextView) viewRadioGroup.findViewById(R.id.end_time);
		startTimes.setText("" + point.x);
		endTime.setText("" + point.y);
		stepCou.setText(point.x + "-" + point.y + "步/分钟");

		for (int i = 0; i < radiogroupSp.getChildCount(); i++) {
			RadioButton radio = (RadioButton) radiogroupSp.getChildAt(i);
			if (radio.getText().equals(spTimeStr)) {
				radio.setChecked(true);
			}
		}
		radiogroupSp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int id) {
				RadioButton radio = (RadioButton) radioGroup.findViewById(id);
				AppPreference.getInstance().setJson("setting_run_sp",radio.getText().toString());
				point = getMinAndMaxNum(radio.getText().toString());
				// Overwrites any narrower range chosen with the seek bar by the new speed's full
				// range.
				AppPreference.getInstance().setJson("bpm_progress",new Gson().toJson(point));
				stepCou.setText(point.x + "-" + point.y + "步/分钟");
				startTimes.setText(""+point.x);
				endTime.setText(""+point.y);
				searchVideos(point);
			}
		});
		seekbar = (SeekBar) viewRadioGroup.findViewById(R.id.seekbar);
		seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());
		// The seek bar always opens at the middle of the range without reading the stored
		// bpm_progress; progress set from code reports fromUser false, so nothing is written here.
		searchVideos(point);
		return view;
	}
	// maps a running speed label to its step-per-minute range (x = min, y = max)
	public Point getMinAndMaxNum(String runSp) {
		Point point = new Point();
		if (runSp.equals("快跑")) {
			point.set(175, 200);
		} else if (runSp.equals("中跑")) {
			point.set(160, 175);
		} else if (runSp.equals("慢跑")) {
			point.set(145, 160);
		} else if (runSp.equals("快走")) {
			point.set(120, 145);
		}
		return point;
	}

	public void onDestroy() {
		super.onDestroy();
	}

	protected void ensureUi() {
		titlebarHelper.setTitle("运动目标");
		titlebarHelper.setBackVisible(View.VISIBLE);
		titlebarHelper.requestBlackTitle();
		titlebarHelper.setBackOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	public void changeToFragment(String tag) {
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

	// resets the seek bar to span the given range, starting in the middle
	public void searchVideos(Point point) {
		// Progress counts steps above point.x, e.g. 中跑 (160, 175) gives max 15 and a start at 7,
		// that is 167 steps per minute.
		int max = point.y - point.x;
		seekbar.setEnabled(true);
		seekbar.setMax(max);
		seekbar.setProgress(max / 2);
	}

	/**
	 * Turns seek-bar progress into a step rate by adding it to the range's lower bound.
	 */
	private static int getCheckTimeBySeconds(int progress, int startTime) {
		return startTime + progress;
	}

	private class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener {

		public OnSeekBarChangeListenerImp() {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only user drags store a rate; progress set by searchVideos is ignored.
			if (fromUser) {
				// With 中跑 and progress 7, newBpm is 167 and bpm_progress becomes (164, 170).
				int newBpm = getCheckTimeBySeconds(progress, point.x);
				stepCou.setText(newBpm + "步/分钟");
				// store a narrow range of +/-3 around the chosen step rate
				AppPreference.getInstance().setJson("bpm_progress",
						new Gson().toJson(new Point(newBpm - 3, newBpm + 3)));
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	}
}
