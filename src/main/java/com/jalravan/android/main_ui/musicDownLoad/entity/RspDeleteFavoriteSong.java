package com.jalravan.android.main_ui.musicDownLoad.entity;

import common.model.response.DoneRes;

/**
 * Answer of DELETE /favorites/songs/{id}: {"done": true}.
 */
public class RspDeleteFavoriteSong extends DoneRes {
}
