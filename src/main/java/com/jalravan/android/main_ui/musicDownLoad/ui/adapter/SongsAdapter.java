/*
 * Shows song lists as cards, with the row at the last list position drawn as a footer that starts
 * building a new list. A card shows the list's cover, name, tempo-type icon, bpm, total minutes
 * and listener count, and tapping it opens the details screen for that list's id. The footer
 * stores "NULL" as the current list id and empties the cart helper before opening the song
 * chooser. Both taps reset SelectSongsActivity.isClickChooseBpm to false.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.ChoseSongActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.SelectSongsActivity;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.ShopCarHelper;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;

import common.model.response.SongsListEntity;

import java.util.List;

import me.pjq.musicplayer.sdknew.AppPreference;

public class SongsAdapter extends BaseRecycerViewAdapter<SongsListEntity> {
    /**
     * Static, so calling the setter on any SongsAdapter replaces the listener that every instance
     * sees.
     */
    private static OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        SongsAdapter.onItemClickListener = onItemClickListener;
    }

    public SongsAdapter(Context context, List<SongsListEntity> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder getCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The view type is the layout resource id returned by getItemViewType, so it can be passed
        // straight to inflate; any other value would make this return null.
        switch (viewType) {
            case R.layout.songs_item:
                viewHolder = new MyViewHolder(inflater.inflate(viewType, parent, false));
                break;
            case R.layout.songs_footer_item:
                viewHolder = new MyTopHolder(inflater.inflate(viewType, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void getBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer position also has an entry in the list; it is read here but only card rows
        // use it.
        final SongsListEntity song = list.get(position);
        if (holder instanceof MyTopHolder) {

        }
        if (holder instanceof MyViewHolder) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.container.setTag(position);
            // A switch on a String throws NullPointerException if getTempoType is null. An
            // unrecognised tempo type leaves whatever icon the recycled holder showed before.
            switch (song.getTempoType()) {
                case "manpao":
                    viewHolder.tempoType.setImageResource(R.drawable.jogging_icon);
                    break;
                case "kuaizou":
                    viewHolder.tempoType.setImageResource(R.drawable.walk_icon);
                    break;
                case "kuaipao":
                    viewHolder.tempoType.setImageResource(R.drawable.run_fast_icon);
                    break;
                case "tuoyuanji":
                    viewHolder.tempoType.setImageResource(R.drawable.elliptical_icon);
                    break;
                case "dengshanji":
                    viewHolder.tempoType.setImageResource(R.drawable.summit_trainer_icon);
                    break;
                case "qixing":
                    viewHolder.tempoType.setImageResource(R.drawable.cycling_icon);
                    break;
            }
            // Both tags hold the bound position and are overwritten on every bind.
            viewHolder.itemView.setTag(position);


            HttpUtils.newInstance().setImage(200.0F, 100.0F, song.getCoverImageUrl(), viewHolder.icon);
            viewHolder.title.setText(song.getName());
            int min = 0;
            int max = 0;
            if (song.getTempoRange() != null) {
                min = (int) song.getTempoRange().getMin();
                max = (int) song.getTempoRange().getMax();
            }
            viewHolder.bpm.setText(song.getTempo() + "bpm");
            // Duration is divided by 60 and truncated to whole minutes, e.g. 754 gives 12.57,
            // shown as 12.
            viewHolder.totalTime.setText("总时长：" + (int) (song.getDuration() / 60.0) + "分钟");
            viewHolder.listenerCount.setText(song.getCount() + "");

            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectSongsActivity.isClickChooseBpm = false;

                    // Opens the details screen for this list's id, with an empty log id and a
                    // match rate of 0.
                    Intent intent = new Intent(context, SongListDetailsActivity.class);
                    intent.putExtra("songlistID", song.get_id());
                    intent.putExtra("songListLogId", "");
                    intent.putExtra("matchRate", 0);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position gets the footer layout, so the footer takes the place of the last
        // list entry rather than being an extra row.
        if (position == list.size() - 1)//底部
            return R.layout.songs_footer_item;
        else {
            return R.layout.songs_item;
        }
    }

    /**
     * Static, so it holds no reference to the adapter; it only caches the views of the songs_item
     * layout.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView icon;
        TextView title;
        ImageView graph;
        TextView bpm;
        TextView totalTime;
        FrameLayout container;
        TextView listenerCount;
        LinearLayout bpmContainer;
        ImageView tempoType;


        public MyViewHolder(View itemView) {
            super(itemView);

            icon = (SimpleDraweeView) itemView.findViewById(R.id.songs_icon);
            title = (TextView) itemView.findViewById(R.id.songs_title);
            graph = (ImageView) itemView.findViewById(R.id.songs_graph);
            bpm = (TextView) itemView.findViewById(R.id.songs_bpm);
            totalTime = (TextView) itemView.findViewById(R.id.songs_total_time);
            container = (FrameLayout) itemView.findViewById(R.id.songs_container);
            listenerCount = (TextView) itemView.findViewById(R.id.listener_count);
            bpmContainer = (LinearLayout) itemView.findViewById(R.id.bpm_container);
            tempoType = (ImageView) itemView.findViewById(R.id.tempo_type);


        }

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();

        }
    }

    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

    /**
     * Non-static so its click handler can use the adapter's context to start the chooser.
     */
    public class MyTopHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public MyTopHolder(View itemView) {
            super(itemView);
            View createSongs = itemView.findViewById(R.id.create_songs);
            createSongs.setOnClickListener(this);
        }

        /**
         * Resets the stored list id to the literal string "NULL" and empties the cart before
         * opening ChoseSongActivity, so the new list starts from an empty selection.
         */
        @Override
        public void onClick(View v) {
            AppPreference.getInstance().setString("song_list_id", "NULL");
            ShopCarHelper.newInstance().deleteAllSongFromCar();
            ZhuGeUtils.addEvent("recommend_songlist_create", "", "");
            context.startActivity(new Intent(context, ChoseSongActivity.class));
            SelectSongsActivity.isClickChooseBpm = false;
        }
    }

}
