package com.jalravan.android.main_ui.musicDownLoad.ui.holder;

import android.content.Intent;
import android.view.View;

import com.jalravan.android.main_ui.musicDownLoad.entity.FriendTrendsEntity;
import com.jalravan.android.main_ui.my_account.OtherUserActivity;

/**
 * Opens the payload user's profile, meaning the person who was followed, not the author shown in
 * the row header.
 */
class TrendsHolder$PeopleHolder$3 implements View.OnClickListener {
    final TrendsHolder.PeopleHolder holder;
    final FriendTrendsEntity entity;

    TrendsHolder$PeopleHolder$3(final TrendsHolder.PeopleHolder peopleHolder, final FriendTrendsEntity entity) {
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
