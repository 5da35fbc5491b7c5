package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * Answer of POST /shared-song-list; callers only wait for it to arrive.
 */
public class BackShareEntity {
}
