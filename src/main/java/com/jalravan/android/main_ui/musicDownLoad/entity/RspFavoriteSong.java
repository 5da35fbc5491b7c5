package com.jalravan.android.main_ui.musicDownLoad.entity;

import common.model.response.FavoritesRes;

/**
 * Answer of POST /favorites/songs.
 */
public class RspFavoriteSong extends FavoritesRes {
}
