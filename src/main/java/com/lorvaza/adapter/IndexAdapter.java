/*
 * Binds IndexGridItemEntity objects to grid cells showing a title, a listen count and a cover
 * image, and opens ShareSongListActivity for the tapped song list. Items live in the inherited
 * alObjects list: setList appends to it, clear empties it, and getView, getCount and getItem read
 * it by position. Cells are recycled through a ViewHolder kept in the view's tag.
 */
package com.lorvaza.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.jalravan.android.main_ui.ShareSongListActivity;

import java.util.List;

import me.pjq.player.R;

public class IndexAdapter extends MyBaseAdapter {
	private LayoutInflater inflater = null;

	public IndexAdapter(Context mContext) {
		inflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
	}

	@Override
	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}

	@Override
	public void setList(List<Object> list, boolean isLoadImage) {
		// Appends rather than replaces, so callers clear first to start over. With isLoadImage
		// false the grid is not notified and new items show only at the next notify.
		alObjects.addAll(list);
		if (isLoadImage) {
			notifyDataSetChanged();
		}
	}

	public void clear() {
		alObjects.clear();
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView titleView;
		TextView countView;
		RelativeLayout imageContainer;
	}

	@Override
	public View getView(int position, View homyView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null view means there is no cell to reuse: inflate one and cache its child lookups in
		// the tag, which recycled views then read back.
		if (homyView == null) {
			homyView = inflater.inflate(R.layout.new_main_item_two, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.titleView = (TextView) homyView
					.findViewById(R.id.item_title);
			viewHolder.imageContainer = (RelativeLayout) homyView
					.findViewById(R.id.item_img);
			viewHolder.countView = (TextView) homyView
					.findViewById(R.id.listen_num);
			homyView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) homyView.getTag();
		}

		// Every item must be an IndexGridItemEntity or this cast throws ClassCastException.
		final IndexGridItemEntity gridItemEntity = (IndexGridItemEntity) alObjects
				.get(position);
		viewHolder.titleView.setText(gridItemEntity.getLINKED_TITLE());
		viewHolder.countView.setText(gridItemEntity.getCOUNT());
		// Copied to a final local so the listener captures this row's id; the listener is replaced
		// on every bind, so a recycled cell opens its current item.
		final String linked_DATA_ID = gridItemEntity.getLINKED_DATA_ID();
		homyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						ShareSongListActivity.class);

				// String concatenation turns a null id into the text "null".
				intent.putExtra("songListId", "" + linked_DATA_ID);
				intent.putExtra("songListLogId", "");
				intent.putExtra("matchRate", 0);
				mContext.startActivity(intent);
			}
		});
		// A null or empty URL skips the image load.
		if (!TextUtils.isEmpty(gridItemEntity.getSERVER_DOMAIN())) {
			BitmapUtils bitmapUtil = new BitmapUtils(mContext);
			bitmapUtil.display(viewHolder.imageContainer,
					gridItemEntity.getSERVER_DOMAIN());
		}
		return homyView;
	}

	@Override
	public int getCount() {
		return alObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return alObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the item.
		return position;
	}

}
