/*
 * Read-only profile of another user as parsed from the response; it has getters only, so each
 * field keeps the parser's value or its Java default (null, 0, false).
 */
package common.model.response;

/**
 * Another user's profile, GET /user/{id}.
 */
public class OtherUserInfo {
    private String userId;
    private String nickname;
    private String headingImgUrl;
    private String introduction;
    private int numberOfFeed;
    private int numberOfFollower;
    private int numberOfFollowing;
    private boolean isFollowed;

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

    public int getNumberOfFeed() {
        return numberOfFeed;
    }

    public int getNumberOfFollower() {
        return numberOfFollower;
    }

    public int getNumberOfFollowing() {
        return numberOfFollowing;
    }

    /**
     * The boolean field isFollowed gets an is-prefixed getter, which yields the doubled name
     * isIsFollowed.
     */
    public boolean isIsFollowed() {
        return isFollowed;
    }
}
