package common.model.response;

public class TokenOfWX {
    // { "code": 200,
    //            "msg": "OK",
    //            "obj":
    //        {
    //            "isNew": true,
    //             "accessToken": "<access-token>"
    //         }
    //  }

    Boolean isNew;

    String accessToken;

    /**
     * Boxed Boolean, null when unset, so unboxing it into a boolean would throw.
     */
    public Boolean getIsNew() {
        return isNew;
    }

    public String getAccessToken() {
        return accessToken;
    }


}
