package callback;

import core.AdPlatformAdapter;

/**
 * What an adapter reports back to the mediation that created it. Every ad format's listener type
 * is this one.
 */
public interface AdCallback {
    void onRequestSuccess(AdPlatformAdapter adapter);

    void onRequestFail(AdPlatformAdapter adapter, int code, String msg);

    void onShow(AdPlatformAdapter adapter);

    void onShowFail(AdPlatformAdapter adapter, int code, String msg);

    void onClick(AdPlatformAdapter adapter);

    void onClose(AdPlatformAdapter adapter);

    void onReward(AdPlatformAdapter adapter, String rewardName);

    /** A client-side bid's price (0: no bid). */
    void onBidPrice(AdPlatformAdapter adapter, double price);
}
