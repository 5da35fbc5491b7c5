/*
 * Wraps one song list id as a body. The empty constructor leaves it null until setSongListId is
 * called.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

public class ShareSongListBody {
    private String songListId;

    public ShareSongListBody() {
    }

    public ShareSongListBody(String songListId) {
        this.songListId = songListId;
    }

    public String getSongListId() {
        return songListId;
    }

    public void setSongListId(String songListId) {
        this.songListId = songListId;
    }
}
