package com.jalravan.android.main_ui.musicDownLoad.entity;

import common.model.response.DoneRes;

/**
 * Answer of a delete, unlike, read or send: {"done": true}.
 */
public class BackDeleteCommentEntity extends DoneRes {
}
