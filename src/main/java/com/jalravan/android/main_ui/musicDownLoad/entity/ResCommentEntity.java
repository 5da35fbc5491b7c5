/*
 * Holds one feedback message: its id, type, time, the sender, and what it concerns.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * One message of GET /message/feedback/v2: a comment or a like on the user's list, comment or feed
 * entry.
 */
public class ResCommentEntity {
    private String _id;
    private String type;
    private String createdOn;
    private RequestUser from;
    /**
     * comment and mycomment use the same Comments type; songList and feed point at the list or the
     * feed entry, and a field the answer leaves out stays null.
     */
    private ResSongListCommentsEntity.Comments comment;
    private ResSongListCommentsEntity.Comments mycomment;
    private SongListEntity songList;
    private RspMsgFeed feed;

    public String get_id() {
        return _id;
    }

    public String getType() {
        return type;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public RequestUser getFrom() {
        return from;
    }

    public ResSongListCommentsEntity.Comments getComment() {
        return comment;
    }

    public ResSongListCommentsEntity.Comments getMycomment() {
        return mycomment;
    }

    public SongListEntity getSongList() {
        return songList;
    }

    public RspMsgFeed getFeed() {
        return feed;
    }
}
