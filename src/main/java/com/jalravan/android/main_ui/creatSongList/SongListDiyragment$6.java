package com.jalravan.android.main_ui.creatSongList;

import android.widget.LinearLayout;

import common.model.response.DiySongListEntity;

import java.util.ArrayList;

import rx.functions.Action1;

class SongListDiyragment$6 implements Action1<ArrayList<DiySongListEntity>> {
    final SongListDiyragment outer;

    final LinearLayout layout;

    SongListDiyragment$6(SongListDiyragment diyragment, LinearLayout layout) {
        outer = diyragment;
        this.layout = layout;
    }

    @Override
    public void call(ArrayList<DiySongListEntity> list) {
        onSongsLoaded(list);
    }

    public void onSongsLoaded(ArrayList<DiySongListEntity> list) {
        // Same as the range callback but without logging. A null list builds nothing.
        if (list != null)
            outer.creatUi(list, layout);
    }
}
