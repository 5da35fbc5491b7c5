package com.jalravan.android.main_ui.musicDownLoad.entity;

import java.util.List;

/**
 * Answer of GET /private-messages/{id}: the friend and the messages, oldest first.
 */
public class ChatHistoryEntity {
    private RequestUser friend;
    private List<MessagesBean> messages;

    public RequestUser getFriend() {
        return friend;
    }

    public List<MessagesBean> getMessages() {
        return messages;
    }

    public static class MessagesBean {
        private String _id;
        private String direction;
        private String createdOn;

        public String get_id() {
            return _id;
        }

        public String getDirection() {
            return direction;
        }

        public String getCreatedOn() {
            return createdOn;
        }
    }
}
