/*
 * Shows the songs currently queued for download, leaving out radio entries, with live progress and
 * a start/stop toggle on each row. The rows come from InstensApi's download list. setAdapter loads
 * it once, and a 500 ms Timer then polls it on the UI thread and rebuilds the rows only when the
 * count changes. Progress flows separately: the adapter hands each row's ProgressBar and icon to
 * onProgressBarUpdateProgress, which indexes them by song id, and bus ProgressUpdate events update
 * those views. Tapping an icon toggles the song's DownloadManager unless its stored progress is
 * already 100.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.common.eventbus.Subscribe;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.ui.adapter.MusicNowListViewAdapter;
import com.jalravan.android.main_ui.musicDownLoad.widget.MusicDownListView;

import common.db_help.DbSongListEntity;
import common.db_help.InstensApi;
import common.util.BusUtil;
import common.util.StatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.pjq.musicplayer.sdknew.download.DownloadManager;
import me.pjq.musicplayer.utils.ToastUtil;

/**
 * 当前的下载任务显示
 */
public class NowDownLoadFragment extends
		BaseMusicDownLoadFragment<DbSongListEntity> implements
		MusicNowListViewAdapter.OnDownLoadIconClickListener,
		MusicNowListViewAdapter.OnProgressBarProgressListener {
	/**
	 * Maps each song id to its row views; onProgressBarUpdateProgress fills these maps and
	 * updateProgress reads them.
	 */
	private Map<String, ProgressBar> progressBars = new HashMap<>();
	private Map<String, ImageView> iconViews = new HashMap<>();
	private Timer refreshTimer;
	public static NowDownLoadFragment newInstance() {

		Bundle args = new Bundle();

		NowDownLoadFragment fragment = new NowDownLoadFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Cancelling any earlier timer first means a second call does not leave two polling tasks
	 * running.
	 */
	private void startRefreshTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		refreshTimer = new Timer();
		refreshTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// A TimerTask runs on the timer's own background thread, so the database read and
				// the view changes are moved to the UI thread.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						List<DbSongListEntity> list = InstensApi.getApi(context)
								.getDownloadSongList();
						if (list != null) {
							list = filterNonRadio(list);
							if (list.size() != 0) {
								emptyView.setVisibility(View.GONE);
							} else {
								emptyView.setVisibility(View.VISIBLE);
							}
							// Only the sizes are compared, so a change that keeps the same count
							// does not rebuild the list; progress inside the rows arrives through
							// the bus instead.
							if (list.size() != adapter.getCount()) {
								refreshData(list);
							}
						}
					}
				});
			}
		}, 0, 500);
	}

	private List<DbSongListEntity> filterNonRadio(
			List<DbSongListEntity> songListEntityList) {
		List<DbSongListEntity> result = new ArrayList<>();
		for (int i = 0; i < songListEntityList.size(); i++) {
			DbSongListEntity downloadModuleJson = songListEntityList.get(i);
			// Entries with the type "radio" are dropped, and the rest keep their order.
			if (!downloadModuleJson.getType().equals("radio")) {
				result.add(downloadModuleJson);
			}
		}
		return result;
	}

	@Override
	public void setAdapter() {
		adapter = new MusicNowListViewAdapter(datas, context);
		adapter.setLongClickShake(true);
		((MusicNowListViewAdapter) adapter)
				.setOnDownLoadIconClickListener(this);
		((MusicNowListViewAdapter) adapter)
				.setOnProgressBarProgressListener(this);
		List<DbSongListEntity> list = InstensApi.getApi(context)
				.getDownloadSongList();
		if (list != null) {
			list = filterNonRadio(list);
			if (list.size() != 0) {
				emptyView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}

			// The first list is pushed only when it is non-empty; an empty result only shows the
			// empty view and leaves filling the rows to the timer.
			if (list.size() > 0) {
				refreshData(list);
			}

		}

	}

	@Override
	public void onItemClick(int position) {

	}

	@Override
	public void onItemLongClick(int position) {
	}

	@Override
	protected void ensureUi() {
		titlebarHelper.setTitleBarVisibility(View.GONE);

	}

	@Override
	protected View onGetFragmentView(LayoutInflater inflater) {

		BusUtil.getInstance().getBus().register(this);
		View rootView = inflater.inflate(R.layout.fragment_music_now_download,
				null);
		// 初始化列表
		listView = (MusicDownListView) rootView.findViewById(R.id.now_lv);
		emptyView = rootView.findViewById(R.id.empty_layout);

		startRefreshTimer();

		return rootView;
	}

	@Override
	public void changeToFragment(String fragmentName) {

	}

	@Override
	public void onProgressBarUpdateProgress(ProgressBar progressBar,
			ImageView imageView, String songID) {
		DbSongListEntity sqlHelper = InstensApi.getApi(context).getSongListMsg(
				songID);
		progressBar.setProgress(sqlHelper.getSongDownloadNum());
		// A recycled row view may still be registered under its earlier song id, so the entry
		// holding that bar or icon is removed before the view is stored again under songID.
		progressBars.values().remove(progressBar);
		iconViews.values().remove(imageView);
		progressBars.put(songID, progressBar);
		iconViews.put(songID, imageView);
	}

	@Subscribe
	public void onEvent(final BusUtil.ProgressUpdate progressUpdate) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateProgress(progressUpdate);
			}
		});
	}

	private void updateProgress(BusUtil.ProgressUpdate progressUpdate) {
		String segmentId = progressUpdate.getId();
		int progress = progressUpdate.getProgress();
		// Requires that this song's row has already reported through onProgressBarUpdateProgress.
		// Otherwise the event is ignored.
		ProgressBar progressBar = progressBars.get(segmentId);
		ImageView imageView = iconViews.get(segmentId);
		if (progressBar == null || imageView == null) {
			return;
		}
		progressBar.setProgress(progress);
		// Each event also sets the stop icon, the same icon setDownLoadSta shows while a download
		// runs.
		imageView.setImageResource(R.drawable.stop_icon);
	}

	@Override
	public void onDownLoadIconClick(ImageView imageView, String songId) {
		// A song whose stored download number is 100 is treated as finished, and the click does
		// nothing; otherwise the toggle runs and a stat event is logged.
		if (InstensApi.getApi(context).getSongListMsg(songId)
				.getSongDownloadNum() == 100) {
		} else {
			setDownLoadSta(imageView, songId);
			StatUtils.onEvent(getActivity(),
					"music_setting_click_download");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		refreshTimer.cancel();
		BusUtil.getInstance().getBus().unregister(this);
	}

	public void setDownLoadSta(ImageView starView, String songID) {

		DownloadManager mDownloadManager = DownloadManager.getInstance(context,
				songID);
		// init(true) is called on every click, before isDownloading decides whether this click
		// stops the download or resumes it.
		mDownloadManager.init(true);

		if (mDownloadManager.isDownloading()) {
			mDownloadManager.stopDownload();
			starView.setImageResource(R.drawable.download_icon);
			ToastUtil.showToast(context, "停止下载");
		} else {
			mDownloadManager.startdownload();
			starView.setImageResource(R.drawable.stop_icon);
			ToastUtil.showToast(context, "继续下载");
		}
	}

}
