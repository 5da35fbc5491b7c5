/*
 * Registration request body holding client id, client secret and channel id, all set by the
 * constructor.
 */
package common.model.request;

public class Register {
    String clientId;
    String clientSecret;
    String channelId;

    public Register(String clientId, String clientSecret, String channelId) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.channelId = channelId;
    }
}
