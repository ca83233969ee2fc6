package app.resource;

import java.util.List;
import java.util.Map;

import app.callback.GameCallbackHelper;

/**
 * The SDK's asynchronous results to the game: each member hands its result to the matching
 * GameCallbackHelper notify method.
 */
public final class GivenGiftReceiver {

    private GivenGiftReceiver() {
    }

    public static void onGivenGiftResult(List<Map<String, String>> giftList) {
        GameCallbackHelper.getInstance().notifyQryGivenGift(giftList);
    }

    public static void onExternalPurchaseResult(String orderId, String json) {
        GameCallbackHelper.getInstance().notifyExternalPurchaseSuccess(orderId, json);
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
