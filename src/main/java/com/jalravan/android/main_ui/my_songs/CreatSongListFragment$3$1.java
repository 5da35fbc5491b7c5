package com.jalravan.android.main_ui.my_songs;

import android.content.Intent;
import android.view.View;

import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;

/**
 * Click on a created-list row; opens its detail screen.
 */
class CreatSongListFragment$3$1 implements View.OnClickListener {
    final CreatSongListFragment$3 owner;
    final String songListId;

    CreatSongListFragment$3$1(CreatSongListFragment$3 owner, String songListId) {
        this.owner = owner;
        this.songListId = songListId;
    }

    @Override
    public void onClick(View v) {
        Intent intent  = new Intent(owner.fragment.getActivity(), SongListDetailsActivity.class);
        intent.putExtra("songlistID",songListId);
        // From this screen the log id is always empty and matchRate is always 0.
        intent.putExtra("songListLogId", "");
        intent.putExtra("matchRate", 0);
        owner.fragment.startActivity(intent);
    }
}
