/*
 * Holds the fields of a login response and serialises itself to JSON with Gson on demand.
 * getLoginBeanJson builds the JSON once and caches it in loginBeanJson, so setters called
 * afterwards do not change the string it returns.
 */
package com.common.account.bean;

import account.login.LoginHelper;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.util.List;

/**
 * 描    述： 账号登录bean
 */
@Keep
public class LoginDateBean {
    private List<LoginAccountInfo> accountInfo;
    private String authCredential;
    private String gameDataDate;
    private String gameDataVer;
    private String leaveDay;
    /**
     * Cache for getLoginBeanJson. While it is null, Gson leaves it out of the JSON it builds,
     * since Gson skips null fields by default.
     */
    private String loginBeanJson;
    private String status;
    private String token;
    private String userId;
    /**
     * Starts as an empty LoginUserInfo rather than null, so getUserInfo returns an object unless
     * setUserInfo is given null.
     */
    private LoginUserInfo userInfo = new LoginUserInfo();

    public List<LoginAccountInfo> getAccountInfo() {
        return accountInfo;
    }

    public String getAuthCredential() {
        return authCredential;
    }

    public String getGameDataDate() {
        return gameDataDate;
    }

    public String getGameDataVer() {
        return gameDataVer;
    }

    public String getLeaveDay() {
        return leaveDay;
    }

    public String getLoginBeanJson() {
        // The cache is rebuilt only while it is empty. If toJson throws, the failure is logged and
        // the still-empty value is returned, so the next call tries again.
        if (TextUtils.isEmpty(loginBeanJson)) {
            try {
                loginBeanJson = new Gson().toJson(this);
            } catch (Exception e) {
                LoginHelper.log("LoginDateBean Exception : " + e);
            }
        }
        return loginBeanJson;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public LoginUserInfo getUserInfo() {
        return userInfo;
    }

    public void setAccountInfo(List<LoginAccountInfo> accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setAuthCredential(String authCredential) {
        this.authCredential = authCredential;
    }

    public void setGameDataDate(String gameDataDate) {
        this.gameDataDate = gameDataDate;
    }

    public void setGameDataVer(String gameDataVer) {
        this.gameDataVer = gameDataVer;
    }

    public void setLeaveDay(String leaveDay) {
        this.leaveDay = leaveDay;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserInfo(LoginUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        // loginBeanJson is left out, so the printed form does not nest the cached JSON.
        return "LoginDateBean{" +
                "status='" + status + '\'' +
                ", leaveDay='" + leaveDay + '\'' +
                ", token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", gameDataDate='" + gameDataDate + '\'' +
                ", gameDataVer='" + gameDataVer + '\'' +
                ", accountInfo=" + accountInfo +
                ", userInfo=" + userInfo +
                ", authCredential=" + authCredential +
                '}';
    }
}
