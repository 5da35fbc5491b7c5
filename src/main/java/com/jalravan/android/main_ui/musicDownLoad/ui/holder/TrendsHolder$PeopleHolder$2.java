package com.jalravan.android.main_ui.musicDownLoad.ui.holder;

import android.content.Intent;
import android.view.View;

import com.jalravan.android.main_ui.musicDownLoad.entity.FriendTrendsEntity;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.TrendsCommentActivity;

/**
 * Opens the comment screen keyed by the trend's own id. The same screen serves every kind of
 * trend.
 */
class TrendsHolder$PeopleHolder$2 implements View.OnClickListener {
    final TrendsHolder.PeopleHolder holder;
    final FriendTrendsEntity entity;

    TrendsHolder$PeopleHolder$2(final TrendsHolder.PeopleHolder peopleHolder, final FriendTrendsEntity entity) {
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
