/*
 * Shows the song lists the user has run with. init asks the server for the run list and, once the
 * answer reaches the main thread, adds one listview_item row per entry. Each row shows the cover,
 * the name, the created-on day and the run's duration, step count and match rate. Tapping a row
 * opens ShareSongListActivity with the list id, match rate and run-log id. A confirmed long press
 * removes the row and calls deleteSongListById, which reports the server's answer in a toast.
 */
package com.jalravan.android.main_ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.jalravan.android.R;
import com.jalravan.android.old.activity.fragment.BaseFragment;

import common.model.response.DeleteResult;
import common.model.response.SongListTable;
import common.retrofit.RetrofitManager;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MySongListArdFragment extends BaseFragment{

	Context mContext;
	View view;
	/**
	 * Overwritten for every response entry; the handlers use final locals captured for each row
	 * instead.
	 */
	SongListTable songTable = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	protected View onGetFragmentView(LayoutInflater inflater) {

		view = inflater.inflate(R.layout.my_songlist_ard_view, null);
		return view;
	}

	@Override
	public void changeToFragment(String tag) {
		
	}

	@Override
	protected void ensureUi() {
		titlebarHelper.setTitleBarVisibility(View.GONE);
		titlebarHelper.setTitle("我跑过的歌单");
		titlebarHelper.setBackVisible(View.VISIBLE);
		titlebarHelper.requestBlackTitle();
		// Back closes the whole hosting activity rather than only leaving this fragment.
		titlebarHelper.setBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
		init();
	}

	public void init() {
		//获取我的跑步歌单
		RetrofitManager.getInstance().getJalravanService().getMyRunList()
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(
				new Action1<ArrayList<SongListTable>>() {
					@Override
					public void call(ArrayList<SongListTable> response) {
						if (response != null) {
							// Looked up only once the response arrives, so a null response leaves
							// the layout empty.
							final LinearLayout layout = (LinearLayout) view.findViewById(R.id.my_songlist);
							for (int i=0;i<response.size();i++) {
								songTable = response.get(i);
								final View item = getActivity().getLayoutInflater().inflate(R.layout.listview_item, null);
								TextView num = (TextView) item.findViewById(R.id.title_num);
								TextView songName = (TextView) item.findViewById(R.id.title);
								TextView dis = (TextView) item.findViewById(R.id.title_dis);
								TextView creatBy = (TextView) item.findViewById(R.id.creat_by);
								String data = songTable.getCreatedOn();
								// Expects createdOn to contain a T at index 5 or later; for a
								// value shaped YYYY-MM-DDThh:mm:ss, this keeps MM-DD.
								creatBy.setText(data.subSequence(5,data.indexOf("T")));
								creatBy.setVisibility(View.VISIBLE);
								BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
								bitmapUtils.display(num, songTable.getSongList().getCoverImageUrl());
								songName.setText(songTable.getSongList().getName());
								// getDuration()/60 is integer division, so a duration of 150 is
								// shown as 2 minutes.
								dis.setText("成绩:"+songTable.getDuration()/60+"分钟/"+songTable.getStepCount()+"步/合拍率:"+songTable.getMatchRate()+"%");
								layout.addView(item);
								final String listId = songTable.getSongList().get_id();
								// Captured per row so the share screen receives this run's own
								// match rate and log id, not those of the last entry.
								final int matchRate = songTable.getMatchRate();
								final String logId = songTable.getRunLog();
								item.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View view) {
										Intent intent = new Intent(mContext, ShareSongListActivity.class);
										intent.putExtra("songListId", listId);
										intent.putExtra("matchRate",matchRate);
										intent.putExtra("songListLogId",logId);
										startActivity(intent);
									}
								});
								item.setOnLongClickListener(new View.OnLongClickListener() {

									@Override
									public boolean onLongClick(View arg0) {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												getActivity());
										builder.setTitle("");
										builder.setMessage("确定删除吗？");
										builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int whichButton) {
												// The row disappears before the server replies and
												// stays removed even if the delete fails.
												layout.removeView(item);
												deleteSongListById(listId);
											}
										});
										builder.show();
										// Consuming the long press keeps the click listener from
										// also opening the share screen.
										return true;
									}

								});
							}
						}
					}
				},
				new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						MusicPlayerMainActivity.systemErr(throwable);
					}
				}
		);
	}

	public void deleteSongListById(String Id) {
		// The request runs on a new thread, and the result is handled on the main thread so toasts
		// can be shown.
		RetrofitManager.getInstance().getJalravanService().deleteSongListById(Id)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(
				new Action1<DeleteResult>() {
					@Override
					public void call(DeleteResult response) {
						// A null response shows nothing; otherwise isDone chooses between the
						// success and failure toast.
						if (response != null) {
							 if (response.isDone()) {
								Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
							}else {
								 Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
							 }

						}
					}
				},
				new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// Request errors go to MusicPlayerMainActivity.systemErr without a toast.
						MusicPlayerMainActivity.systemErr(throwable);
					}
				}
		);
	}
}
