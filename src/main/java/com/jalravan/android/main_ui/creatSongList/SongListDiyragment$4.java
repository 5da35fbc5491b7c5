package com.jalravan.android.main_ui.creatSongList;

import android.util.Log;
import android.widget.LinearLayout;

import common.model.response.DiySongListEntity;

import java.util.ArrayList;

import rx.functions.Action1;

class SongListDiyragment$4 implements Action1<ArrayList<DiySongListEntity>> {
    final SongListDiyragment outer;

    final LinearLayout layout;

    SongListDiyragment$4(SongListDiyragment diyragment, LinearLayout layout) {
        outer = diyragment;
        this.layout = layout;
    }

    @Override
    public void call(ArrayList<DiySongListEntity> list) {
        onSongsLoaded(list);
    }

    public void onSongsLoaded(ArrayList<DiySongListEntity> list) {
        // A null list leaves the screen without rows. The list is logged before the rows are
        // built.
        if (list != null) {
            Log.i("oye", "call: " + list.toString());
            outer.creatUi(list, layout);
        }
    }
}
