/*
 * Shows the "hot" recommendation list as a paged grid of song-list cards. In onActivityCreated the
 * grid widget gets this fragment as its listener. doInBackGround then fetches the whole JSON
 * array, takes out the 60-entry page asked for, and maps each entry through SongItemEntity into an
 * IndexGridItemEntity. It waits until that page or an end flag appears. callBackListData appends
 * the result to the adapter and onHeadRefresh empties it, while the request callback and the
 * polling loop share the page list (also used as the lock) and the lastPage flag.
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

import me.pjq.player.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences lint's check on the category constructor; when the framework re-creates this fragment
 * it uses the empty constructor, so category keeps its default.
 */
@SuppressLint("ValidFragment")
public class GridContentActivityHot extends Fragment implements
		TotiPotentGridView.ICommViewListener {
	View rootView = null;
	TotiPotentGridView loadDataGridView = null;
	IndexAdapter adapter = null;
	GridView gridView = null;
	String category = "";
	/**
	 * Set once the requested page reaches the end of the response array, or the request fails
	 * or returns no valid array. The polling loop in
	 * doInBackGround stops on it even if that page added nothing.
	 */
	boolean lastPage = false;

	public GridContentActivityHot() {

	}

	public GridContentActivityHot(String category) {
		this.category = category;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static GridContentActivityHot newInstance(String category) {
		return new GridContentActivityHot(category);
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
		// rootView is set only by onCreateView, which the framework calls before this method. The
		// listener and adapter are attached before initData so whatever it triggers reaches this
		// fragment and a grid with an adapter.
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
		// Reset on each call because the field outlives requests; a true left over from an earlier
		// last page would otherwise end this call's poll at once.
		lastPage = false;
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://api.songlists.example/recommendations?mode=hot",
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
							synchronized (list) {
								lastPage = true;
							}
							return;
						}
						// The whole page is added under the same lock the poll takes, so the poll
						// sees either no items or the complete page, never part of one.
						synchronized (list) {
							// page is 1-based and covers indices (page-1)*60 up to page*60. With
							// 100 entries, page 1 takes 0..59 and leaves lastPage false; page 2
							// clamps nums to 100, takes 60..99 and sets lastPage; page 3 starts at
							// 120, adds nothing and still sets lastPage.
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
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Writing under the lock makes the flag visible to the polling thread at
						// its next check.
						synchronized (list) {
							lastPage = true;
						}
					}
				});
		// Poll until the request callback has filled the list or reached the last page
		int count = 0;
		// An empty final page leaves count at 0, so the lastPage check is what ends the loop then;
		// an interrupt also ends it, returning whatever the list holds.
		while (count == 0) {
			try {
				Thread.sleep(500);
				synchronized (list) {
					count = list.size();
					if (lastPage) {
						break;
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}

		// Empty when the request failed, the body was not a JSON array, or the page lies past the
		// end.
		return list;
	}

	@Override
	public void callBackListData(List<Object> list) {
		// setList appends and, with true, notifies the grid, so successive pages accumulate.
		adapter.setList(list, true);
	}

	@Override
	public void onHeadRefresh() {
		// Empties the adapter so items fetched after a head refresh are not added after the old
		// ones.
		adapter.clear();
	}
}
