/* Stand-in for the Mintegral new-interstitial handler (see out.MBFullScreenHandler). */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.MBFullScreenHandler;
import com.mbridge.msdk.out.RewardInfo;

public class MBNewInterstitialHandler extends MBFullScreenHandler {
    private NewInterstitialListener listener;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    protected void loaded() {
        if (listener != null) {
            listener.onLoadCampaignSuccess(ids);
            // Fired straight after onLoadCampaignSuccess in this stub; Mintegral fires it later,
            // once the ad's resources have downloaded.
            listener.onResourceLoadSuccess(ids);
        }
    }

    @Override
    protected void loadFailed(String msg) {
        if (listener != null) listener.onResourceLoadFail(ids, msg);
    }

    @Override
    protected void shown() {
        if (listener != null) listener.onAdShow(ids);
    }

    @Override
    protected void showFailed(String msg) {
        if (listener != null) listener.onShowFail(ids, msg);
    }

    @Override
    protected void clicked() {
        if (listener != null) listener.onAdClicked(ids);
    }

    @Override
    protected void completed() {
        if (listener != null) listener.onVideoComplete(ids);
    }

    @Override
    protected void closed(RewardInfo info) {
        if (listener != null) {
            listener.onAdCloseWithNIReward(ids, info);
            listener.onAdClose(ids, info);
        }
    }
}
