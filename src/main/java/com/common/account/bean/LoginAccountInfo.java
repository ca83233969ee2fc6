package com.common.account.bean;

import androidx.annotation.Keep;

/**
 * One account bound to the user: its server type and sub type, its login type text and openId.
 */
@Keep
public class LoginAccountInfo {
    private String loginType;
    private int type;
    private int subType;
    private String openId;

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public String getOpenId() {
        return openId;
    }

    @Override
    public String toString() {
        return "LoginAccountInfo{loginType='" + loginType + "', type=" + type + ", subType=" + subType
                + ", openId='" + openId + "'}";
    }
}
