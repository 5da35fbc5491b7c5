package com.jalravan.android.main_ui.musicDownLoad.ui.holder;

import android.content.Intent;
import android.view.View;

import com.jalravan.android.main_ui.musicDownLoad.entity.FriendTrendsEntity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.RunDetailActivity;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;

/**
 * Records the click event, then opens run detail using the run log's id. isOver is always false
 * when opened from this row.
 */
class TrendsHolder$RecordHolder$3 implements View.OnClickListener {
    final TrendsHolder.RecordHolder holder;
    final FriendTrendsEntity entity;

    TrendsHolder$RecordHolder$3(final TrendsHolder.RecordHolder recordHolder, final FriendTrendsEntity entity) {
        this.holder = recordHolder;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        ZhuGeUtils.addEvent("friend_status_run_detail_cilcked", "","");
        Intent intent = new Intent(TrendsHolder.context, RunDetailActivity.class);
        intent.putExtra("id", entity.getPayloads().getRunLog().get_id());
        intent.putExtra("isOver", false);
        TrendsHolder.context.startActivity(intent);
    }
}
