package com.jalravan.android.main_ui.musicDownLoad.entity;

import common.model.request.DiySongLists;

/**
 * Body of POST /my-song-lists/v2 that creates a list: name, song ids, tags and mode.
 */
public class CreateSongListEntity extends DiySongLists {
    public CreateSongListEntity(String name, String[] songs, String[] tags, int mode) {
        super(name, songs, tags, mode);
    }
}
