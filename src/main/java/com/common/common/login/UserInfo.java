package com.common.common.login;

import androidx.annotation.Keep;

/**
 * A user of the old login (1.0), as it was stored, and as the current login rebuilds it.
 */
@Keep
public class UserInfo {
    public enum UserType {
        TOURIST, WECHAT, QQ, FACEBOOK, LINE, APP, GOOGLE, GOOGLE_GAME_SERVICE, SDK
    }

    public UserType type;
    public String userId;
    public String openId;
    public String userName;
    public String nickName;
    public String icon;
    public String unionId;
    public String authCredential;
    public String loginType;
}
