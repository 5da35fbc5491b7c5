/*
 * Holds an access token, a user id, an isNew flag and three thinkSns values, the same six fields
 * that Token carries, with getters, setters and a toString that prints them in declaration order.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

public class RspThirdPartEntity {

    /**
     * accessToken : <string>
     * isNew : <bool>
     * userId : <string>
     * thinkSnsToken : <string>
     * thinkSnsSecretToken : <string>
     * thinkSnsUId : <number>
     */

    private String accessToken;
    private boolean isNew;
    private String userId;
    private String thinkSnsToken;
    private String thinkSnsSecretToken;
    /**
     * Stored as an int, so a number above Integer.MAX_VALUE (2147483647) cannot be held here.
     */
    private int thinkSnsUId;

    @Override
    public String toString() {
        return "RspThirdPartEntity{" +
                "accessToken='" + accessToken + '\'' +
                ", isNew=" + isNew +
                ", userId='" + userId + '\'' +
                ", thinkSnsToken='" + thinkSnsToken + '\'' +
                ", thinkSnsSecretToken='" + thinkSnsSecretToken + '\'' +
                ", thinkSnsUId=" + thinkSnsUId +
                '}';
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Named isIsNew, while Token names the getter for the same flag getIsNew. Code that copies
     * data between the two classes, or tools that find getters by name, must use the matching
     * method.
     */
    public boolean isIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getThinkSnsToken() {
        return thinkSnsToken;
    }

    public void setThinkSnsToken(String thinkSnsToken) {
        this.thinkSnsToken = thinkSnsToken;
    }

    public String getThinkSnsSecretToken() {
        return thinkSnsSecretToken;
    }

    public void setThinkSnsSecretToken(String thinkSnsSecretToken) {
        this.thinkSnsSecretToken = thinkSnsSecretToken;
    }

    public int getThinkSnsUId() {
        return thinkSnsUId;
    }

    public void setThinkSnsUId(int thinkSnsUId) {
        this.thinkSnsUId = thinkSnsUId;
    }
}
