/* Stand-in for the Mintegral interstitial video handler (see out.MBFullScreenHandler). */
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;

import com.mbridge.msdk.out.MBFullScreenHandler;
import com.mbridge.msdk.out.RewardInfo;

public class MBInterstitialVideoHandler extends MBFullScreenHandler {
    private InterstitialVideoListener listener;

    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void loaded() {
        if (listener != null) {
            listener.onLoadSuccess(ids);
            // Fired straight after onLoadSuccess in this stub; Mintegral fires it later, once the
            // video itself has downloaded.
            listener.onVideoLoadSuccess(ids);
        }
    }

    @Override
    protected void loadFailed(String msg) {
        if (listener != null) listener.onVideoLoadFail(ids, msg);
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
        if (listener != null) listener.onVideoAdClicked(ids);
    }

    @Override
    protected void completed() {
        if (listener != null) listener.onVideoComplete(ids);
    }

    @Override
    protected void closed(RewardInfo info) {
        if (listener != null) {
            listener.onAdCloseWithIVReward(ids, info);
            listener.onAdClose(ids, info);
        }
    }
}
