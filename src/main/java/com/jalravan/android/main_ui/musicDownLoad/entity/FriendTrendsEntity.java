/*
 * Holds one feed entry: its id, type, time, like and comment counts, the user who posted it, and a
 * payload.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * One entry of a feed (GET /my-following-feed, /user/{id}/feed).
 */
public class FriendTrendsEntity {
    private String _id;
    private String type;
    private String createdOn;
    private int numOfLikes;
    private int numOfComments;
    private RequestUser user;
    private PayloadsBean payloads;

    public String get_id() {
        return _id;
    }

    public String getType() {
        return type;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public int getNumOfLikes() {
        return numOfLikes;
    }

    public int getNumOfComments() {
        return numOfComments;
    }

    public RequestUser getUser() {
        return user;
    }

    public PayloadsBean getPayloads() {
        return payloads;
    }

    /**
     * The payload has a field for a user, a song list and a run log; nothing here ties them to
     * type, so any of them may be null and needs a check before use.
     */
    public static class PayloadsBean {
        private RequestUser user;
        private SongListEntity songList;
        private RequestRunLogEntity runLog;

        public RequestUser getUser() {
            return user;
        }

        public SongListEntity getSongList() {
            return songList;
        }

        public RequestRunLogEntity getRunLog() {
            return runLog;
        }
    }
}
