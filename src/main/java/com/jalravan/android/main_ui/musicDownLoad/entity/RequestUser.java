package com.jalravan.android.main_ui.musicDownLoad.entity;

import common.model.response.ResPingLun;

import java.io.Serializable;

/**
 * A user as comments, messages and feeds carry it: {_id, headingImgUrl, nickname}.
 */
public class RequestUser extends ResPingLun.User implements Serializable {
    public RequestUser() {
    }

    public RequestUser(String id, String headingImgUrl, String nickname) {
        set_id(id);
        setHeadingImgUrl(headingImgUrl);
        setNickname(nickname);
    }

    public String getId() {
        return get_id();
    }
}
