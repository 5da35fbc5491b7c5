package com.jalravan.android.main_ui.musicDownLoad.ui.holder;

import android.content.Intent;
import android.view.View;

import com.jalravan.android.main_ui.musicDownLoad.entity.FriendTrendsEntity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.TrendsCommentActivity;

/**
 * Opens comments keyed by the trend's id, which differs from the run log id used by the detail
 * screen.
 */
class TrendsHolder$RecordHolder$4 implements View.OnClickListener {
    final TrendsHolder.RecordHolder holder;
    final  FriendTrendsEntity entity;

    TrendsHolder$RecordHolder$4(final TrendsHolder.RecordHolder recordHolder, final FriendTrendsEntity entity) {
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
