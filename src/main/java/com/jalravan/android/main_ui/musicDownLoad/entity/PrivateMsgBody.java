package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * Body of POST /private-messages: the friend's id and the text.
 */
public class PrivateMsgBody {
    private String to;
    private String content;

    public PrivateMsgBody(String to, String content) {
        this.to = to;
        this.content = content;
    }
}
