package com.jalravan.android.main_ui.musicDownLoad.ui.holder;

import android.content.Intent;
import android.view.View;

import com.jalravan.android.main_ui.musicDownLoad.entity.FriendTrendsEntity;
import com.jalravan.android.main_ui.my_account.OtherUserActivity;

/**
 * Opens the profile of the user inside the payload. For a follow trend, that is the followed user,
 * not the trend's author.
 */
class TrendsHolder$PeopleHolder$1 implements View.OnClickListener {
    final TrendsHolder.PeopleHolder holder;
    final FriendTrendsEntity entity;

    TrendsHolder$PeopleHolder$1(final TrendsHolder.PeopleHolder peopleHolder, final FriendTrendsEntity entity) {
        this.holder = peopleHolder;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(TrendsHolder.context, OtherUserActivity.class);
        intent.putExtra("userId", entity.getPayloads().getUser().getId());
        TrendsHolder.context.startActivity(intent);
    }
}
