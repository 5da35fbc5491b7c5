package com.jalravan.android.main_ui.musicDownLoad.entity;

import common.model.response.MyCreatSongListEntity;

/**
 * A song list of GET /my-song-lists.
 */
public class RspMyCreateSongListEntity extends MyCreatSongListEntity {
}
