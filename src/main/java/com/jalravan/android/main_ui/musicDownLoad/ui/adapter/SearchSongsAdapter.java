/*
 * Lists song search results. Each row shows the song's cover image, loaded at 35 by 35 through
 * HttpUtils, and the song's name. Tapping a row hands its SearchRes to the OnItemClickListener set
 * on the adapter, if any.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.ui.holder.BaseHolder;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;

import common.model.response.SearchRes;

import java.util.List;

public class SearchSongsAdapter extends BaseRecycerViewAdapter<SearchRes> {

    /**
     * Null until setOnItemClickListener is called; it is checked on each tap, so it can be set or
     * replaced after rows are bound.
     */
    OnItemClickListener onItemClickListener;

    public SearchSongsAdapter(Context context, List<SearchRes> list) {
        super(context, list);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder getCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(inflater.inflate(R.layout.search_songs_item, parent, false));
    }

    @Override
    public void getBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyHolder) holder).bindData(position);
    }

    class MyHolder extends BaseHolder {
        private final SimpleDraweeView img;
        private final TextView name;

        public MyHolder(View itemView) {
            super(itemView);
            img = (SimpleDraweeView) findViewById(R.id.cov_img);
            name = (TextView) findViewById(R.id.item_str);
        }

        @Override
        public void bindData(int position) {
            final SearchRes res = list.get(position);
            // The SearchRes is captured when the row is bound, so a recycled row reports whatever
            // song it was last bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(res);
                    }
                }
            });
            // The cover URL goes to HttpUtils with a 35 by 35 size; the view itself comes from the
            // search_songs_item layout.
            HttpUtils.newInstance().setSmallImage(35, 35, res.getCoverImageUrl(), img);
            name.setText(res.getName());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SearchRes song);
    }
}
