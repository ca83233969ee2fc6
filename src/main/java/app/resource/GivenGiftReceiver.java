package app.resource;

import app.callback.GameCallbackHelper;

/**
 * The SDK's asynchronous results to the game: each member hands its result to the matching
 * GameCallbackHelper notify method.
 */
public final class GivenGiftReceiver {

    private GivenGiftReceiver() {
    }

    public static void onCheckNeedCertificationResult(int result) {
        GameCallbackHelper.getInstance().notifyNeedCertification(result);
    }

    public static void onShowCertificationResult(int result) {
        GameCallbackHelper.getInstance().notifyCertification(result);
    }

    public static void onCheckCertificationedResult(int result) {
        GameCallbackHelper.getInstance().notifyCheckCertificationed(result);
    }

    public static void onGdprComplete(int requestType, int stateCode, String msg) {
        GameCallbackHelper.getInstance().notifyShowGDPRInApp(requestType, stateCode, msg);
    }

    public static void onThirdSensitiveInfoResult(String result) {
        GameCallbackHelper.getInstance().notifyCheckThirdSensitiveInfo(result);
    }
}
