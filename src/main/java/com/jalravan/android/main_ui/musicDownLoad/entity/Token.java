/*
 * Carries a user id, an access token, an isNew flag and three thinkSns values, the same data as
 * RspThirdPartEntity in a different field order, with getters, setters and a toString.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

public class Token {

    /**
     * userId : <string>
     * accessToken : <string>
     * isNew : <bool>
     * thinkSnsSecretToken : <string>
     * thinkSnsToken : <string>
     * thinkSnsUId : <number>
     */

    private String userId;
    private String accessToken;
    private boolean isNew;
    private String thinkSnsSecretToken;
    private String thinkSnsToken;
    private int thinkSnsUId;

    @Override
    public String toString() {
        // Prints the fields in this class's own order, with userId first, so its text differs from
        // RspThirdPartEntity's even for equal values.
        return "Token{" +
                "userId='" + userId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", isNew=" + isNew +
                ", thinkSnsSecretToken='" + thinkSnsSecretToken + '\'' +
                ", thinkSnsToken='" + thinkSnsToken + '\'' +
                ", thinkSnsUId=" + thinkSnsUId +
                '}';
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Named getIsNew rather than isIsNew as in RspThirdPartEntity, so the two classes are not
     * interchangeable for code that looks getters up by name.
     */
    public boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public String getThinkSnsSecretToken() {
        return thinkSnsSecretToken;
    }

    public void setThinkSnsSecretToken(String thinkSnsSecretToken) {
        this.thinkSnsSecretToken = thinkSnsSecretToken;
    }

    public String getThinkSnsToken() {
        return thinkSnsToken;
    }

    public void setThinkSnsToken(String thinkSnsToken) {
        this.thinkSnsToken = thinkSnsToken;
    }

    public int getThinkSnsUId() {
        return thinkSnsUId;
    }

    public void setThinkSnsUId(int thinkSnsUId) {
        this.thinkSnsUId = thinkSnsUId;
    }
}
