/*
 * Holds the profile as its fields were filled. Of these fields, openId alone can be changed
 * afterwards. toString leaves out icon and deviceId.
 */
package com.common.account.bean;

import androidx.annotation.Keep;

/**
 * The logged-in user's profile. userType is the account's sub type ("1", "2", "3", "5", "7", "8").
 */
@Keep
public class LoginUserInfo {
    private String userName;
    private String icon;
    private String openId;
    private String userType;
    /**
     * Stays false when the data does not set it.
     */
    private boolean visitorFlag;
    private String deviceId;

    public String getUserName() {
        return userName;
    }

    public String getIcon() {
        return icon;
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * The only setter, so openId is the one field that can be replaced once the profile is filled.
     */
    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUserType() {
        return userType;
    }

    public boolean isVisitorFlag() {
        return visitorFlag;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String toString() {
        return "LoginUserInfo{userName='" + userName + "', openId='" + openId + "', userType='" + userType
                + "', visitorFlag=" + visitorFlag + "}";
    }
}
