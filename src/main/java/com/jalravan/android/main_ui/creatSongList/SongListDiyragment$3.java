package com.jalravan.android.main_ui.creatSongList;

import android.content.Intent;
import android.view.View;

import com.jalravan.android.main_ui.SearchActivity;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;

import common.util.StatUtils;

class SongListDiyragment$3 implements View.OnClickListener {
    final SongListDiyragment outer;

    SongListDiyragment$3(SongListDiyragment diyragment) {
        outer = diyragment;
    }

    @Override
    public void onClick(View view) {
        // Two analytics events are recorded before the search screen opens.
        ZhuGeUtils.addEvent("create_song_list_artist_clicked", "", "");
        StatUtils.onEvent(outer.getActivity(), "click_search_singer");
        outer.startActivity(new Intent(outer.getActivity(), SearchActivity.class));
    }
}
