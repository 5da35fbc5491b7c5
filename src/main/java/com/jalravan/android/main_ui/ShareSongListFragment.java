/*
 * Builds the page in two steps. ensureUi sets the title bar and the run header from the launching
 * intent, then fetches the song list on a new thread. Back on the main thread, showSongList fills
 * in the name, the info line and one inflated row per song.
 */
package com.jalravan.android.main_ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.old.activity.fragment.BaseFragment;

import common.model.response.RecommendMusicNew;
import common.retrofit.RetrofitManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Shows the song list songListId from the server with its songs. After a run (a title is
 * passed) the run's title and match rate head the page.
 */
public class ShareSongListFragment extends BaseFragment {

	/**
	 * The inflated root, kept from onGetFragmentView so that ensureUi and showSongList can find
	 * their views; it must be set before ensureUi runs.
	 */
	private View view;

	@Override
	protected View onGetFragmentView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.share_song_list, null);
		return view;
	}

	@Override
	protected void ensureUi() {
		titlebarHelper.setTitle("歌单");
		titlebarHelper.setBackVisible(View.VISIBLE);
		titlebarHelper.requestBlackTitle();
		titlebarHelper.setBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		Intent intent = getActivity().getIntent();
		String title = intent.getStringExtra("title");
		if (title != null) {
			TextView runResult = (TextView) view.findViewById(R.id.run_result);
			// matchRate defaults to 0. For example, title "A" with matchRate 87 gives two lines:
			// "A" and "合拍率:87%".
			runResult.setText(title + "\n合拍率:" + intent.getIntExtra("matchRate", 0) + "%");
			runResult.setVisibility(View.VISIBLE);
		}
		// a run on a radio list has no song list to show
		String songListId = intent.getStringExtra("songListId");
		// A null id and an empty id both return here, leaving only the header on the page.
		if (TextUtils.isEmpty(songListId)) {
			return;
		}
		RetrofitManager.getInstance().getJalravanService()
				.getSongListById(songListId)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<RecommendMusicNew>() {
					@Override
					public void call(RecommendMusicNew songList) {
						// The answer may arrive after the user has left, so the view work runs
						// only while the fragment is still alive.
						if (songList != null && isFragmentStillAlive()) {
							showSongList(songList);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// Errors are only logged; the page keeps its header and shows no songs.
						MusicPlayerMainActivity.systemErr(throwable);
					}
				});
	}

	private void showSongList(RecommendMusicNew songList) {
		((TextView) view.findViewById(R.id.list_name)).setText(songList.getName());
		((TextView) view.findViewById(R.id.list_info)).setText(songList.getCount() + "首  "
				+ songList.getTempo() + "bpm  跑过" + songList.getRunCount() + "次");
		LinearLayout songs = (LinearLayout) view.findViewById(R.id.songs);
		for (RecommendMusicNew.Music music : songList.getSongs()) {
			View item = LayoutInflater.from(getActivity()).inflate(R.layout.share_song_item, null);
			((TextView) item.findViewById(R.id.song_name)).setText(music.getName());
			((TextView) item.findViewById(R.id.song_artist)).setText(music.getArtistName()
					+ "  " + (int) music.getTempo() + "bpm");
			songs.addView(item);
		}
	}

	/**
	 * There are no child fragments to switch to, so the tag is ignored.
	 */
	@Override
	public void changeToFragment(String tag) {
	}
}
