package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * ThinkSNS answer carrying only a status (1: done).
 */
public class RspTsStatus {
    private int status;

    public int getStatus() {
        return status;
    }
}
