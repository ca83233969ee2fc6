package com.common.common.helper;

import java.util.HashMap;

import app.channel.AppLog;

/**
 * Entry of the ad framework. Statistics events reach it here: the game being entered and the
 * level being played decide the ad scenes.
 */
public class AdsManagerHelper {

    private static final String TAG = "COM-AdsManagerHelper";
    private static final AdsManagerHelper instance = new AdsManagerHelper();
    private String gameName = "";
    private String modeLevel = "";

    public static AdsManagerHelper getInstance() {
        return instance;
    }

    public void onNewEvent(String eventName, HashMap<String, Object> params) {
        AppLog.log(TAG, "event " + eventName + " in " + gameName + "/" + modeLevel);
    }

    public void onEnterGame(String gameName) {
        this.gameName = gameName;
    }

    public void modeLevel(String eventName, String level) {
        this.modeLevel = level;
    }
}
