/*
 * Shows EncoureageMeListEntity rows in a RecyclerView, each with a 1-based index, avatar, name and
 * step count. getCreateViewHolder inflates base_horizontal_layout into a Holder. getBindViewHolder
 * hands the position to Holder.bindData. bindData fills the views and sets a row tap that opens
 * SingerEncourageDetailActivity with the artist's name and id.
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
import com.jalravan.android.main_ui.musicDownLoad.entity.EncoureageMeListEntity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.SingerEncourageDetailActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.holder.BaseHolder;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;

import java.util.List;

public class EncourageListAdapter extends BaseRecycerViewAdapter<EncoureageMeListEntity> {
    public EncourageListAdapter(Context context, List<EncoureageMeListEntity> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder getCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params resolve.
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
            final EncoureageMeListEntity encoureageMeListEntity = list.get(position);
            // The index comes from the adapter position, so position 0 shows 1; the "" prefix
            // makes this a string, because setText with a bare int would treat it as a resource
            // id.
            index.setText("" + (position + 1));
            // The listener is rebuilt on each bind, so it captures the entity for the row's
            // current position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SingerEncourageDetailActivity.class);
                    intent.putExtra("singer", encoureageMeListEntity.getName());
                    intent.putExtra("id", encoureageMeListEntity.getArtistId());
                    context.startActivity(intent);
                }
            });
            // Loads the avatar into head at 30 by 30 via HttpUtils.setSmallImage.
            HttpUtils.newInstance().setSmallImage(30, 30, encoureageMeListEntity.getHeadingImgUrl(), head);
            name.setText(encoureageMeListEntity.getName());
            // Shows the step count with a unit character appended.
            num.setText(encoureageMeListEntity.getStepCount() + "步");
        }
    }
}
