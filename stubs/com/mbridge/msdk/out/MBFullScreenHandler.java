/* Stand-in for what the Mintegral full-screen handlers share (the stand-in's own base): a load answers
   on the main looper (loaded; no-fill for a unit marked empty; an error before init or for an empty
   bid token); show lays a
   full-screen view tagged "mbridge_ad" over the activity: a tap on it is a click, a tap on the view
   tagged "mbridge_close" ends the video, which then counts as watched, and closes the ad. */
package com.mbridge.msdk.out;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.mbridge.msdk.MBridgeSDK;

import standin.FullScreenAd;

public abstract class MBFullScreenHandler {
    private static int serial;

    protected final Context context;
    protected final MBridgeIds ids;
    private boolean ready;
    private String requestId = "";

    protected MBFullScreenHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    protected abstract void loaded();

    protected abstract void loadFailed(String msg);

    protected abstract void shown();

    protected abstract void showFailed(String msg);

    protected abstract void clicked();

    protected abstract void completed();

    protected abstract void closed(RewardInfo info);

    public boolean isReady() {
        return ready;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCreativeIdWithUnitId() {
        return ids.getUnitId() + "_" + requestId;
    }

    public void load() {
        loadBid(null);
    }

    /** Loads the ad a bid won; bidToken null for a waterfall load. */
    protected void loadBid(final String bidToken) {
        MBridgeSDK.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (bidToken != null && bidToken.isEmpty()) {
                    loadFailed("bid token is empty");
                } else if (!MBridgeSDK.isInitialized()) {
                    loadFailed("sdk not initialized");
                } else if (MBridgeSDK.isEmpty(ids.getUnitId())) {
                    loadFailed("no fill");
                } else {
                    synchronized (MBFullScreenHandler.class) {
                        requestId = ids.getUnitId() + "-" + (++serial);
                    }
                    ready = true;
                    loaded();
                }
            }
        });
    }

    public void show() {
        if (!ready || !(context instanceof Activity)) {
            showFailed("ad not ready");
            return;
        }
        ready = false;
        FullScreenAd.show((Activity) context, "mbridge", Color.rgb(120, 40, 20), this::clicked, () -> {
            completed();
            closed(new RewardInfo(true));
        });
        shown();
    }
}
