package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * Body of a reply to a comment: {"comment": ..., "replyTo": the comment's id}.
 */
public class CommentCommentBody extends CommentBody {
    private String replyTo;

    public CommentCommentBody(String comment, String replyTo) {
        super(comment);
        this.replyTo = replyTo;
    }
}
