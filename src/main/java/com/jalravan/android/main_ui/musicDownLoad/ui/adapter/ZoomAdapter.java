/*
 * Feeds a list view of users ranked by step count for one artist. Position 0 is a summary row
 * built from the artist entity: the current user's rank, how many users the artist has encouraged,
 * the artist's total steps, and a tappable singer name that opens a song search. Every later
 * position is a plain row with index, avatar, nickname and steps. Views are recycled by type, and
 * each view's holder is kept in its tag and rebound on reuse.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.ZoomListEntity;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.tabhost_home.SearchSongListActivity;

import java.util.List;

public class ZoomAdapter extends BaseAdapter<ZoomListEntity.UsersBean> {

    ZoomListEntity artist;

    public ZoomAdapter(List<ZoomListEntity.UsersBean> list, Context context) {
        super(list, context);
    }

    /**
     * The artist summary is read only by the position-0 row, and only this constructor sets it.
     */
    public ZoomAdapter(List<ZoomListEntity.UsersBean> list, Context context, ZoomListEntity artist) {
        super(list, context);
        this.artist = artist;
    }

    /**
     * A view of the matching type is inflated only when no recycled view is passed, and its holder
     * is stored in the tag. A recycled view reuses the holder from its tag and is rebound for the
     * new position.
     */
    @Override
    protected View getViewContainer(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 1:
                    convertView = inflater.inflate(R.layout.base_horizontal_layout, parent, false);
                    Holder holder = new Holder(convertView);
                    holder.bindData(position);
                    convertView.setTag(holder);
                    break;
                case 0:
                    convertView = inflater.inflate(R.layout.singer_encourage_first_item, parent, false);
                    HolderTwo holderTwo = new HolderTwo(convertView);
                    holderTwo.bindData(position);
                    convertView.setTag(holderTwo);
                    break;
            }
        } else {
            switch (type) {
                case 1:
                    ((Holder) convertView.getTag()).bindData(position);
                    break;
                case 0:
                    ((HolderTwo) convertView.getTag()).bindData(position);
                    break;
            }

        }
        return convertView;
    }

    /**
     * With two view types, the list hands back recycled views of the same type, so the tag cast
     * for a reused view matches the holder created for that type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the summary row, and all other positions are plain ranking rows.
        return position == 0 ? 0 : 1;
    }

    class Holder {

        private final TextView index, name, num;
        private final SimpleDraweeView head;
        private View view;

        public Holder(View view) {
            this.view = view;
            index = (TextView) view.findViewById(R.id.index);
            head = (SimpleDraweeView) view.findViewById(R.id.user_head);
            name = (TextView) view.findViewById(R.id.user_name);
            num = (TextView) view.findViewById(R.id.user_num);
            head.getHierarchy().setPlaceholderImage(R.drawable.default_head);
        }

        private void bindData(final int position) {
            final ZoomListEntity.UsersBean usersBean = list.get(position);
            // The shown index is the raw position, so the first plain row (position 1) shows 1,
            // following the summary row at 0.
            index.setText(position + "");
            // The avatar is loaded only for a non-null URL. Otherwise the placeholder set in the
            // constructor is what a new view shows.
            if (usersBean.getUser().getHeadingImgUrl() != null) {
                HttpUtils.newInstance().setSmallImage(30, 30, usersBean.getUser().getHeadingImgUrl(), head);
            }
            name.setText(usersBean.getUser().getNickname());
            num.setText(usersBean.getStepCount() + "步");
        }
    }

    class HolderTwo {

        private final TextView index, name, num, encourageNum, stepCount, singerName;
        private final SimpleDraweeView head;
        private View view;

        public HolderTwo(View view) {
            this.view = view;
            index = (TextView) view.findViewById(R.id.index);
            head = (SimpleDraweeView) view.findViewById(R.id.user_head);
            name = (TextView) view.findViewById(R.id.user_name);
            num = (TextView) view.findViewById(R.id.user_num);
            encourageNum = (TextView) view.findViewById(R.id.encourage_num);
            stepCount = (TextView) view.findViewById(R.id.totle_step_count);
            singerName = (TextView) view.findViewById(R.id.singer_name);
            head.getHierarchy().setPlaceholderImage(R.drawable.default_head);
        }

        private void bindData(final int position) {
            final ZoomListEntity.UsersBean usersBean = list.get(position);
            HttpUtils.newInstance().setSmallImage(30, 30, usersBean.getUser().getHeadingImgUrl(), head);
            // A user with zero steps gets the no-ranking text. Otherwise the rank comes from the
            // artist entity's own-user entry, not from this row's bean.
            if (usersBean.getStepCount() == 0) {
                index.setText("暂无排名");
            } else {
                index.setText("第" + artist.getMe().getRankingNo() + "名");
            }
            // Tapping the singer name logs an analytics event, then opens the song search screen
            // with the artist name as the singerName extra.
            singerName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ZhuGeUtils.addEvent("artist_search_click", "", "");
                    Intent intent = new Intent(context, SearchSongListActivity.class);
                    intent.putExtra("singerName", artist.getArtist().getName());
                    context.startActivity(intent);
                }
            });//点击歌手进行搜索
            num.setText(usersBean.getStepCount() + "步");
            encourageNum.setText("激励" + artist.getArtist().getNumberOfUsers() + "人");
            int allNum = artist.getArtist().getStepCount();
            String textViewNum = "";
            // Totals above 10000 are shown in units of ten thousand using integer division: 25300
            // becomes 2 followed by the unit. Exactly 10000 is shown as 10000.
            if (allNum > 10000) {
                textViewNum = allNum / 10000 + "万";
            } else {
                textViewNum = allNum + "";
            }
            stepCount.setText("累积" + textViewNum + "步");
        }
    }
}
