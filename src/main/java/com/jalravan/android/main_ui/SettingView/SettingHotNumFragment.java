/*
 * Lets the user pick a music intensity level and hear a sample of it. onGetFragmentView adds a
 * radio group, checks the button whose text equals the stored setting_hot_num label, then installs
 * a listener that stores each new choice and plays its sample. getHotNumIndex turns the label into
 * an index into playSounds' track array. The mp field holds the single player that destroyPlay
 * stops and releases before each new sample and when the fragment is destroyed.
 */
package com.jalravan.android.main_ui.SettingView;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalravan.android.R;
import com.jalravan.android.old.activity.fragment.BaseFragment;

import common.storage.BaseAppPreference;
import common.util.StatUtils;

import me.pjq.musicplayer.sdknew.AppPreference;

public class SettingHotNumFragment extends BaseFragment{
	private static final String TAG = SettingHotNumFragment.class.getSimpleName();
    private View view;
    /**
     * Current sample player, or null when none is playing.
     */
    MediaPlayer mp = null;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatUtils.onPageStart(TAG);
	}
	protected View onGetFragmentView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.setting_layout, null);
		LinearLayout setting_view = (LinearLayout) view.findViewById(R.id.setting_view);
		BaseAppPreference preference = AppPreference.getInstance();
		String hotnum = preference.getJson("setting_hot_num","中燃值");
		View viewRadioGroup = inflater.inflate(R.layout.rediobutton_hot_num, null);
		setting_view.addView(viewRadioGroup);
		RadioGroup radiogroup = (RadioGroup) viewRadioGroup.findViewById(R.id.radiogroup);
		// The stored label is checked before the listener is attached, so restoring the selection
		// neither rewrites the preference nor plays a sound.
		for(int i=0;i<radiogroup.getChildCount();i++){
			RadioButton radio = (RadioButton) radiogroup.getChildAt(i);
			if(radio.getText().equals(hotnum)){
				radio.setChecked(true);
			}
		}
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int id) {
				RadioButton radio = (RadioButton) radioGroup.findViewById(id);
				String hotNum = radio.getText().toString();
				AppPreference.getInstance().setJson("setting_hot_num", hotNum);
				playSounds(getHotNumIndex(hotNum));
			}
		});
    	return view;
	}
	public int getHotNumIndex(String hotNum){
		// Stays 0 for an unknown label, so such a label plays the first track.
		int num = 0;
    	if(hotNum.equals("低燃值")){
    		num = 0;
    	}else if(hotNum.equals("中燃值")){
    		num = 1;
    	}else if(hotNum.equals("高燃值")){
    		num = 2;
    	}
    	return num;
	}
	// plays the looping sample track for the given intensity index
	public void playSounds(int index){
		// Array order must match getHotNumIndex: index 0, 1, 2 picks the first, second, third
		// track.
		int[] hot = new int[]{R.raw.songl ,R.raw.songm ,R.raw.songh};
		// Releases any earlier player first, so samples never overlap.
		destroyPlay();
		mp = MediaPlayer.create(getActivity(), hot[index]);
		// MediaPlayer.create returns an already prepared player; stop followed by prepare brings
		// it back to the prepared state before start, and any exception is swallowed, so a failure
		// just leaves no sound.
		try {  
			  mp.stop();
			  mp.prepare();  
			  mp.start();  
			  mp.setLooping(true);
			} catch (Exception e) {  
		}  
	}
	public void destroyPlay(){
		if(mp != null){
			mp.stop();
			mp.release();
			mp = null;
		}
	}
	public void onDestroy() {
		super.onDestroy();
		// Stops the looping sample when the page goes away.
		destroyPlay();
	}
	protected void ensureUi() {
		titlebarHelper.setTitle("燃值设置");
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
