package com.common.account.utils;

/**
 * The login types: the server's account type and sub type, and the login type text the game sends
 * and the SDK uses to pick an adapter (third-party accounts: their sub type; visitor: "0").
 */
public enum LoginFormat {
    WT(2, 1),
    QQ(2, 2),
    FB(2, 3),
    LINE(2, 5),
    GOOGLE(2, 7),
    GOOGLE_GAME_SERVICE(2, 8),
    VISITOR(5, 0),
    /** Login with the stored token. */
    ATM(0, -1);

    public final int type;
    public final int subType;

    LoginFormat(int type, int subType) {
        this.type = type;
        this.subType = subType;
    }

    public int getSubType() {
        return subType;
    }

    public String getLoginType() {
        return String.valueOf(subType);
    }

    /** The login type text of a server account (type, sub type). */
    public static String getLoginType(int type, int subType) {
        for (LoginFormat format : values()) {
            if (format.type == type && format.subType == subType) {
                return format.getLoginType();
            }
        }
        return String.valueOf(subType);
    }
}
