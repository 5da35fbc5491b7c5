package com.jalravan.android.main_ui.creatSongList;

import android.content.Intent;
import android.view.View;

import com.jalravan.android.main_ui.musicDownLoad.ui.activity.SearchSingerHistoryActivity;

class SongListDiyragment$2 implements View.OnClickListener {
    final SongListDiyragment outer;

    SongListDiyragment$2(SongListDiyragment diyragment) {
        outer = diyragment;
    }

    @Override
    public void onClick(View view) {
        // The right title bar icon opens the singer search history.
        outer.startActivity(new Intent(outer.context, SearchSingerHistoryActivity.class));
    }
}
