package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * One user of GET /recommend-following, with what they did last.
 */
public class FriendRecommendEntity {
    private RequestUser user;
    private SongListEntity songList;
    private String createdOn;

    public RequestUser getUser() {
        return user;
    }

    public SongListEntity getSongList() {
        return songList;
    }

    public String getCreatedOn() {
        return createdOn;
    }
}
