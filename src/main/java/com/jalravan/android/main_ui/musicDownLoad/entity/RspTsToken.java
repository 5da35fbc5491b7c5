/*
 * Holds a sign-in answer: a numeric status, an OAuth token and secret, the uid, and profile values
 * such as cname, picture, intro, height and weight.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * ThinkSNS answer of authorize / signIn.
 */
public class RspTsToken {
    private int status;
    private String oauth_token;
    private String oauth_token_secret;
    private String uid;
    private String cname;
    private String headingImgUrl;
    private String intro;
    /**
     * height and weight are strings, so any arithmetic needs parsing first, and parsing an empty
     * string throws.
     */
    private String height;
    private String weight;

    public int getStatus() {
        return status;
    }

    public String getOauth_token() {
        return oauth_token;
    }

    public String getOauth_token_secret() {
        return oauth_token_secret;
    }

    public String getUid() {
        return uid;
    }

    public String getCname() {
        return cname;
    }

    public String getHeadingImgUrl() {
        return headingImgUrl;
    }

    public String getIntro() {
        return intro;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }
}
