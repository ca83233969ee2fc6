package com.common.common.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import adlistener.AdCallbackV2;
import adlistener.InterstitialVideoParams;
import app.lifecycle.UserAppHelper;
import bidding.BidClient;
import bidding.BidRequest;
import bidding.BidResult;
import callback.NativeAdCallback;
import callbacks.InterstitialParams;
import config.AdConfig2;
import core.AdPlatformAdapter;
import mediation.NativeAdAdapterBase;
import nativead.NativeGameAdContainer;
import v4.AdPlatformManager;

/**
 * One ad zone's waterfall: asks the zone's platforms in order, each with a fresh adapter and the
 * zone's time limit, until one fills; keeps that adapter until it is shown, then until it closes.
 * A server-to-server platform bids first: its bid must reach the platform's price to be loaded;
 * so does a client-side (C2S) platform's own bid.
 */
public class AdSlot implements AdCallbackV2, NativeAdCallback, InterstitialParams, InterstitialVideoParams {

    /** What the slot tells its owner; each owner overrides what it needs. */
    public static class Listener {
        public void onLoaded(AdSlot slot) {
        }

        public void onFailed(AdSlot slot) {
        }

        public void onShown(AdSlot slot) {
        }

        public void onShowFailed(AdSlot slot) {
        }

        public void onClicked(AdSlot slot) {
        }

        public void onClosed(AdSlot slot) {
        }

        public void onRewarded(AdSlot slot) {
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final AdConfig2 adz;
    private final ViewGroup rootView;
    private final Listener listener;
    private AdPlatformAdapter loading;
    private AdPlatformAdapter ready;
    private AdPlatformAdapter showing;
    private AdPlatformAdapter c2sBidder;
    private int next;

    AdSlot(AdConfig2 adz, ViewGroup rootView, Listener listener) {
        this.adz = adz;
        this.rootView = rootView;
        this.listener = listener;
    }

    /** Starts a round unless one runs or an ad waits to be shown. */
    public void request(Context ctx) {
        if (loading != null || isReady()) return;
        if (ready != null) drop(ready);
        ready = null;
        next = 0;
        requestNext(ctx);
    }

    private void requestNext(Context ctx) {
        while (ctx instanceof Activity && next < adz.plats.size()) {
            AdPlatformAdapter a = AdPlatformManager.getInstance().newAdapter(rootView, ctx, adz, adz.plats.get(next++), this);
            if (a == null) continue;
            loading = a;
            if (AdPlatformManager.getInstance().isS2S(a)) {
                bid(a);
                return;
            }
            if (a.isPreLoadBid()) {
                if (a.preLoadBid() != null) {
                    c2sBidder = a;
                    MAIN.postDelayed(c2sTimeOut, adz.reqOutTime * 1000L);
                    return;
                }
                drop(a);
                continue;
            }
            if (a.handle(adz.reqOutTime)) return;
            drop(a);
        }
        loading = null;
        listener.onFailed(this);
    }

    /** Asks the bid server off the main thread; the answer comes back in onBid. */
    private void bid(final AdPlatformAdapter a) {
        UserAppHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                BidRequest req = a.preLoadBid();
                final BidResult result = req == null ? null : BidClient.request(req, adz.reqOutTime * 1000);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        onBid(a, result);
                    }
                });
            }
        });
    }

    /** A won bid is loaded; no bid or a lost one passes the round to the next platform. */
    private void onBid(AdPlatformAdapter a, BidResult result) {
        if (a != loading) return;
        double floor = a.getConfigAdPrice();
        boolean win = result != null && result.getPrice() > 0 && result.getPrice() >= floor;
        if (result != null) {
            a.onBidResult(result);
            a.receiveBidResult(win, floor, "USD", null);
        }
        if (win && a.handle(adz.reqOutTime)) return;
        drop(a);
        requestNext(a.ctx);
    }

    /** A client-side bid that has not answered in the zone's time counts as no bid. */
    private final Runnable c2sTimeOut = new Runnable() {
        @Override
        public void run() {
            if (c2sBidder != null) onBidPrice(c2sBidder, 0);
        }
    };

    /** A client-side bid that reaches the platform's price is loaded, else the next platform is asked. */
    @Override
    public void onBidPrice(AdPlatformAdapter a, double price) {
        if (a != c2sBidder || a != loading) return;
        c2sBidder = null;
        MAIN.removeCallbacks(c2sTimeOut);
        double floor = a.getConfigAdPrice();
        boolean win = price > 0 && price >= floor;
        a.receiveBidResult(win, floor, "USD", null);
        if (win && a.handle(adz.reqOutTime)) return;
        drop(a);
        requestNext(a.ctx);
    }

    public boolean isReady() {
        return ready != null && ready.isLoaded();
    }

    public boolean isShowing() {
        return showing != null;
    }

    /** Shows the ready ad; limitSize is for native ads. False when none is ready. */
    public boolean show(NativeGameAdContainer.LimitSize limitSize) {
        if (!isReady()) return false;
        showing = ready;
        ready = null;
        if (showing instanceof NativeAdAdapterBase) {
            ((NativeAdAdapterBase) showing).startShowAd(limitSize);
        } else {
            showing.startShowAd();
        }
        return true;
    }

    /** Takes the shown ad away. */
    public void close() {
        AdPlatformAdapter a = showing;
        showing = null;
        if (a != null) drop(a);
    }

    void onPause() {
        if (showing != null) showing.onPause();
    }

    void onResume() {
        if (showing != null) showing.onResume();
    }

    private void drop(AdPlatformAdapter a) {
        if (loading == a) loading = null;
        a.finish();
        a.onFinishClearCache();
    }

    @Override
    public void onRequestSuccess(AdPlatformAdapter adapter) {
        if (adapter != loading) return;
        // a price that came with the fill must reach the platform's price, as a bid in onBidPrice
        double floor = adapter.getConfigAdPrice();
        if (adapter.bidPrice > 0 && adapter.bidPrice < floor) {
            adapter.receiveBidResult(false, floor, "USD", null);
            drop(adapter);
            requestNext(adapter.ctx);
            return;
        }
        loading = null;
        ready = adapter;
        listener.onLoaded(this);
    }

    @Override
    public void onRequestFail(AdPlatformAdapter adapter, int code, String msg) {
        if (adapter != loading) return;
        drop(adapter);
        requestNext(adapter.ctx);
    }

    @Override
    public void onShow(AdPlatformAdapter adapter) {
        if (adapter == showing) listener.onShown(this);
    }

    @Override
    public void onShowFail(AdPlatformAdapter adapter, int code, String msg) {
        if (adapter == showing) listener.onShowFailed(this);
    }

    @Override
    public void onClick(AdPlatformAdapter adapter) {
        if (adapter == showing) listener.onClicked(this);
    }

    @Override
    public void onClose(AdPlatformAdapter adapter) {
        if (adapter != showing) return;
        close();
        listener.onClosed(this);
    }

    @Override
    public void onReward(AdPlatformAdapter adapter, String rewardName) {
        if (adapter == showing) listener.onRewarded(this);
    }
}
