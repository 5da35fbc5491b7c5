package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * One entry of GET /favorites: a collected list ("list") or a favorite.
 */
public class RspCollectionEntity {
    private String type;
    private SongListEntity songList;

    public String getType() {
        return type;
    }

    public SongListEntity getSongList() {
        return songList;
    }
}
