package com.jalravan.android.main_ui.musicDownLoad.entity;

import common.model.request.CommentReq;

/**
 * Body of a comment on a song list or a feed entry: {"comment": ...}.
 */
public class CommentBody extends CommentReq {
    public CommentBody(String comment) {
        super(comment);
    }
}
