/*
 * Holds one notification: its id, time, sender and a nested body with an action type string and
 * the song list it concerns.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * One message of GET /message/notifications.
 */
public class ResNotificationEntity {
    private String _id;
    private String createdOn;
    private RequestUser from;
    private NotificationBean notification;

    public String get_id() {
        return _id;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public RequestUser getFrom() {
        return from;
    }

    public NotificationBean getNotification() {
        return notification;
    }

    public static class NotificationBean {
        /**
         * actionType is a plain string; nothing here limits its values, so callers compare it
         * themselves.
         */
        private String actionType;
        private SongListEntity songList;

        public String getActionType() {
            return actionType;
        }

        public SongListEntity getSongList() {
            return songList;
        }
    }
}
