package com.jalravan.android.main_ui.musicDownLoad.ui.holder;

import android.content.Intent;
import android.view.View;

import com.jalravan.android.main_ui.musicDownLoad.entity.FriendTrendsEntity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.TrendsCommentActivity;

/**
 * Opens the comment screen for this trend. The key is the trend's own id, not the song list's id.
 */
class TrendsHolder$SongHolder$1 implements View.OnClickListener {
    final TrendsHolder.SongHolder holder;
    final FriendTrendsEntity entity;

    TrendsHolder$SongHolder$1(final TrendsHolder.SongHolder songHolder, final FriendTrendsEntity entity) {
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
