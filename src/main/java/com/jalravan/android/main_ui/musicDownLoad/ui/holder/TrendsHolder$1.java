package com.jalravan.android.main_ui.musicDownLoad.ui.holder;

import android.content.Intent;
import android.view.View;

import com.jalravan.android.main_ui.SongListDetails.SongListDetailsActivity;
import com.jalravan.android.main_ui.musicDownLoad.entity.SongListEntity;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;

/**
 * Records the click event, then opens details of the song list captured at bind time. It passes an
 * empty log id and a match rate of 0, since no run is linked here.
 */
class TrendsHolder$1 implements View.OnClickListener {
    final TrendsHolder holder;
    final  SongListEntity songList;

    TrendsHolder$1(final TrendsHolder trendsHolder, final SongListEntity songList) {
        this.holder = trendsHolder;
        this.songList = songList;
    }

    @Override
    public void onClick(View view) {
        ZhuGeUtils.addEvent("friend_status_SL_clicked", "","");
        Intent intent = new Intent(TrendsHolder.context, SongListDetailsActivity.class);
        intent.putExtra("songlistID", songList.get_id());
        intent.putExtra("songListLogId", "");
        intent.putExtra("matchRate", 0);
        TrendsHolder.context.startActivity(intent);

    }
}
