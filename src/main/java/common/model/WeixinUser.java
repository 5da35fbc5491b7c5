package common.model;

/**
 * The signed-in WeChat user, kept as JSON under "wx_user".
 */
public class WeixinUser {
    private String nickname;
    private String headimgurl;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
