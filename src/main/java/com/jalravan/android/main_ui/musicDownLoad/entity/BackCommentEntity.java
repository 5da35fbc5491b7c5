package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * Answer of a like or a comment; callers only wait for it to arrive.
 */
public class BackCommentEntity {
}
