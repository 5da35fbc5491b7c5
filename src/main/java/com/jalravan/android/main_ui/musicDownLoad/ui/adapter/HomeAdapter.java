/*
 * Binds the home list, where the first row is a playlist card and the second a radio card, and
 * routes taps on three views of each row to listeners. getBindViewHolder tags those views with the
 * row's position, and MyHomeHolder.onClick reads the tag back and calls the listener matching the
 * tapped view's id. The listeners are static, so a setter on any HomeAdapter instance replaces
 * them for every holder.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;

import common.model.response.HomeListEntity;

import java.util.List;

public class HomeAdapter extends BaseRecycerViewAdapter<HomeListEntity.Items> {

    /**
     * Static so the static MyHomeHolder can reach them; each may stay null, and onClick checks
     * before calling.
     */
    private static OnUpdateNumClickListener onUpdateNumClickListener;

    private static OnMoreBtnClickListener onMoreBtnClickListener;

    private static OnItemClickListener onItemClickListener;

    public void setOnUpdateNumClickListener(OnUpdateNumClickListener onUpdateNumClickListener) {
        HomeAdapter.onUpdateNumClickListener = onUpdateNumClickListener;
    }

    public void setOnMoreBtnClickListener(OnMoreBtnClickListener onMoreBtnClickListener) {
        HomeAdapter.onMoreBtnClickListener = onMoreBtnClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        HomeAdapter.onItemClickListener = onItemClickListener;
    }

    public HomeAdapter(Context context, List<HomeListEntity.Items> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder getCreateViewHolder(ViewGroup parent, int viewType) {
        // inflater here and list in getBindViewHolder are inherited from BaseRecycerViewAdapter.
        View view = inflater.inflate(R.layout.home_item, parent, false);
        return new MyHomeHolder(view);
    }

    @Override
    public void getBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        MyHomeHolder holder = (MyHomeHolder) viewHolder;
        HomeListEntity.Items item = list.get(position);
        // The same position goes on all three clickable views so onClick can pass it on whichever
        // one is tapped.
        holder.data.setTag(position);
        holder.choose.setTag(position);
        holder.container.setTag(position);
        // Hidden for every row; rows from position 2 on get only these tags and hidden views, and
        // the rest of their content stays as the recycled holder had it.
        holder.listenerCount.setVisibility(View.GONE);
        holder.listenerIcon.setVisibility(View.GONE);
        if (position == 0) {
            holder.data.setText("今日推荐歌单");
            // Puts back the drawable captured in the holder's constructor, since a holder reused
            // from row 1 would still show radio_icon.
            holder.chooseIcon.setImageDrawable(holder.defaultChooseIcon);
            // Visibility is set both ways in the two branches so a recycled holder shows the right
            // parts for its row.
            holder.bpmContainer.setVisibility(View.VISIBLE);
            holder.bpm.setVisibility(View.VISIBLE);
            holder.graph.setVisibility(View.VISIBLE);
            holder.totalTime.setVisibility(View.VISIBLE);
            HttpUtils.newInstance().setImage(300, 180,
                    item.getCoverImageUrl(), holder.icon);
            holder.title.setText(item.getName());
            String tempoType = item.getTempoType();
            // A tempo type outside these six cases leaves the icon unchanged, which on a reused
            // holder may be another row's icon.
            switch (tempoType) {
                case "manpao":
                    holder.tempoType.setImageResource(R.drawable.jogging_icon);
                    break;
                case "kuaizou":
                    holder.tempoType.setImageResource(R.drawable.walk_icon);
                    break;
                case "kuaipao":
                    holder.tempoType.setImageResource(R.drawable.run_fast_icon);
                    break;
                case "tuoyuanji":
                    holder.tempoType.setImageResource(R.drawable.elliptical_icon);
                    break;
                case "dengshanji":
                    holder.tempoType.setImageResource(R.drawable.summit_trainer_icon);
                    break;
                case "qixing":
                    holder.tempoType.setImageResource(R.drawable.cycling_icon);
                    break;
                default:
                    break;
            }
            holder.bpm.setText(item.getTempo() + "bpm");
            float duration = item.getDuration();
            // Divides by 60 and truncates toward zero: a duration of 1830 gives 30.5 and shows 30
            // minutes.
            int time = (int) (duration / 60);
            holder.totalTime.setText("总时长：" + time + "分钟");
        } else if (position == 1) {
            holder.data.setText("今日推荐电台");
            holder.chooseIcon.setImageResource(R.drawable.radio_icon);
            holder.bpmContainer.setVisibility(View.GONE);
            HttpUtils.newInstance().setImage(300, 180,
                    item.getCoverImageUrl(), holder.icon);
            holder.title.setText(item.getName());
            holder.bpm.setVisibility(View.GONE);
            holder.graph.setVisibility(View.GONE);
            holder.totalTime.setVisibility(View.GONE);
        }
    }


    public interface OnUpdateNumClickListener {
        void onUpdateNumClick(int pos);
    }

    public interface OnMoreBtnClickListener {
        void onMoreBtnClick(int pos);
    }

    public interface OnItemClickListener {
        void onItemClicked(int pos);
    }

    /**
     * The item container, the choose container and the date view get click listeners here.
     */
    static class MyHomeHolder extends SongsAdapter.MyViewHolder {

        private final TextView data;
        private final ImageView chooseIcon;
        private final TextView chooseTxt;
        private final LinearLayout choose;
        private final ImageView listenerIcon;
        /**
         * The layout's own choose icon, read before any bind can replace it, so row 0 can restore
         * it.
         */
        private final Drawable defaultChooseIcon;

        public MyHomeHolder(View itemView) {
            // container, icon, title and the tempo and time views used in binding are inherited
            // from SongsAdapter.MyViewHolder.
            super(itemView);
            data = (TextView) itemView.findViewById(R.id.home_update_data);
            chooseTxt = (TextView) itemView.findViewById(R.id.home_choose);
            chooseIcon = (ImageView) itemView.findViewById(R.id.choose_icon);
            choose = (LinearLayout) itemView.findViewById(R.id.home_choose_container);
            listenerIcon = (ImageView) itemView.findViewById(R.id.listener_icon);
            defaultChooseIcon = chooseIcon.getDrawable();
            choose.setOnClickListener(this);
            data.setOnClickListener(this);
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The view id picks the listener; any other id does nothing, and a null listener is
            // skipped. Item taps fire only if the inherited container has the id
            // R.id.songs_container.
            int pos = 0;
            switch (v.getId()) {
                case R.id.songs_container:
                    pos = (int) v.getTag();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClicked(pos);
                    }
                    break;
                case R.id.home_update_data:
                    pos = (int) v.getTag();
                    if (onUpdateNumClickListener != null) {
                        onUpdateNumClickListener.onUpdateNumClick(pos);
                    }
                    break;
                case R.id.home_choose_container:
                    pos = (int) v.getTag();
                    if (onMoreBtnClickListener != null) {
                        onMoreBtnClickListener.onMoreBtnClick(pos);
                    }
                    break;
            }
        }
    }
}
