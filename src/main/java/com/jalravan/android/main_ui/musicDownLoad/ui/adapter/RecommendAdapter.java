/*
 * Binds friend recommendation entries, each a user who ran a song list, to rows built on
 * BaseFriendHolder with a single layout. Each row shows the user's avatar, nickname and the
 * entry's creation time, a fixed title and the song list name in title brackets. Tapping the name
 * records a ZhuGeUtils event and opens SongListDetailsActivity for that list.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;
import com.jalravan.android.main_ui.musicDownLoad.entity.FriendRecommendEntity;
import com.jalravan.android.main_ui.musicDownLoad.ui.holder.BaseFriendHolder;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;

import java.util.List;

public class RecommendAdapter extends BaseRecycerViewAdapter<FriendRecommendEntity> {

    public RecommendAdapter(Context context, List<FriendRecommendEntity> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder getCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendHolder(inflater.inflate(R.layout.friend_recommend_item, parent, false), 0);
    }

    @Override
    public void getBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The entity is handed over as Object, and bindData casts it back to
        // FriendRecommendEntity.
        final FriendRecommendEntity entity = list.get(position);
        ((BaseFriendHolder) holder).bindData(entity);
    }

    class RecommendHolder extends BaseFriendHolder {
        private final TextView content;
        private final TextView title;

        public RecommendHolder(View itemView, int firstLetter) {
            super(itemView, firstLetter);
            content = (TextView) find(R.id.recommend_content);
            title = (TextView) find(R.id.recommend_title);
        }

        /**
         * Left empty; this adapter only calls the single-argument overload.
         */
        @Override
        public void bindData(Object object, int letter, int secLetter) {

        }

        @Override
        public void bindData(final Object object) {
            final FriendRecommendEntity entity = (FriendRecommendEntity) object;
            HttpUtils.newInstance().setSmallImage(30,30,entity.getUser().getHeadingImgUrl(),head);
            createTime.setText(formateTime(entity.getCreatedOn()));
            title.setText("跑了歌单");
            content.setText("《" + entity.getSongList().getName() + "》");

            // Only the song list name is clickable, not the whole row.
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZhuGeUtils.addEvent("friend_recommend_SL_clicked","","");
                    Intent intent=new Intent(context,SongListDetailsActivity.class);
                    intent.putExtra("songlistID", entity.getSongList().get_id());
                    // Same extras as the other song-list launches: the list id, an empty log id
                    // and a match rate of 0.
                    intent.putExtra("songListLogId", "");
                    intent.putExtra("matchRate", 0);
                    context.startActivity(intent);
                }
            });
            // head, createTime and userName are views inherited from BaseFriendHolder.
            startUserInfo(context,entity.getUser().getId());
            userName.setText(entity.getUser().getNickname());
        }
    }
}
