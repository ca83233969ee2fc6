package com.common.common.helper;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import adlistener.AdCallbackV2;
import adlistener.InterstitialVideoParams;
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

    private final AdConfig2 adz;
    private final ViewGroup rootView;
    private final Listener listener;
    private AdPlatformAdapter loading;
    private AdPlatformAdapter ready;
    private AdPlatformAdapter showing;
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
            if (a.handle(adz.reqOutTime)) return;
            drop(a);
        }
        loading = null;
        listener.onFailed(this);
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
