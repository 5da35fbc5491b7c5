package com.jalravan.android.main_ui.musicDownLoad.entity;

import common.model.response.DiySongListEntity;

/**
 * A song in the cart of picked songs, kept in the local database (id: the row key it gives).
 */
public class ShopCarSongEntity extends DiySongListEntity {
    private int id;
}
