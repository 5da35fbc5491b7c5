package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * Answer of the nickname check: true when the name may be used (fastjson fills it by its setter).
 */
public class BackFilterNickName {
    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
