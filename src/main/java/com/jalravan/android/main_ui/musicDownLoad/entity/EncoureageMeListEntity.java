/*
 * Same shape as EncourageUsListEntity, but it carries a step count where that class has
 * numberOfUsers.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * One artist of GET /inspiring/me/artist-ranking.
 */
public class EncoureageMeListEntity {
    private String artistId;
    private String name;
    private String headingImgUrl;
    private int stepCount;

    public String getArtistId() {
        return artistId;
    }

    public String getName() {
        return name;
    }

    public String getHeadingImgUrl() {
        return headingImgUrl;
    }

    public int getStepCount() {
        return stepCount;
    }
}
