/*
 * Binds NewsListEntity items to list rows with a title, a summary, an optional image and an
 * optional comment count. Rows are recycled through a ViewHolder stored in the view's tag.
 * getView, getCount and getItem read the inherited alObjects list by position, and clear empties
 * it and redraws.
 */
package com.lorvaza.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import me.pjq.player.R;

public class NewsIndexAdapter extends MyBaseAdapter {
	private LayoutInflater inflater = null;

	public NewsIndexAdapter(Context mContext) {
		inflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
	}

	@Override
	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}


	public void clear() {
		alObjects.clear();
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView titleView;
		TextView introView;
		ImageView imageView;
		TextView commentCountView;
	}

	@Override
	public View getView(int position, View homyView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflate and look up the children only for a new row; a recycled row gets its holder back
		// from the tag.
		if (homyView == null) {
			homyView = inflater.inflate(R.layout.news_list_item_layout, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.titleView = (TextView) homyView.findViewById(R.id.tvNewsTitle);
			viewHolder.introView = (TextView) homyView.findViewById(R.id.tvNewsIntro);
			viewHolder.imageView = (ImageView) homyView.findViewById(R.id.ivindexloadimg);
			viewHolder.commentCountView = (TextView) homyView.findViewById(R.id.tvCommentCount);
			homyView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) homyView.getTag();
		}

		// Every item must be a NewsListEntity or this cast throws ClassCastException.
		final NewsListEntity gridItemEntity = (NewsListEntity) alObjects.get(position);
		viewHolder.titleView.setText(gridItemEntity.getNEWS_TITLE());
		viewHolder.introView.setText(gridItemEntity.getNEWS_MEMO());
		
		String imageUrl = gridItemEntity.getSERVER_DOMAIN();
		
		// With no URL the image is set to GONE, so the row closes up its space. A URL sets it
		// visible again, which a recycled row that was hidden earlier needs.
		if (!TextUtils.isEmpty(gridItemEntity.getSERVER_DOMAIN())) {
			viewHolder.imageView.setVisibility(View.VISIBLE);
			BitmapUtils bitmapUtil = new BitmapUtils(mContext);
			bitmapUtil.display(viewHolder.imageView, imageUrl);
		} else {
			viewHolder.imageView.setVisibility(View.GONE);
		}
		// Shown only for a count above zero: "5" shows 5, while "0" or an empty value hides it
		// with INVISIBLE, which keeps its space. The text must parse as an int, because
		// Integer.valueOf throws NumberFormatException otherwise.
		if ( (!TextUtils.isEmpty(gridItemEntity.getNEWS_COMMENT_COUNT())) && Integer.valueOf(gridItemEntity.getNEWS_COMMENT_COUNT()) > 0) {
			viewHolder.commentCountView.setVisibility(View.VISIBLE);
			viewHolder.commentCountView.setText(gridItemEntity.getNEWS_COMMENT_COUNT());
		}else {
			viewHolder.commentCountView.setVisibility(View.INVISIBLE);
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
		return position;
	}
}
