package com.jalravan.android.main_ui.musicDownLoad.ui.holder;

import android.content.Intent;
import android.view.View;

import com.jalravan.android.main_ui.musicDownLoad.entity.FriendTrendsEntity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.TrendsCommentActivity;

/**
 * Opens comments keyed by the trend's id, which differs from the song list id used for the detail
 * screen.
 */
class TrendsHolder$SongHolder$2 implements View.OnClickListener {
    final TrendsHolder.SongHolder holder;
    final FriendTrendsEntity entity;

    TrendsHolder$SongHolder$2(final TrendsHolder.SongHolder songHolder, final FriendTrendsEntity entity) {
        this.holder = songHolder;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(TrendsHolder.context, TrendsCommentActivity.class);
        intent.putExtra("id", entity.get_id());
        TrendsHolder.context.startActivity(intent);
    }
}
