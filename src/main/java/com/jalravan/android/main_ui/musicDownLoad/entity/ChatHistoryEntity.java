/*
 * Holds one conversation's messages; each message has a direction, a creation time and its text
 * nested inside privateMessage.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

import java.util.List;

/**
 * Answer of GET /private-messages/{id}: the messages with one friend, oldest first.
 */
public class ChatHistoryEntity {
    private List<MessagesBean> messages;

    public List<MessagesBean> getMessages() {
        return messages;
    }

    public static class MessagesBean {
        private String direction;
        private String createdOn;
        private PrivateMessageBean privateMessage;

        public String getDirection() {
            return direction;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public PrivateMessageBean getPrivateMessage() {
            return privateMessage;
        }

        public static class PrivateMessageBean {
            private String content;

            /**
             * The text sits one level down, so reading it takes getPrivateMessage().getContent(),
             * which fails if privateMessage is null.
             */
            public String getContent() {
                return content;
            }
        }
    }
}
