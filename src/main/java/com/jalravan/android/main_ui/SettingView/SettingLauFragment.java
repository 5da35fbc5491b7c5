/*
 * Lets the user choose which song languages are enabled, stored as a JSON map from label to
 * boolean under languageSetting. onGetFragmentView reads that map, defaulting to every language
 * on, and adds one checkbox row per language with its stored state. Each checkbox listener
 * replaces its own entry in the shared map and writes the whole map back, so the music setting
 * page's summary reflects the change on its next resume.
 */
package com.jalravan.android.main_ui.SettingView;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalravan.android.R;
import com.jalravan.android.old.activity.fragment.BaseFragment;

import common.storage.BaseAppPreference;
import common.util.StatUtils;

import java.util.HashMap;
import java.util.Map;

import me.pjq.musicplayer.sdknew.AppPreference;

public class SettingLauFragment extends BaseFragment {
	private static final String TAG = SettingLauFragment.class.getSimpleName();
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatUtils.onPageStart(TAG);
	}

	protected View onGetFragmentView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.setting_layout, null);
		LinearLayout setting_view = (LinearLayout) view.findViewById(R.id.setting_view);
		BaseAppPreference preference = AppPreference.getInstance();
		// Labels must match the keys MusicSettingFragment reads; the order here only sets the row
		// order.
		String[] language = { "华语", "英语", "日语", "韩语", "其它" };
		Map<String, Boolean> map = new HashMap<String, Boolean>();
		map.put(language[0], true);
		map.put(language[1], true);
		map.put(language[2], true);
		map.put(language[3], true);
		map.put(language[4], true);
		String checkedLau = preference.getJson("languageSetting",new Gson().toJson(map));
		// Gson parses JSON true and false into Boolean, which the casts below rely on.
		Map mapLau = new Gson().fromJson(checkedLau, Map.class);

		// The row count comes from the stored map while each row's label comes from the array by
		// index, so the map is expected to hold exactly these five keys.
		for (int i = 0; i < mapLau.size(); i++) {
			// This local shadows the field, so the return after the loop still gives the page
			// layout.
			View view;
			view = LayoutInflater.from(getActivity()).inflate(R.layout.checkbox_item, null);
			TextView itemName = (TextView) view.findViewById(R.id.item_tag);
			final CheckBox box = (CheckBox) view.findViewById(R.id.checkBoxItem);
			itemName.setText(language[i]);
			setting_view.addView(view);
			Boolean isChecked = (Boolean) mapLau.get(language[i]);

			// Set before the listener is attached, so restoring the state writes nothing.
			box.setChecked(isChecked);
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton,boolean isChecked) {
					// The key is read back from the row's label, and the whole map, with the other
					// rows' entries, is saved on every change.
					String key = itemName.getText().toString();
					mapLau.remove(key);
					mapLau.put(key, isChecked);
					AppPreference.getInstance().setJson("languageSetting",new Gson().toJson(mapLau));
					Log.e("========", "=======" + new Gson().toJson(mapLau));
				}

			});
		}
		return view;
	}

	public void onDestroy() {
		super.onDestroy();
	}

	protected void ensureUi() {
		titlebarHelper.setTitle("语言设置");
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
}
