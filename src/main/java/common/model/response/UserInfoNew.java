/*
 * Read-only profile of the signed-in user; it is Serializable so it can be passed whole, and each
 * field has a getter only.
 */
package common.model.response;

import java.io.Serializable;

/**
 * The signed-in user's profile, GET /settings.
 */
public class UserInfoNew implements Serializable {
    private String _id;
    private String nickname;
    private String headingImgUrl;
    /**
     * gender is free text, not an enum.
     */
    private String gender;
    private int height;
    private int weight;
    /**
     * birthday is kept as unparsed text, while height and weight are ints.
     */
    private String birthday;
    private String introduction;

    public String get_id() {
        return _id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadingImgUrl() {
        return headingImgUrl;
    }

    public String getGender() {
        return gender;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getIntroduction() {
        return introduction;
    }
}
