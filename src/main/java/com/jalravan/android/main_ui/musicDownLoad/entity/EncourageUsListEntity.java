/*
 * Holds one ranking row: an artist's id, name and picture address with a count of users, read
 * through getters only.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * One artist of GET /inspiring/artist-ranking.
 */
public class EncourageUsListEntity {
    private String artistId;
    private String name;
    private String headingImgUrl;
    private int numberOfUsers;

    public String getArtistId() {
        return artistId;
    }

    public String getName() {
        return name;
    }

    public String getHeadingImgUrl() {
        return headingImgUrl;
    }

    public int getNumberOfUsers() {
        return numberOfUsers;
    }
}
