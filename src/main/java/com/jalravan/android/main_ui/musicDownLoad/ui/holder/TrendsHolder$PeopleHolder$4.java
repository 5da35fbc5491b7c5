package com.jalravan.android.main_ui.musicDownLoad.ui.holder;

import android.content.Intent;
import android.view.View;

import com.jalravan.android.main_ui.musicDownLoad.entity.FriendTrendsEntity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.TrendsCommentActivity;

/**
 * Opens comments for this trend. The key is the trend's id, not any id from its payload.
 */
class TrendsHolder$PeopleHolder$4 implements View.OnClickListener {
    final TrendsHolder.PeopleHolder holder;
    final FriendTrendsEntity entity;

    TrendsHolder$PeopleHolder$4(final TrendsHolder.PeopleHolder peopleHolder, final FriendTrendsEntity entity) {
        this.holder = peopleHolder;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(TrendsHolder.context, TrendsCommentActivity.class);
        intent.putExtra("id", entity.get_id());
        TrendsHolder.context.startActivity(intent);
    }
}
