package com.jalravan.android.main_ui.musicDownLoad.ui.holder;

import android.content.Intent;
import android.view.View;

import com.jalravan.android.main_ui.musicDownLoad.entity.FriendTrendsEntity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.TrendsCommentActivity;

/**
 * Opens the comment screen for this trend. The key is the trend's own id, not the run log's id.
 */
class TrendsHolder$RecordHolder$2 implements View.OnClickListener {
    final TrendsHolder.RecordHolder holder;
    final  FriendTrendsEntity entity;

    TrendsHolder$RecordHolder$2(final TrendsHolder.RecordHolder recordHolder, final FriendTrendsEntity entity) {
        this.holder = recordHolder;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(TrendsHolder.context, TrendsCommentActivity.class);
        intent.putExtra("id", entity.get_id());
        TrendsHolder.context.startActivity(intent);
    }
}
