package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * Answer of GET /has-my-new-following-feed: whether friends posted since the given time.
 */
public class BackFeedEntity {
    private boolean exists;

    public boolean isExists() {
        return exists;
    }
}
