/*
 * Builds a home screen with a three-tab pager (推荐, 热门, 最新) and a now-playing strip showing song
 * name, singer and cover. The strip is filled from two sources. A MusicPlayerService callback,
 * registered in ensureUi and cleared in onDestroyView, updates it when a song changes. onResume
 * updates it from PlayerUtils, or from saved preferences when nothing is playing. Tapping the
 * strip opens MusicSettingActivity if no song list description has been saved yet, and
 * NewMainActivity otherwise.
 */
package com.jalravan.android.main_ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.SettingView.MusicSettingActivity;
import com.jalravan.android.old.activity.fragment.BaseFragment;
import com.lorvaza.activity.GridContentActivityHot;
import com.lorvaza.activity.GridContentActivityNew;
import com.lorvaza.lib.TabPageIndicator;
import com.lorvaza.widget.TouchViewPager;

import me.pjq.musicplayer.MusicPlayerItem;
import me.pjq.musicplayer.MusicPlayerService;
import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.sdknew.PlayMusicCallBack;
import me.pjq.musicplayer.utils.PlayerUtils;

public class OneMainFragment_bak extends BaseFragment{
	/**
	 * The order here must match the position checks in GoogleMusicAdapter.getItem, because each
	 * title is passed to the fragment built at the same index.
	 */
	private static final String[] TAB_TITLES = { "推荐", "热门","最新" };
	View rootView;
	Context context;
	TextView songNameView;
	TextView singerView;
	ImageView coverView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}
	@Override
	protected View onGetFragmentView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.simple_tabs_bak, null);
		// The child fragment manager keeps the pager's fragments tied to this fragment's lifecycle
		// rather than the activity's.
		pagerAdapter = new GoogleMusicAdapter(getChildFragmentManager());
		pager = (TouchViewPager) rootView.findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		TabPageIndicator indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		Button openRight = (Button)rootView.findViewById(R.id.openRight);
		openRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		Button openLeft = (Button)rootView.findViewById(R.id.openLeft);
		openLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ChoseRunLineActivity.class);
				// Passes "pager" = "other" to ChoseRunLineActivity.
				intent.putExtra("pager", "other");
				startActivity(intent);
			}
		});
		songNameView = (TextView) rootView.findViewById(R.id.Song_Name);
		singerView = (TextView) rootView.findViewById(R.id.Song_Singer);
		coverView = (ImageView) rootView.findViewById(R.id.image_cov);
		return rootView;
	}

	@Override
	protected void ensureUi() {
		titlebarHelper.setTitleBarVisibility(View.GONE);
		RelativeLayout intoMusic = (RelativeLayout) rootView.findViewById(R.id.into_main);
		intoMusic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String lastJson = AppPreference.getInstance().getJson("description_songList", "");
				// An empty saved description means no song list has been chosen yet, so the user
				// is sent to settings first.
				if(lastJson.equals("")){
					Intent intent = new Intent(getActivity(), MusicSettingActivity.class);
			    	startActivity(intent);
				}else{
					Intent intent=new Intent(context, NewMainActivity.class);
					startActivity(intent);
				}
			}
		});
		// The callback writes straight into this fragment's views, so it is replaced with null in
		// onDestroyView before those views are gone.
		MusicPlayerService.setMusicMsgBack(new PlayMusicCallBack() {
			@Override
			public void songMsgResult(MusicPlayerItem musicitem) {
				BitmapUtils bitmapUtils = new BitmapUtils(context);
				bitmapUtils.display(
						coverView,
						musicitem.getMusicAlbumImg());
				// Shows the name, two tabs, then the BPM with a "bpm" suffix, e.g.
				// "Song\t\t120bpm".
				songNameView.setText(musicitem.getName()+"\t\t"+musicitem.getBpm()+"bpm");
				singerView.setText(musicitem.getSinger());
			}
		});
	}
	@Override
	public void changeToFragment(String key) {
	}

	@Override
	public void onDestroyView() {
		MusicPlayerService.setMusicMsgBack(null);
		super.onDestroyView();
	}

	TouchViewPager pager = null;
	FragmentPagerAdapter pagerAdapter = null;

	@Override
	public void onResume() {
		super.onResume();
		String lastJson = AppPreference.getInstance().getJson("description_songList", "");
		// When nothing is playing, the last saved song list description takes the song line, and
		// the is_radio flag picks the second line: "跑步电台" if true, "跑步歌单" if false. If no
		// description was saved, the labels keep whatever they showed before.
		if(!PlayerUtils.isPlaying()){
			if(!lastJson.equals("")){
				Boolean isRadio = AppPreference.getInstance().getBoolean("is_radio", false);
				songNameView.setText(lastJson);
				if(isRadio){
					singerView.setText("跑步电台");
				}else{
					singerView.setText("跑步歌单");
				}
				
			}
		}else{
			MusicPlayerItem musicitem = PlayerUtils.getPlayItem(this.context);
			// This path uses a single tab and no "bpm" suffix, e.g. "Song\t120", unlike the
			// service callback.
			songNameView.setText(musicitem.getName()+"\t"+musicitem.getBpm());
			singerView.setText(musicitem.getSinger());
		}
		
	}

	class GoogleMusicAdapter extends FragmentPagerAdapter {
		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// getCount is 3, so only positions 0 to 2 are requested; any other position would
			// return null.
			Fragment fragment = null;
			if(position == 0){
				fragment = NewMainFragment.newInstance(TAB_TITLES[position]);
			}else if(position == 1){
				fragment = GridContentActivityHot.newInstance(TAB_TITLES[position]);
			}else if(position == 2){
				fragment = GridContentActivityNew.newInstance(TAB_TITLES[position]);
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(final int position) {
			// The modulo keeps the index inside TAB_TITLES for any non-negative position.
			return TAB_TITLES[position % TAB_TITLES.length];
		}

		@Override
		public int getCount() {
			return TAB_TITLES.length;
		}
	}

}
