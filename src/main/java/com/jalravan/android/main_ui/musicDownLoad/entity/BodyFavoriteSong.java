/*
 * Hands the song id straight to FavoritesSongs, which builds the body.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

import common.model.request.FavoritesSongs;

/**
 * Body of POST /favorites/songs: {"songId": ...}.
 */
public class BodyFavoriteSong extends FavoritesSongs {
    public BodyFavoriteSong(String songId) {
        super(songId);
    }
}
