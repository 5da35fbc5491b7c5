/*
 * Backs a list with MusicPlayerItem objects. updateDataList swaps the whole list and notifies the
 * view, and getView reuses a TextView row when one is handed back.
 */
package com.jalravan.android.main_ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import me.pjq.musicplayer.MusicPlayerItem;

/**
 * The player's songs, one row each: name - singer.
 */
public class MusicListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Never null: it starts empty and updateDataList turns null into a new empty list.
	 */
	private ArrayList<MusicPlayerItem> dataList = new ArrayList<MusicPlayerItem>();

	public MusicListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * A null list empties the adapter.
	 */
	public void updateDataList(ArrayList<MusicPlayerItem> list) {
		// The caller's list is kept as is, not copied, so the caller's later changes show after
		// the next notify.
		dataList = list == null ? new ArrayList<MusicPlayerItem>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public MusicPlayerItem getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow items across updates.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view that is not a TextView is dropped and a new row is made.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		row.setText(getItem(position).getName() + " - " + getItem(position).getSinger());
		return row;
	}
}
