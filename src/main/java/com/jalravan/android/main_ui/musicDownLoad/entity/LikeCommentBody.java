package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * Body of a like or unlike of one comment.
 */
public class LikeCommentBody {
    private String commentId;

    public LikeCommentBody(String commentId) {
        this.commentId = commentId;
    }
}
