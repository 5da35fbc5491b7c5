/*
 * Builds the shake-control settings screen: it inflates the settings container and adds one item
 * holding an enable checkbox, arm/hand radio buttons and a strength seek bar, each restored from
 * and written back to AppPreference. The string keys "ischecked" and "ishand" hold "1" or "0", and
 * the int key "sheark_progress" holds the seek bar position. Listeners are attached after the
 * initial state is set, so restoring values does not write them back, while later user changes are
 * saved at once. onResume and onPause report page start and end to StatUtils under TAG.
 */
package com.jalravan.android.main_ui.SettingView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.old.activity.fragment.BaseFragment;

import common.storage.BaseAppPreference;
import common.util.StatUtils;

import me.pjq.musicplayer.sdknew.AppPreference;

public class SettingSharkFragment extends BaseFragment {

	private static final String TAG=SettingSharkFragment.class.getSimpleName();

	TextView numFix;
	
	/**
	 * Last value read from "ishand"; shared between setSharkView and the checkbox listener, which
	 * re-reads it each time the box is ticked.
	 */
	String names;
	private View view;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View onGetFragmentView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.setting_layout, null);
		LinearLayout setting_view=(LinearLayout) view.findViewById(R.id.setting_view);
		
		setting_view.addView(setSharkView());
		return view;

	}
	
	public View setSharkView(){
		
		View viewItem=LayoutInflater.from(getActivity()).inflate(R.layout.music_setting_sensor, null);

		final BaseAppPreference sharedPreferences=AppPreference.getInstance();
		
		// Missing keys default to "0", which selects arm here and leaves the feature unchecked
		// below.
		names=sharedPreferences.getJson("ishand", "0");
		
		
		String userIt=sharedPreferences.getJson("ischecked", "0");
		
		
		final RadioGroup radioGroup=(RadioGroup) viewItem.findViewById(R.id.radiogroup1);
		
		// The group stays hidden, so its listener below only reacts to checks made in code, such
		// as those from the checkbox listener.
		radioGroup.setVisibility(View.GONE);
		
		final RadioButton arm=(RadioButton) viewItem.findViewById(R.id.arm);
		
		final RadioButton hand=(RadioButton) viewItem.findViewById(R.id.hand);
		final RadioButton readio3=(RadioButton) viewItem.findViewById(R.id.radioThree);
		
		
		final CheckBox checkBoxs=(CheckBox) viewItem.findViewById(R.id.checkBoxs);
		final SeekBar seekbar=(SeekBar) viewItem.findViewById(R.id.seekbar);
		
		seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());
		
		// Only "1" enables; any other stored value leaves the box unchecked, arm and hand not
		// clickable and the third button selected. When enabled, "ishand" equal to "1" selects
		// hand, and anything else selects arm.
		if(userIt.equals("1")){
			checkBoxs.setChecked(true);
			arm.setClickable(true);
			hand.setClickable(true);
			if(names.equals("1")){
				hand.setChecked(true);
			}else{
				arm.setChecked(true);
			}
		}else{
			checkBoxs.setChecked(false);
			 arm.setClickable(false);
			 hand.setClickable(false);
			 readio3.setChecked(true);
		}
		
		 // Attached after the initial setChecked calls, so restoring the saved state does not fire
		 // it and rewrite "ischecked".
		 checkBoxs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isBoxCheck) {
				if(isBoxCheck==true){
					sharedPreferences.setJson("ischecked", "1");
					arm.setClickable(true);
					 hand.setClickable(true);
					 // Re-reads the stored choice; here "0" picks arm and any other value picks
					 // hand, while the initial restore picks hand only for "1".
					 names=sharedPreferences.getJson("ishand", "0");
					if(names.equals("0")){
						arm.setChecked(true);
					}else{
						hand.setChecked(true);
					}
					
				}else{
					sharedPreferences.setJson("ischecked", "0");
					 arm.setClickable(false);
					 hand.setClickable(false);
					 // The third button is neither arm nor hand, so the group listener stores
					 // nothing for it and "ishand" keeps the earlier choice for when the box is
					 // ticked again.
					 readio3.setChecked(true);
				}
				
			}
		});
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==hand.getId()){
					sharedPreferences.setJson("ishand", "1");
					StatUtils.onEvent(getActivity(), "music_setting_click_hold");
				}
				else if(checkedId==arm.getId()){
					
					sharedPreferences.setJson("ishand", "0");
					StatUtils.onEvent(getActivity(), "music_setting_click_arm");
				}
			}
		});
		// Progress spans 0..180 and defaults to 90, shown as (int)(90/180*100) = 50%; the cast
		// truncates, so a progress of 1 shows 0%.
		int max=180;
		seekbar.setEnabled(true);
		seekbar.setMax(max);
		int nowNum = AppPreference.getInstance().getInt("sheark_progress",90);
		numFix=(TextView) viewItem.findViewById(R.id.setmaxnum);
		numFix.setText("力度调节:"+(int)(((float)nowNum/(float)max)*100)+"%");
		// Set after numFix is assigned; the listener ignores this non-user change, so it neither
		// rewrites the preference nor touches the label.
		seekbar.setProgress(nowNum);
		
		return viewItem;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void ensureUi() {
		// The back button finishes the hosting activity.
		titlebarHelper.setTitle("切歌方式");
		titlebarHelper.setBackVisible(View.VISIBLE);
		titlebarHelper.requestBlackTitle();
		titlebarHelper.setBackOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}
	
	
	private class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			
			// Only user drags update the label and save the value, and the percentage uses the
			// bar's own max, so it follows setMax.
			if(fromUser){
				numFix.setText("力度调节:"+(int)(((float)progress/seekBar.getMax())*100)+"%");
				AppPreference.getInstance().setInt("sheark_progress", progress);
			}
				
			
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		
	}
	
	
	@Override
	public void changeToFragment(String fragmentTag) {

	}
	
	
	

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so each visible period is reported under TAG.
		StatUtils.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatUtils.onPageEnd(TAG);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
