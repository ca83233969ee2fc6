/*
 * Declares, without implementing, the calls the account module answers. Setup comes through init
 * with the Application, then a hook once the game's first scene has loaded, and onActivityResult
 * receives forwarded activity results. Several login entry points follow, one taking a type number
 * and a no-UI one taking credentials. State comes back as an int or as strings, and per-user data
 * is read and uploaded by key.
 */
package com.common.route.account;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * Route of the account module: login, login state, logout, cancel account and per-user game data.
 * The start registers its implementation in ModuleRegistry; CertificationHelper looks it up.
 */
public interface AccountLoginProvider {
    void init(Application application);

    void initInGameFirstSceneLoadEnd(Context context);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void serverLoginThirdSDK();

    void serverLoginApp();

    void serverLoginAppOtherType(int type);

    void serverTouristBindThridLogin();

    void serverLoginGetUnionCode(String type, String number);

    int serverLoginState();

    void forceLogin();

    void serverNoUiLoginApp(String type, String openId, String unionPassword);

    void serverClearUserData();

    void serverLoginExit();

    void serverLoginClearInfoStatic();

    void removeInterruptView();

    void serverChangeLoginAccount();

    void serverLoginShowUserCenter();

    void loginComStatic(int inOrOut, String transType);

    void serverLoginGetData(String key);

    void serverLoginUploadData(String key, String value, boolean urlEncoded);

    void serverSwitchAccount();

    void doAccountLoginOff();

    String serverLoginGetUserInfo(boolean server);

    void serverLoginGetData1_5(String key);

    void serverLoginUploadData1_5(String key, String value, boolean urlEncoded);

    String serverLoginSupportItemInfo();
}
