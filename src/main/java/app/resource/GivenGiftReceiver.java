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
