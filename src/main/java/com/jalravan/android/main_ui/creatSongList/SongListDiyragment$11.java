package com.jalravan.android.main_ui.creatSongList;

import android.content.Intent;
import android.widget.Toast;

import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;

import common.model.response.DiySongRes;

import rx.functions.Action1;

class SongListDiyragment$11 implements Action1<DiySongRes> {
    final SongListDiyragment outer;

    SongListDiyragment$11(SongListDiyragment diyragment) {
        outer = diyragment;
    }

    @Override
    public void call(DiySongRes res) {
        onCreateSuccess(res);
    }

    public void onCreateSuccess(DiySongRes res) {
        // A null result does nothing. Otherwise it opens the new list's details with an empty log
        // id and a match rate of 0, then closes this screen.
        if (res != null && outer.getActivity() != null) {
            Intent intent = new Intent(outer.getActivity(), SongListDetailsActivity.class);
            intent.putExtra("songlistID", res.get_id());
            intent.putExtra("songListLogId", "");
            intent.putExtra("matchRate", 0);
            outer.startActivity(intent);
            Toast.makeText(outer.context, "创建歌单成功", Toast.LENGTH_SHORT).show();
            outer.getActivity().finish();
        }
    }
}
