package com.common.route;

import app.callback.GameCallbackHelper;

/** Route from the SDK's modules to the game's callbacks. */
public class UserGameHelperRoute {

    private static final UserGameHelperRoute instance = new UserGameHelperRoute();

    public static UserGameHelperRoute getInstance() {
        return instance;
    }

    /** Online parameter load state to the game (callback 83). */
    public void onlineParamLoadStateCallBack(int code) {
        GameCallbackHelper.getInstance().notifyOnlineParamLoadState(code);
    }
}
