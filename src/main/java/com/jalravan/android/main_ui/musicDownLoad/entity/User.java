/*
 * Describes a signed-in account and its profile in one shape shared by three sign-in routes. Each
 * constructor fills only its own route's fields and leaves the rest null, with sex 0. Only
 * nickname and loginType can be read back.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * Body of POST /wechat/sign-in: the account (WeChat, Weibo or phone) and the profile it brings;
 * also kept as the "user" preference.
 */
public class User {
    private String loginType;
    private String openid;
    private String unionid;
    private String mobile;
    private String nickname;
    private String headimgurl;
    private int sex;
    private String language;
    private String province;
    private String city;
    private String country;
    private String deviceId;
    private String platform;
    private String apiLevel;

    public User() {
    }

    /**
     * Phone route: sets mobile and the device fields deviceId, platform and apiLevel, but no
     * openid, location or sex.
     */
    public User(String loginType, String mobile, String nickname, String headimgurl, String deviceId,
            String platform, String apiLevel) {
        this.loginType = loginType;
        this.mobile = mobile;
        this.nickname = nickname;
        this.headimgurl = headimgurl;
        this.deviceId = deviceId;
        this.platform = platform;
        this.apiLevel = apiLevel;
    }

    /**
     * Takes city before province, while the next constructor takes province before city; passing
     * them in the wrong order swaps the two without any error.
     */
    public User(String loginType, String nickname, String headimgurl, String openid, String city,
            String province, String country, int sex) {
        this.loginType = loginType;
        this.nickname = nickname;
        this.headimgurl = headimgurl;
        this.openid = openid;
        this.city = city;
        this.province = province;
        this.country = country;
        this.sex = sex;
    }

    /**
     * Fullest route: adds unionid and language, and takes loginType last instead of first.
     */
    public User(String openid, String nickname, int sex, String province, String city, String country,
            String headimgurl, String unionid, String language, String loginType) {
        this.openid = openid;
        this.nickname = nickname;
        this.sex = sex;
        this.province = province;
        this.city = city;
        this.country = country;
        this.headimgurl = headimgurl;
        this.unionid = unionid;
        this.language = language;
        this.loginType = loginType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLoginType() {
        return loginType;
    }
}
