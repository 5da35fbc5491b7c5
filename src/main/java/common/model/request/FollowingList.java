/*
 * Read-only holder of one user in a following or follower list; the parser fills its fields, since
 * the class has no setters or constructor.
 */
package common.model.request;

/**
 * One user of GET /user/{id}/following or /follower.
 */
public class FollowingList {
    private String userId;
    private String nickname;
    private String headingImgUrl;
    private String introduction;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadingImgUrl() {
        return headingImgUrl;
    }

    public String getIntroduction() {
        return introduction;
    }
}
