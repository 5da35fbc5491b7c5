/*
 * Shows EncourageUsListEntity rows in a RecyclerView, each with a 1-based index, avatar, name and
 * user count. getCreateViewHolder inflates base_horizontal_layout into a Holder. getBindViewHolder
 * hands the position to Holder.bindData. A row tap first records an artist_inspire_ranking event
 * with the artist name through ZhuGeUtils, then opens SingerEncourageDetailActivity with the name
 * and artist id.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.EncourageUsListEntity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.SingerEncourageDetailActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.holder.BaseHolder;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;

import java.util.List;

public class EncourageUsListAdapter extends BaseRecycerViewAdapter<EncourageUsListEntity> {
    public EncourageUsListAdapter(Context context, List<EncourageUsListEntity> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder getCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout params resolve.
        return new Holder(inflater.inflate(R.layout.base_horizontal_layout, parent, false));
    }

    /**
     * The cast assumes every holder came from getCreateViewHolder.
     */
    @Override
    public void getBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Holder) holder).bindData(position);
    }

    class Holder extends BaseHolder {
        private final TextView index;
        private final SimpleDraweeView head;
        private final TextView name;
        private final TextView num;

        public Holder(View itemView) {
            super(itemView);
            index = (TextView) findViewById(R.id.index);
            head = (SimpleDraweeView) findViewById(R.id.user_head);
            name = (TextView) findViewById(R.id.user_name);
            num = (TextView) findViewById(R.id.user_num);
        }

        @Override
        public void bindData(int position) {
            final EncourageUsListEntity encourageUsListEntity = list.get(position);
            // The index comes from the position, so position 2 shows 3; the "" prefix keeps
            // setText from reading the int as a resource id.
            index.setText("" + (position + 1));
            // The listener is set on every bind, so it captures the entity for the row's current
            // position rather than one the holder showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is recorded before the activity starts, using the same name that
                    // goes into the singer extra.
                    ZhuGeUtils.addEvent("artist_inspire_ranking", "artistName", encourageUsListEntity.getName());
                    Intent intent = new Intent(context, SingerEncourageDetailActivity.class);
                    intent.putExtra("singer", encourageUsListEntity.getName());
                    intent.putExtra("id", encourageUsListEntity.getArtistId());
                    context.startActivity(intent);
                }
            });
            HttpUtils.newInstance().setSmallImage(30, 30, encourageUsListEntity.getHeadingImgUrl(), head);
            name.setText(encourageUsListEntity.getName());
            // Shows the user count with a unit character appended.
            num.setText(encourageUsListEntity.getNumberOfUsers() + "人");
        }
    }
}
