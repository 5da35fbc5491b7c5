package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * The feed entry a feedback message is about.
 */
public class RspMsgFeed {
    private String _id;

    public String get_id() {
        return _id;
    }
}
