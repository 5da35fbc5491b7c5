/*
 * Packs an outside-account sign-in into one object: the login type, token, secret token and user
 * id of that account, plus the profile to store. Every value is a string, height and weight
 * included, and there are no getters or setters, so everything is fixed by the constructor.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * Body of POST /sign-in for an outside account (ThinkSNS): its tokens and the profile it brings.
 */
public class ThirdPartLoginEntity {
    private String loginType;
    private String thinkSnsToken;
    private String thinkSnsSecretToken;
    private String thinkSnsUId;
    private String height;
    private String weight;
    private String gender;
    private String nickname;
    private String headingImgUrl;
    private String introduction;
    private String birthday;

    /**
     * Arguments are stored in the declared order with no checks; a null argument stays null in the
     * body.
     */
    public ThirdPartLoginEntity(String loginType, String thinkSnsToken, String thinkSnsSecretToken,
            String thinkSnsUId, String height, String weight, String gender, String nickname,
            String headingImgUrl, String introduction, String birthday) {
        this.loginType = loginType;
        this.thinkSnsToken = thinkSnsToken;
        this.thinkSnsSecretToken = thinkSnsSecretToken;
        this.thinkSnsUId = thinkSnsUId;
        this.height = height;
        this.weight = weight;
        this.gender = gender;
        this.nickname = nickname;
        this.headingImgUrl = headingImgUrl;
        this.introduction = introduction;
        this.birthday = birthday;
    }
}
