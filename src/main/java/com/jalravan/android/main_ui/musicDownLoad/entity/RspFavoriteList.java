package com.jalravan.android.main_ui.musicDownLoad.entity;

import common.model.response.FavoritesRps;

/**
 * One liked song of GET /favorites/songs.
 */
public class RspFavoriteList extends FavoritesRps {
}
