/*
 * Lists singer search results. Each row shows the singer's head image, loaded at 35 by 35 through
 * HttpUtils, and the singer's name. Tapping a row passes its SingerRes to the OnItemClickListener
 * set on the adapter, if one is set.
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

import common.model.response.SingerRes;

import java.util.List;

public class SearchSingerAdapter extends BaseRecycerViewAdapter<SingerRes> {

    /**
     * Read at click time rather than at bind time, so rows bound before setOnItemClickListener
     * still reach the listener set most recently; while it is null, taps do nothing.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public SearchSingerAdapter(Context context, List<SingerRes> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder getCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(inflater.inflate(R.layout.search_singer_item, parent, false));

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
            img = (SimpleDraweeView) findViewById(R.id.singer_img);
            name = (TextView) findViewById(R.id.singer_name);
        }

        @Override
        public void bindData(int position) {
            final SingerRes res = list.get(position);
            // The click handler captures the record for this position when the row is bound, so
            // only a rebind points the row at a different singer.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(res);
                    }
                }
            });
            // The 35 by 35 size is passed to HttpUtils along with the URL, so the image is
            // requested at that small size.
            HttpUtils.newInstance().setSmallImage(35, 35, res.getHeadingImgUrl(), img);
            name.setText(res.getName());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SingerRes singer);
    }
}
