package com.jalravan.android.main_ui;

import android.content.Intent;
import android.view.View;

import com.jalravan.android.main_ui.musicDownLoad.entity.ResSongListCommentsEntity;
import com.jalravan.android.main_ui.my_account.OtherUserActivity;

/**
 * Avatar tap opens the commenter's profile. It is attached only when the comment has a head image
 * URL.
 */
class PingLunFragment$3$2 implements View.OnClickListener {
    final PingLunFragment$3 listAction;
    final ResSongListCommentsEntity.Comments comments;

    PingLunFragment$3$2(PingLunFragment$3 pingLunFragment_3, ResSongListCommentsEntity.Comments comments) {
        this.listAction = pingLunFragment_3;
        this.comments = comments;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.listAction.fragment.context, OtherUserActivity.class);
        intent.putExtra("userId", this.comments.getUser().getId());
        this.listAction.fragment.context.startActivity(intent);
    }
}
