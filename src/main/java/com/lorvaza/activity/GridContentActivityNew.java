/*
 * Shows the "new" recommendation list as a paged grid of song-list cards. doInBackGround issues
 * the request, and its callback takes the 60-entry page out of the returned JSON array as
 * IndexGridItemEntity objects. The method sleeps in 500 ms steps until the callback signals
 * completion through a local AtomicBoolean, then returns the list. callBackListData appends each
 * page to the adapter and onHeadRefresh clears it.
 */
package com.lorvaza.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorvaza.adapter.IndexAdapter;
import com.lorvaza.adapter.IndexGridItemEntity;
import com.lorvaza.adapter.SongItemEntity;
import com.lorvaza.widget.TotiPotentGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.pjq.player.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences lint's check on the category constructor; a framework re-creation goes through the
 * empty constructor and leaves category at its default.
 */
@SuppressLint("ValidFragment")
public class GridContentActivityNew extends Fragment implements
		TotiPotentGridView.ICommViewListener {
	View rootView = null;
	TotiPotentGridView loadDataGridView = null;
	IndexAdapter adapter = null;
	GridView gridView = null;
	String category = "";
	/**
	 * Marks that the requested page ran to the end of the "new" list.
	 */
	boolean lastPage = false;

	public GridContentActivityNew() {

	}

	public GridContentActivityNew(String category) {
		this.category = category;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static GridContentActivityNew newInstance(String category) {
		return new GridContentActivityNew(category);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.gridcontent_layout, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadDataGridView = (TotiPotentGridView) rootView
				.findViewById(R.id.loaddatagridview);
		loadDataGridView.setCommViewListener(this);
		gridView = loadDataGridView.getGridView();
		adapter = new IndexAdapter(getActivity());
		gridView.setAdapter(adapter);
		loadDataGridView.initData();
	}

	@Override
	public List<Object> doInBackGround(final int page) {
		final List<Object> list = new ArrayList<Object>();
		// Local to each call, so a flag from an earlier request cannot end this one's wait. Its
		// set and get order memory, so items added before set(true) are visible to the waiting
		// thread.
		final AtomicBoolean finished = new AtomicBoolean(false);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://api.songlists.example/recommendations?mode=new",
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONArray ja = null;
						try {
							ja = new JSONArray(responseInfo.result);
						} catch (JSONException e) {
							e.printStackTrace();
							// A body that is not a JSON array still releases the waiting loop,
							// which then returns an empty list.
							finished.set(true);
							return;
						}
						// Page n covers indices (n-1)*60 up to n*60. With 130 entries, page 2
						// returns 60..119, and page 3 clamps nums to 130, returns 120..129 and
						// sets lastPage.
						int nums = page * 60;
						if (nums >= ja.length()) {
							lastPage = true;
							nums = ja.length();
						}

						for (int i = (page - 1) * 60; i < nums; i++) {
							JSONObject job = (JSONObject) ja.opt(i);
							String jsonStr = job.toString();
							SongItemEntity item = new Gson().fromJson(jsonStr,
									SongItemEntity.class);
							IndexGridItemEntity ent = new IndexGridItemEntity();
							ent.setSERVER_DOMAIN(item.getCoverImageUrl());
							ent.setLINKED_TITLE(item.getName());
							ent.setCOUNT("" + item.getCount());
							ent.setLINKED_DATA_ID(item.getSongListId());
							list.add(ent);
						}
						// Set only after every item is added, so the loop never returns a partly
						// filled page.
						finished.set(true);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Failure also ends the wait, and the caller gets an empty list.
						finished.set(true);
					}
				});
		// Poll until the request callback has finished. The list is filled only by onSuccess, and
		// is returned whole once the request has finished, or when the thread is interrupted.
		while (!finished.get()) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}

		return list;
	}

	@Override
	public void callBackListData(List<Object> list) {
		// setList appends and notifies, so each page adds to what the grid already shows.
		adapter.setList(list, true);
	}

	@Override
	public void onHeadRefresh() {
		// Empties the adapter so the grid starts over on a head refresh.
		adapter.clear();
	}
}
