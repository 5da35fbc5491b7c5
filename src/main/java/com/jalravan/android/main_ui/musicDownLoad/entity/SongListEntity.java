package com.jalravan.android.main_ui.musicDownLoad.entity;

import common.model.response.SongsListEntity;

/**
 * A song list as other answers carry it (feed entries, messages, run logs).
 */
public class SongListEntity extends SongsListEntity {
}
