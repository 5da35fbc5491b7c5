package com.lorvaza.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the grid and list adapters: the items, the context and the list view they show in.
 */
public abstract class MyBaseAdapter extends BaseAdapter {
	protected Context mContext;
	protected AbsListView absListView;
	protected List<Object> alObjects = new ArrayList<Object>();

	public abstract void setAbsListView(AbsListView absListView);

	/**
	 * Appends the items; the view is told when isLoadImage is set.
	 */
	public void setList(List<Object> list, boolean isLoadImage) {
		alObjects.addAll(list);
		if (isLoadImage) {
			notifyDataSetChanged();
		}
	}
}
