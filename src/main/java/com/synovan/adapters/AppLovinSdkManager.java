/*
 * Adapters reach startInit through the inherited initSDK, and isInit reads the cached SDK
 * instance. Before showing, an adapter registers a listener under its zone id. The shared dialog
 * then routes each display, hide and click to the listener found by the shown ad's zone, and
 * events of a zone with no listener are dropped.
 */
package com.synovan.adapters;

import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

import utils.LogUtil;

/**
 * Starts the AppLovin SDK once (at the first request) and shows its interstitials through one
 * dialog per activity, handing each show event to the listener of the ad's zone.
 */
public class AppLovinSdkManager extends SdkInitManager {
    private static final AppLovinSdkManager INSTANCE = new AppLovinSdkManager();

    public interface AppLovinShowListener {
        void adClicked(AppLovinAd ad);

        void adDisplayed(AppLovinAd ad);

        void adHidden(AppLovinAd ad);
    }

    /**
     * One listener per zone id, so a later addShowListener for the same zone replaces the earlier
     * one. Both methods lock this object because the dialog callbacks read the map.
     */
    private final Map<String, AppLovinShowListener> showListeners = new HashMap<>();
    private AppLovinSdk sdk;
    private AppLovinInterstitialAdDialog dialog;
    /**
     * The dialog is rebuilt when getDialog gets a different context object, so only the latest
     * activity's dialog and its listeners are kept.
     */
    private Context dialogContext;

    public static AppLovinSdkManager getInstance() {
        return INSTANCE;
    }

    /** The SDK is started by the adapters' requests, not at the application's start. */
    public boolean InitAtRequest() {
        return true;
    }

    @Override
    public boolean isInit() {
        // False until getApplovinSdk has created the instance, so the first initSDK call goes on
        // to startInit.
        return sdk != null && sdk.isInitialized();
    }

    @Override
    protected void startInit(Context ctx, String appId) {
        LogUtil.LogDByDebug("AppLovin init");
        getApplovinSdk(ctx).initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized() {
                // No failure result is ever sent here, so waiting callers are answered only when
                // this callback runs.
                onInitResult(true, null);
            }
        });
    }

    public AppLovinSdk getApplovinSdk(Context ctx) {
        // The first context given creates the instance; later calls return it whatever context
        // they pass.
        if (sdk == null) sdk = AppLovinSdk.getInstance(ctx);
        return sdk;
    }

    public synchronized void addShowListener(String zoneId, AppLovinShowListener listener) {
        showListeners.put(zoneId, listener);
    }

    private synchronized AppLovinShowListener showListener(AppLovinAd ad) {
        return showListeners.get(ad.getZoneId());
    }

    /** The interstitial dialog of this activity. */
    public AppLovinInterstitialAdDialog getDialog(Context ctx) {
        if (dialog == null || dialogContext != ctx) {
            dialogContext = ctx;
            dialog = AppLovinInterstitialAd.create(getApplovinSdk(ctx), ctx);
            dialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd ad) {
                    AppLovinShowListener l = showListener(ad);
                    if (l != null) l.adDisplayed(ad);
                }

                @Override
                public void adHidden(AppLovinAd ad) {
                    AppLovinShowListener l = showListener(ad);
                    if (l != null) l.adHidden(ad);
                }
            });
            dialog.setAdClickListener(new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd ad) {
                    AppLovinShowListener l = showListener(ad);
                    if (l != null) l.adClicked(ad);
                }
            });
        }
        return dialog;
    }
}
