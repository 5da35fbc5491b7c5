/*
 * Holds one row of the conversation list: the friend, the last message text, the unread count and
 * the time of the last update.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * One conversation of GET /private-messages/stats.
 */
public class ResPrivateMsgEntity {
    private RequestUser friend;
    private String lastMessage;
    private int unReadCount;
    private String updatedOn;

    public RequestUser getFriend() {
        return friend;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }
}
