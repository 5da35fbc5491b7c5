/*
 * Shows FollowingList entries as follow_list_item rows with an avatar, nickname and introduction;
 * tapping a row opens OtherUserActivity for that user. Unlike the two encourage adapters, binding
 * happens directly in getBindViewHolder, and the static FollowHolder only caches the row's views.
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
import com.jalravan.android.main_ui.my_account.OtherUserActivity;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;

import common.model.request.FollowingList;

import java.util.List;

public class FollowAdapter extends BaseRecycerViewAdapter<FollowingList> {
    public FollowAdapter(Context context, List<FollowingList> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder getCreateViewHolder(ViewGroup parent, int viewType) {
        return new FollowHolder(inflater.inflate(R.layout.follow_list_item, parent, false));
    }

    @Override
    public void getBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes every holder was made by getCreateViewHolder.
        FollowHolder hd = (FollowHolder) holder;
        final FollowingList list2 = list.get(position);
        String headingImgUrl = list2.getHeadingImgUrl();
        // An empty avatar URL falls back to default_head; setting an image in that branch also
        // stops a reused row from showing the previous user's avatar.
        if (!headingImgUrl.equals("")) {
            HttpUtils.newInstance().setSmallImage(100, 100, headingImgUrl, hd.userHead);
        } else {
            hd.userHead.setImageResource(R.drawable.default_head);
        }
        hd.title.setText(list2.getNickname());
        hd.titleDis.setText(list2.getIntroduction());
        // A listener is attached on each bind, so the final list2 it captures matches the row's
        // current item; the userId extra carries that user's id to OtherUserActivity.
        hd.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, OtherUserActivity.class);
                intent.putExtra("userId", list2.getUserId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Static because it needs nothing from the adapter; getBindViewHolder reads its private fields
     * directly, which the enclosing class is allowed to do.
     */
    static class FollowHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView userHead;
        private final TextView title;
        private final TextView titleDis;

        public FollowHolder(View itemView) {
            super(itemView);
            userHead = (SimpleDraweeView) itemView.findViewById(R.id.user_head);
            title = (TextView) itemView.findViewById(R.id.title);
            titleDis = (TextView) itemView.findViewById(R.id.title_dis);
        }
    }
}
