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
}
