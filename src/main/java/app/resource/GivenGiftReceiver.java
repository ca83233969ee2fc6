package app.resource;

import app.callback.GameCallbackHelper;

/**
 * The SDK's asynchronous results to the game: each member hands its result to the matching
 * GameCallbackHelper notify method.
 */
public final class GivenGiftReceiver {

    private GivenGiftReceiver() {
    }

    public static void onLocationByIp(String code, String msg) {
        GameCallbackHelper.getInstance().notifyLocationByIp(code, msg);
    }

    public static void onLocationResult(int code, String country, String state, String city, String subLocality,
                                        double latitude, double longitude) {
        GameCallbackHelper.getInstance().notifyLocation(code, country, state, city, subLocality, latitude, longitude);
    }

    public static void onCopyResult(int code) {
        GameCallbackHelper.getInstance().notifyCopy2SystemDCIM(code);
    }

    public static void onPhotoPicked(String path) {
        GameCallbackHelper.getInstance().notifyGalleryPickPath(path);
    }

    public static void onPermissionResult(boolean granted) {
        GameCallbackHelper.getInstance().notifyPhotoPermission(granted);
    }

    public static void onPhotoCameraResult(int type, int granted) {
        GameCallbackHelper.getInstance().notifyPhotoResult(type, granted);
    }

    // Login with the SDK's own login UI (callbacks 1, 3, 6) and without it (callbacks 2, 4, 7).

    public static void onSdkLoginResult(int result) {
        GameCallbackHelper.getInstance().notifyServerLoginResult(result, "");
    }

    public static void onSdkLoginError(int result, String serverCode) {
        GameCallbackHelper.getInstance().notifyServerLoginResult(result, serverCode);
    }

    public static void onServerLoginResult(int result) {
        GameCallbackHelper.getInstance().notifyServerLoginResult(result, "");
    }

    public static void onLoginResult(String state) {
        GameCallbackHelper.getInstance().notifyServerNoUiLogin(state, "");
    }

    public static void onLoginError(String state, String serverCode) {
        GameCallbackHelper.getInstance().notifyServerNoUiLogin(state, serverCode);
    }

    public static void onNoUiLoginResult(String state) {
        GameCallbackHelper.getInstance().notifyServerNoUiLogin(state, "");
    }

    public static void onSdkKickedOffline() {
        GameCallbackHelper.getInstance().notifyServerLoginStateInvalid();
    }

    public static void onKickedOffline() {
        GameCallbackHelper.getInstance().notifyServerNoUiLoginTokenInvalid();
    }

    public static void onSdkLogout() {
        GameCallbackHelper.getInstance().notifyServerLoginStateExit();
    }

    public static void onLogout() {
        GameCallbackHelper.getInstance().notifyServerNoUiLoginAccountExit();
    }

    public static void onUnregistered() {
        GameCallbackHelper.getInstance().notifyServerLoginUserOver();
    }

    /** The channel login of the old entry points (callback 11). */
    public static void onLoginResult(int code, String userInfo) {
        GameCallbackHelper.getInstance().notifyLogin(code, userInfo);
    }

    public static void onCurrentUserInfo(String userInfo) {
        GameCallbackHelper.getInstance().notifyLoginGetUserInfo(userInfo);
    }

    // Per-user game data (callbacks 9, 10).

    public static void onUploadResult(int code, String key) {
        GameCallbackHelper.getInstance().notifyServerLoginUploadData(code, key);
    }

    public static void onDownloadResult(int code, String key, String value) {
        GameCallbackHelper.getInstance().notifyServerLoginGetData(code, key, value);
    }

    public static void onInterstitialResult(int result) {
        GameCallbackHelper.getInstance().notifyInterstitialResult(result);
    }

    public static void onInterstitialClose() {
        GameCallbackHelper.getInstance().notifyInterstitialClose();
    }

    public static void onRewardVideoButtonStatus(int status) {
        GameCallbackHelper.getInstance().notifyRewardVideoButtonStatus(status);
    }

    public static void onVideoPlay(int videoFlag, int result, long actionTime) {
        GameCallbackHelper.getInstance().notifyVideoPlay(videoFlag, result, actionTime);
    }

    public static void onGameOverBigAds(int result) {
        GameCallbackHelper.getInstance().notifyGameOverBigAds(result);
    }

    public static void onAdsClick(int adzType) {
        GameCallbackHelper.getInstance().notifyAdsClick(adzType);
    }
}
