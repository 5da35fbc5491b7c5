/*
 * Token reply whose accessToken comes from Gson key access_token or alternate accessToken; other
 * sample keys stay unmapped.
 */
package common.model.response;

import com.google.gson.annotations.SerializedName;

public class Token {

    // {"access_token":"<access-token>","expires_in":16560,"scope":"global","token_type":"bearer"}

    @SerializedName(value = "access_token", alternate = "accessToken")
    String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
