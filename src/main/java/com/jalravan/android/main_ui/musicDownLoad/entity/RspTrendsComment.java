/*
 * Holds a feed entry's feedback page: the iLike flag, the likes, the comments, and the entry
 * itself as a FriendTrendsEntity.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

import java.util.List;

/**
 * Answer of GET /feed/{id}/feedbacks.
 */
public class RspTrendsComment {
    private boolean iLike;
    /**
     * likes here is a list of untyped elements, while each comment's likes is an int count.
     */
    private List<Object> likes;
    private List<CommentsBean> comments;
    private FriendTrendsEntity feed;

    public boolean isILike() {
        return iLike;
    }

    public List<Object> getLikes() {
        return likes;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    public FriendTrendsEntity getFeed() {
        return feed;
    }

    public static class CommentsBean {
        private String _id;
        private String comment;
        private String updatedOn;
        private int likes;
        /**
         * Each comment has its own iLike flag, separate from the entry's flag above.
         */
        private boolean iLike;
        private RequestUser user;
        /**
         * replyTo carries the answered comment's id, text, user and a deleted flag; a comment
         * whose answer has no replyTo keeps it null.
         */
        private ReplyToBean replyTo;

        public String get_id() {
            return _id;
        }

        public String getComment() {
            return comment;
        }

        public String getUpdatedOn() {
            return updatedOn;
        }

        public int getLikes() {
            return likes;
        }

        public boolean isILike() {
            return iLike;
        }

        public RequestUser getUser() {
            return user;
        }

        public ReplyToBean getReplyTo() {
            return replyTo;
        }

        public static class ReplyToBean {
            private String _id;
            private String comment;
            private boolean deleted;
            private RequestUser user;

            public String get_id() {
                return _id;
            }

            public String getComment() {
                return comment;
            }

            public boolean isDeleted() {
                return deleted;
            }

            public RequestUser getUser() {
                return user;
            }
        }
    }
}
