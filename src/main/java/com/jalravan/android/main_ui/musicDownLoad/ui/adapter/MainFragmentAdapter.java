/*
 * Builds the home screen's RecyclerView rows: position 0 is a recommended song-list card and every
 * later position is a footer row. Layout resource ids double as view type values, so
 * getItemViewType, getCreateViewHolder and getBindViewHolder must stay in agreement. Data comes
 * from the list held by the base adapter. Tapping the card logs an event through ZhuGeUtils and
 * opens SongListDetailsActivity for the first entity's song list. Tapping the footer logs a
 * different event and opens SelectSongsActivity.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;
import com.jalravan.android.main_ui.musicDownLoad.entity.GuessUlikeEntity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.SelectSongsActivity;
import com.jalravan.android.main_ui.musicDownLoad.ui.holder.BaseHolder;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;

import java.util.List;

public class MainFragmentAdapter extends BaseRecycerViewAdapter<GuessUlikeEntity> {
    public MainFragmentAdapter(Context context, List<GuessUlikeEntity> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder getCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the layout id returned by getItemViewType, so it is compared directly
        // with R.layout.main_guess_like_item, and any other value inflates the footer layout.
        return viewType == R.layout.main_guess_like_item ?
                new MyHolder(inflater.inflate(R.layout.main_guess_like_item, parent, false)) :
                new FooterHolder(inflater.inflate(R.layout.main_footer_item, parent, false));
    }

    @Override
    public void getBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // These casts rely on getItemViewType: position 0 always received a MyHolder and every
        // other position a FooterHolder, so changing one rule without the other throws
        // ClassCastException.
        if (position == 0) {
            ((MyHolder) holder).bindData(position);
        } else {
            ((FooterHolder) holder).bindData(position);
        }
    }

    // The first item is the recommendation card, every other item is the footer
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? R.layout.main_guess_like_item : R.layout.main_footer_item;
    }




    /**
     * Holds the recommendation card's views, looked up once when the holder is created, so that
     * bindData only fills in values.
     */
    public class MyHolder extends BaseHolder {

        private final TextView guessFrom;
        private final TextView title;
        private final TextView bpm;
        private final TextView count;
        private final SimpleDraweeView img;
        private final ImageView tempoType;
        private final View container;

        public MyHolder(View view) {
            super(view);
            guessFrom = (TextView) findViewById(R.id.guess_from);
            title = (TextView) findViewById(R.id.songs_title);
            bpm = (TextView) findViewById(R.id.songs_bpm);
            count = (TextView) findViewById(R.id.listener_count);
            img = (SimpleDraweeView) findViewById(R.id.songs_icon);
            tempoType = (ImageView) findViewById(R.id.tempo_type);
            container = findViewById(R.id.songs_container);
        }

        @Override
        public void bindData(final int position) {
            // Only position 0 reaches this holder, so the card always shows the first entity in
            // the shared list.
            final GuessUlikeEntity entity = list.get(position);
            guessFrom.setText(entity.getReason());
            HttpUtils.newInstance().setImage(300.0F, 150.0F, entity.getCoverImageUrl(), img);
            title.setText(entity.getName());
            // The tempo gets a "bpm" suffix, so 120 becomes "120bpm". Appending "" turns the count
            // into a String, so setText never takes a number as a string resource id.
            bpm.setText(entity.getTempo() + "bpm");
            count.setText(entity.getCount() + "");

            // A tempo type matching none of these cases sets no icon. The value must not be null,
            // because a switch on a null String throws NullPointerException.
            switch (entity.getTempoType()) {
                case "manpao":
                    tempoType.setImageResource(R.drawable.jogging_icon);
                    break;
                case "kuaizou":
                    tempoType.setImageResource(R.drawable.walk_icon);
                    break;
                case "kuaipao":
                    tempoType.setImageResource(R.drawable.run_fast_icon);
                    break;
                case "tuoyuanji":
                    tempoType.setImageResource(R.drawable.elliptical_icon);
                    break;
                case "dengshanji":
                    tempoType.setImageResource(R.drawable.summit_trainer_icon);
                    break;
                case "qixing":
                    tempoType.setImageResource(R.drawable.cycling_icon);
                    break;
            }



            // The listener is set again on every bind, so a tap always uses the entity captured by
            // the latest bind.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ZhuGeUtils.addEvent("home_recommend_songlist_click", "", "");

                    Intent intent = new Intent(context,
                            SongListDetailsActivity.class);
                    // The detail screen receives the song list id, an empty log id and a match
                    // rate of 0. MyCreateSongAdapter passes the same extras.
                    intent.putExtra("songlistID", entity.getSongListId());
                    intent.putExtra("songListLogId", "");
                    intent.putExtra("matchRate", 0);
                    context.startActivity(intent);
                }
            });

        }
    }

    /**
     * Footer row. It shows nothing from the list and only carries the "more" action.
     */
    public class FooterHolder extends BaseHolder {

        private final RelativeLayout footerMain;

        public FooterHolder(View view) {
            super(view);
            footerMain = (RelativeLayout) findViewById(R.id.footer_main);

        }

        @Override
        public void bindData(int position) {
            // The position is not used. Every footer opens the same SelectSongsActivity after
            // logging its event.
            footerMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ZhuGeUtils.addEvent("home_recommend_songlist_more",  "", "");

                    context.startActivity(new Intent(context, SelectSongsActivity.class));
                }
            });
        }
    }
}
