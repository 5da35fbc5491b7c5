package common.model.request;

public class TrackObjectWrapper {
//    {"payloads": {"distanceStarted": 5000, "matchRate": 88, "repeat": false, "songListId": "53a0f4b0c371b1041dd78291", "_id": "53a0f5ffc371b1041dd78294", "tempoPlaned": 60, "timeStamp": "2014-06-22T17:27:40+00:00", "actionType": "owner", "songs": [{"timeStamp": "2014-06-22T17:28:40+00:00", "songId": "10004F994226D6E956873EFB299286D74", "songName": "Just Dance", "artist": "Lady Gaga", "link": "kw/oj5IfAzqrfAAI+hrZEg==", "linkType": "kw"}], "durationPlaned": 60}, "type": "CLIENT"}

    public static final String TYPE_USER = "USER";
    public static final String TYPE_CLIENT = "CLIENT";

    String type;
    /**
     * Typed Object, so a payload of any class can be wrapped.
     */
    Object payloads;

    /**
     * Any type string is accepted; only TYPE_USER and TYPE_CLIENT are defined here.
     */
    public TrackObjectWrapper(String type, Object payloads) {
        this.type = type;
        this.payloads = payloads;
    }
}
