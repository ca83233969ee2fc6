/* Stand-in for the Mintegral rewarded video handler (see MBFullScreenHandler). */
package com.mbridge.msdk.out;

import android.content.Context;

public class MBRewardVideoHandler extends MBFullScreenHandler {
    private RewardVideoListener listener;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void loaded() {
        if (listener != null) {
            listener.onLoadSuccess(ids);
            // Fired straight after onLoadSuccess in this stub; Mintegral fires it later, once the
            // video has downloaded.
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
        if (listener != null) listener.onAdClose(ids, info);
    }
}
