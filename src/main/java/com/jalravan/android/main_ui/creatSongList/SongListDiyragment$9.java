package com.jalravan.android.main_ui.creatSongList;

import android.view.View;
import android.widget.LinearLayout;

import com.jalravan.android.R;

import common.model.response.DiySongListEntity;

import java.io.IOException;

class SongListDiyragment$9 implements View.OnClickListener {
    final SongListDiyragment outer;

    final LinearLayout layout;

    final DiySongListEntity entity;

    SongListDiyragment$9(SongListDiyragment diyragment, LinearLayout layout, DiySongListEntity entity) {
        outer = diyragment;
        this.layout = layout;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        // Every icon is reset first, so only the tapped row can end up with the stop icon.
        outer.setplaySta(layout);
        int i = Integer.parseInt(view.getTag().toString());
        // Tapping the row already loaded toggles between pause and resume without reloading.
        if (i == outer.playingIndex) {
            if (outer.mediaPlayer.isPlaying()) {
                outer.mediaPlayer.pause();
                view.setBackgroundResource(R.drawable.play_button_item);
                return;
            }
            outer.mediaPlayer.start();
            view.setBackgroundResource(R.drawable.stop_button_item);
            return;
        }
        view.setBackgroundResource(R.drawable.stop_button_item);
        try {
            // reset is needed before a new data source can be set. prepare blocks the main thread
            // until the source is ready.
            outer.mediaPlayer.reset();
            outer.mediaPlayer.setDataSource(entity.getMp3Url());
            outer.mediaPlayer.prepare();
            outer.mediaPlayer.start();
            // Updated only after start succeeds. On IOException the icon goes back to play and no
            // row is left marked as loaded.
            outer.playingIndex = i;
            return;
        } catch (IOException e) {
            e.printStackTrace();
            view.setBackgroundResource(R.drawable.play_button_item);
            outer.playingIndex = -1;
            return;
        }
    }
}
