/*
 * Collects profile edits through setters only; any field left unset goes out as null, or as 0 for
 * height and weight.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * Body of POST /settings: the user's profile.
 */
public class UserInfoEntity {
    private String nickname;
    private String headingImgUrl;
    private String gender;
    private int height;
    private int weight;
    private String birthday;
    private String introduction;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadingImgUrl(String headingImgUrl) {
        this.headingImgUrl = headingImgUrl;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Height and weight are ints here, while ThirdPartLoginEntity carries them as strings.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
