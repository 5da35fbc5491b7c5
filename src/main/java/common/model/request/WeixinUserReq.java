package common.model.request;

/**
 * The WeChat profile sent to sign in.
 */
public class WeixinUserReq {
    private String openid;
    private String nickname;
    private int sex;
    private String headimgurl;

    public String getNickname() {
        return nickname;
    }
}
