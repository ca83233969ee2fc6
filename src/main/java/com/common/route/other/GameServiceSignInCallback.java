package com.common.route.other;

/** Result of a game-services (Play Games) sign-in. */
public interface GameServiceSignInCallback {
    void onSignInFailed(int code, String msg);

    void onSignInSuccess(String data);
}
