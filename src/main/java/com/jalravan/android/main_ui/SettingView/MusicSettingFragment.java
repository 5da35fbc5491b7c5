/*
 * Shows a summary of the music settings and lets the user rebuild the song cache from them.
 * onGetFragmentView inflates the layout and wires three rows that open the run, language and
 * intensity setting screens. onResume re-reads the preferences those screens write each time this
 * page resumes, fills the summary texts, derives the duration in minutes and seeds a default
 * step-rate range. The download button's confirm handler copies those values into the running
 * settings and reinitialises the download manager before reopening the main activity. The duration
 * field carries state from onResume to that handler.
 */
package com.jalravan.android.main_ui.SettingView;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.NewMainActivity;
import com.jalravan.android.old.activity.fragment.BaseFragment;

import common.storage.BaseAppPreference;
import common.util.StatUtils;

import java.util.HashMap;
import java.util.Map;

import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.sdknew.download.DownloadManager;
import me.pjq.musicplayer.utils.PlayerUtils;

public class MusicSettingFragment extends BaseFragment{
	private static final String TAG = MusicSettingFragment.class.getSimpleName();
    private View view;
    TextView willRun;
    TextView download,songSetting,hotSetting;
    /**
     * Running duration in minutes, set in onResume and written to the preferences when the
     * download is confirmed; it stays 0 until a known time label has been read.
     */
    int duration = 0;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts page statistics under this tag; onDestroyView ends them.
		StatUtils.onPageStart(TAG);
	}

	/**
	 * Each row opens a separate setting screen; the values it changes appear here again when
	 * onResume runs on return.
	 */
	protected View onGetFragmentView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.music_setting_layout, null);
		willRun = (TextView) view.findViewById(R.id.willRun);
		songSetting = (TextView) view.findViewById(R.id.songSetting);
		hotSetting = (TextView) view.findViewById(R.id.hotSetting);
		RelativeLayout runmb = (RelativeLayout) view.findViewById(R.id.runmb);
		RelativeLayout lau = (RelativeLayout) view.findViewById(R.id.lau);
		RelativeLayout hot = (RelativeLayout) view.findViewById(R.id.hot);
		runmb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startActivity(new Intent(getActivity(),
						SettingRunActivity.class));
			}
		});
		lau.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startActivity(new Intent(getActivity(),
						SettingLauActivity.class));
			}
		});
		hot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(),
						SettingHotNumActivity.class));
			}
		});
		return view;
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reads the view field, so onGetFragmentView must have run first.
	 */
	protected void ensureUi() {
		titlebarHelper.setTitle(getString(R.string.set_speed_duration));
		titlebarHelper.setBackVisible(View.VISIBLE);
		titlebarHelper.requestBlackTitle();
		titlebarHelper.setBackOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		download = (TextView) view.findViewById(R.id.download);
		download.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The confirm dialog warns that previously cached songs will be deleted; the
				// positive button rebuilds the cache, and the neutral button only closes the
				// dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(" 请确认!");
				builder.setMessage("确定根据当前设置缓存新歌单吗？\n(之前缓存的歌曲将会被删除)");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Copies this page's values into the running settings before the
								// download manager is reinitialised: the duration, then the
								// step-rate range stored as a JSON Point under bpm_progress (x is
								// the lower bound, y the upper), which onResume or the run screen
								// has filled, then the changed flag.
								BaseAppPreference preference = AppPreference.getInstance();
								preference.setRunningDuration(duration);
								String pointJson = preference.getJson("bpm_progress","");
								Point point = new Gson().fromJson(pointJson,Point.class);
								preference.setRunningBpm(point.x);
								preference.setRunningBpmEnd(point.y);
								preference.setHasChangeMusicSetting(true);
								DownloadManager.getInstance(getActivity()).reInit(
										PlayerUtils.getDefaultMusicAlbum(), true, "");
								StatUtils.onEvent(getActivity(), "music_setting_click_download");
								// Opens the main activity and closes this one, so the user lands
								// on the main screen after the cache reset.
								startActivity(new Intent(getActivity(),NewMainActivity.class));
								getActivity().finish();
							}
						});
				builder.setNeutralButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {
							}
						});
				builder.show();
			}
		});
	}

	public void changeToFragment(String tag) {
	}
	@Override
	public void onResume() {
		super.onResume();
		BaseAppPreference preference = AppPreference.getInstance();
		// These defaults match the run screen's defaults, so a user who never opened it sees
		// 半小时/中跑.
		String runTimeStr = preference.getJson("setting_run_time","半小时");
		String runSp = preference.getJson("setting_run_sp","中跑");
		willRun.setText(runTimeStr + "/" +  runSp);
		// running duration in minutes, derived from the selected time label
		if(runTimeStr.indexOf("半") != -1){
			duration = 30;
		}else if(runTimeStr.indexOf("一") != -1){
			duration = 60;
		}else if(runTimeStr.indexOf("两") != -1){
			duration = 120;
		}else if(runTimeStr.indexOf("四") != -1){
			duration = 240;
		}
		// Range for the stored speed, e.g. 中跑 gives (160, 175); an unknown label gives (0, 0).
		Point point = getMinAndMaxNum(runSp);
		// The full range for the stored speed, unless a range is stored (the run screen's seek bar
		// stores a narrower one).
		if (preference.getJson("bpm_progress", "").equals("")) {
			preference.setJson("bpm_progress",new Gson().toJson(point));
		}
		// Default is every language checked; the stored map is keyed by these labels, so this
		// array's order only sets the order of the summary text.
		String[] language = {"华语","韩语","英语","日语","其它"};
    	Map<String, Boolean> map = new HashMap<String, Boolean>();  
        map.put(language[0], true);
        map.put(language[1], true);
        map.put(language[2], true);
        map.put(language[3], true);
        map.put(language[4], true);
    	String checkedLau = preference.getJson("languageSetting",new Gson().toJson(map).toString());
    	Map mapLau = new Gson().fromJson(checkedLau, Map.class);
    	String LanguageStr = "";
    	// Builds the summary from the first character of each checked language in array order,
    	// e.g. 华语 and 英语 checked gives 华英; with none checked the text falls back to 默认.
    	for(int i=0;i<language.length;i++){
    		if((Boolean) mapLau.get(language[i])){
    			LanguageStr = LanguageStr + language[i].substring(0, 1);
    		}
    	}
    	if(!LanguageStr.equals("")){
    		songSetting.setText(LanguageStr);
    	}else{
    		songSetting.setText("默认");
    	}
    	// Intensity label chosen on the intensity screen, 中燃值 when none is stored.
    	String hotnum = preference.getJson("setting_hot_num","中燃值");
    	hotSetting.setText(hotnum);
    	String userIt = preference.getJson("ischecked","0");
    	String type = preference.getJson("ishand","0");
    		if(userIt.equals("1") && !type.equals("1")){
    		}
    	
	}
	// maps a running speed label to its step-per-minute range (x = min, y = max)
	public Point getMinAndMaxNum(String runSp) {
		// Starts at (0, 0), which is what any label other than the four listed returns;
		// SettingRunFragment holds the same table, so keep the two in step.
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
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Ends the page statistics begun in onCreate.
		StatUtils.onPageEnd(TAG);
	}
	@Override
	public void onPause() {
		super.onPause();
	}
}
