/*
 * Keeps a two-level table that the private constructor fills: ad type, then platform id, then
 * adapter class. For each request, newAdapter builds a fresh adapter from that table by
 * reflection. A platform id above 10000 loses its last two digits before the lookup, so several
 * configured ids can share one entry. initSdks tries the SDK starter classes in list order. It
 * records every platform id of each started SDK in startedSdks, so later calls skip them, and
 * keeps the started instances so consent changes reach them. The remaining methods are small
 * helpers for the ad reports.
 */
package v4;

import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.jh.adapters.ApplovinBannerAdapter;
import com.jh.adapters.InmobiAdapter;
import com.jh.adapters.MintegralRewardVideoAdapter;
import com.jh.adapters.MintegralS2SInterstitialAdapter;
import com.jh.adapters.PangleBannerAdapter;
import com.jh.adapters.PlatformInitAdapter;
import com.jh.adapters.VungleS2SNativeBannerAdapter;
import com.synovan.adapters.AdvVideoInterstitialAdapter;
import com.synovan.adapters.ApiInterstitialAdapter;
import com.synovan.adapters.AdmobNativeBanner;
import com.synovan.adapters.AmazonC2sVideoAdapter;
import com.synovan.adapters.AppLovinInterstitialAdapter;
import com.synovan.adapters.C2SInterstitialAdapter;
import com.synovan.adapters.LineVideoAdapter;
import com.synovan.adapters.MaticooS2SRewardedVideoAdapter;
import com.synovan.adapters.MintegralInterstitialVideoAdapter;
import com.synovan.adapters.MintegralNativeBannerC2SAdapter;
import com.synovan.adapters.MintegralNewInterstitialAdapter;
import com.synovan.adapters.MintegralS2SNativeBannerAdapter;
import com.synovan.adapters.MolocoNativeBannerAdapter;
import com.synovan.adapters.MolocoS2SNativeAdapter;
import com.synovan.adapters.MolocoS2sBannerAdapter;
import com.synovan.adapters.PangleRewardedVideo;
import com.synovan.adapters.PlatformSdkAdapter;
import com.synovan.adapters.RewardedVideoAdapter;
import com.synovan.adapters.S2SBannerAdapter;
import com.synovan.adapters.TradPlusBannerAdapter;
import com.synovan.adapters.TradPlusC2SRewardAdapter;
import com.synovan.adapters.TradPlusInterstitialAdapter;
import com.synovan.adapters.TradPlusNativeBannerAdapter;
import com.synovan.adapters.TradPlusRewardVideoAdapter;
import com.synovan.adapters.VungleBannerAdapter;
import com.synovan.adapters.VungleHotSplashAdapter;
import com.synovan.adapters.VungleNativeAdAdapter;
import com.synovan.adapters.VungleS2SBannerAdapter;
import com.synovan.adapters.VungleSplashAdapter;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adcore.SdkAdapterBase;
import callback.AdCallback;
import config.AdConfig2;
import config.AdEventListener;
import core.AdPlatformAdapter;
import u4.AdConfigRepository;
import utils.LogUtil;

/**
 * The adapter table: per ad type, platform id to adapter class (a network joins by adding its
 * entries below), and the SDK starters. Builds a fresh adapter for each request.
 */
public class AdPlatformManager {
    /**
     * Ad type codes. They are the outer keys of the adapter table and are matched against a zone's
     * adzType in newAdapter.
     */
    public static final int ADZ_BANNER = 0;
    public static final int ADZ_INTERSTITIAL = 1;
    public static final int ADZ_SPLASH = 2;
    public static final int ADZ_VIDEO = 4;
    public static final int ADZ_NATIVE = 5;

    private static final AdPlatformManager INSTANCE = new AdPlatformManager();
    /**
     * Ad type to real platform id to adapter class. A second put with the same type and id
     * replaces the earlier class.
     */
    private final Map<Integer, Map<Integer, Class<? extends AdPlatformAdapter>>> adapters = new HashMap<>();
    /**
     * Starter classes. initSdks instantiates them in this order, so an earlier starter claims a
     * shared platform id first.
     */
    private final List<Class<? extends SdkAdapterBase>> sdkAdapters = new ArrayList<>();
    /**
     * Platform ids whose SDK has been started. A starter's ids are all added together, so none of
     * its other ids can start it again.
     */
    private final List<Integer> startedSdks = new ArrayList<>();
    /**
     * The starter instances that ran initAdsSdk, in start order. updatePrivacyStates walks only
     * these.
     */
    private final List<SdkAdapterBase> starters = new ArrayList<>();

    private AdPlatformManager() {
        // the API (house) ads: platform 5NN is API NN (523 never asks); Advanta 528 through its video interstitial
        put(ADZ_INTERSTITIAL, 521, ApiInterstitialAdapter.class);
        // A configured 53201 also lands on this entry, because getRealPlatId turns it into 532.
        put(ADZ_INTERSTITIAL, 532, ApiInterstitialAdapter.class);
        put(ADZ_INTERSTITIAL, 528, AdvVideoInterstitialAdapter.class);
        put(ADZ_BANNER, VungleBannerAdapter.ADPLAT_ID, VungleBannerAdapter.class);
        put(ADZ_SPLASH, VungleSplashAdapter.ADPLAT_ID, VungleSplashAdapter.class);
        put(ADZ_NATIVE, VungleNativeAdAdapter.ADPLAT_ID, VungleNativeAdAdapter.class);
        // TradPlus: waterfall ids and client-side bidding (C2S) ids
        put(ADZ_BANNER, TradPlusBannerAdapter.ADPLAT_ID, TradPlusBannerAdapter.class);
        // The waterfall id and the C2S id of one network map to the same class. The adapter learns
        // which one it serves only from the platform config it is given.
        put(ADZ_BANNER, TradPlusBannerAdapter.ADPLAT_C2S_ID, TradPlusBannerAdapter.class);
        put(ADZ_BANNER, TradPlusNativeBannerAdapter.ADPLAT_ID, TradPlusNativeBannerAdapter.class);
        put(ADZ_BANNER, TradPlusNativeBannerAdapter.ADPLAT_C2S_ID, TradPlusNativeBannerAdapter.class);
        put(ADZ_INTERSTITIAL, TradPlusInterstitialAdapter.ADPLAT_ID, TradPlusInterstitialAdapter.class);
        put(ADZ_INTERSTITIAL, C2SInterstitialAdapter.ADPLAT_C2S_ID, C2SInterstitialAdapter.class);
        put(ADZ_VIDEO, TradPlusRewardVideoAdapter.ADPLAT_ID, TradPlusRewardVideoAdapter.class);
        put(ADZ_VIDEO, TradPlusC2SRewardAdapter.ADPLAT_C2S_ID, TradPlusC2SRewardAdapter.class);
        // Server-to-server entries are keyed by ADPLAT_S2S_ID, the same static field that isS2S
        // reads back by reflection.
        put(ADZ_BANNER, VungleS2SBannerAdapter.ADPLAT_S2S_ID, VungleS2SBannerAdapter.class);
        put(ADZ_SPLASH, VungleHotSplashAdapter.ADPLAT_S2S_ID, VungleHotSplashAdapter.class);
        put(ADZ_BANNER, VungleS2SNativeBannerAdapter.ADPLAT_S2S_ID, VungleS2SNativeBannerAdapter.class);
        put(ADZ_BANNER, MolocoS2sBannerAdapter.ADPLAT_S2S_ID, MolocoS2sBannerAdapter.class);
        put(ADZ_BANNER, MolocoNativeBannerAdapter.ADPLAT_S2S_ID, MolocoNativeBannerAdapter.class);
        put(ADZ_NATIVE, MolocoS2SNativeAdapter.ADPLAT_S2S_ID, MolocoS2SNativeAdapter.class);
        put(ADZ_BANNER, S2SBannerAdapter.ADPLAT_S2S_ID, S2SBannerAdapter.class);
        put(ADZ_VIDEO, MaticooS2SRewardedVideoAdapter.ADPLAT_S2S_ID, MaticooS2SRewardedVideoAdapter.class);
        put(ADZ_VIDEO, RewardedVideoAdapter.ADPLAT_ID, RewardedVideoAdapter.class);
        // Mintegral, AppLovin, LINE, Amazon, Admob, Pangle
        put(ADZ_INTERSTITIAL, MintegralNewInterstitialAdapter.ADPLAT_ID, MintegralNewInterstitialAdapter.class);
        put(ADZ_INTERSTITIAL, MintegralNewInterstitialAdapter.ADPLAT_ID2, MintegralNewInterstitialAdapter.class);
        put(ADZ_VIDEO, MintegralRewardVideoAdapter.ADPLAT_ID, MintegralRewardVideoAdapter.class);
        put(ADZ_VIDEO, MintegralInterstitialVideoAdapter.ADPLAT_ID, MintegralInterstitialVideoAdapter.class);
        put(ADZ_BANNER, ApplovinBannerAdapter.ADPLAT_ID, ApplovinBannerAdapter.class);
        put(ADZ_BANNER, ApplovinBannerAdapter.ADPLAT_ID2, ApplovinBannerAdapter.class);
        put(ADZ_BANNER, ApplovinBannerAdapter.ADPLAT_ID3, ApplovinBannerAdapter.class);
        put(ADZ_VIDEO, AppLovinInterstitialAdapter.ADPLAT_ID, AppLovinInterstitialAdapter.class);
        put(ADZ_VIDEO, LineVideoAdapter.ADPLAT_ID, LineVideoAdapter.class);
        put(ADZ_VIDEO, AmazonC2sVideoAdapter.ADPLAT_C2S_ID, AmazonC2sVideoAdapter.class);
        put(ADZ_BANNER, AdmobNativeBanner.ADPLAT_ID, AdmobNativeBanner.class);
        put(ADZ_BANNER, PangleBannerAdapter.ADPLAT_ID, PangleBannerAdapter.class);
        put(ADZ_BANNER, PangleBannerAdapter.ADPLAT_C2S_ID, PangleBannerAdapter.class);
        put(ADZ_VIDEO, PangleRewardedVideo.ADPLAT_ID, PangleRewardedVideo.class);
        put(ADZ_VIDEO, PangleRewardedVideo.ADPLAT_C2S_ID, PangleRewardedVideo.class);
        put(ADZ_BANNER, MintegralNativeBannerC2SAdapter.ADPLAT_C2S_ID, MintegralNativeBannerC2SAdapter.class);
        put(ADZ_BANNER, MintegralS2SNativeBannerAdapter.ADPLAT_S2S_ID, MintegralS2SNativeBannerAdapter.class);
        put(ADZ_VIDEO, MintegralS2SInterstitialAdapter.ADPLAT_S2S_ID, MintegralS2SInterstitialAdapter.class);
        // Fully qualified because a class with the same simple name is imported from
        // com.jh.adapters and registered under ADZ_VIDEO just above.
        put(ADZ_INTERSTITIAL, com.synovan.adapters.MintegralS2SInterstitialAdapter.ADPLAT_S2S_ID,
                com.synovan.adapters.MintegralS2SInterstitialAdapter.class);

        // List order is start order: once an earlier starter claims a platform id, a later starter
        // cannot start on that id.
        sdkAdapters.add(PlatformInitAdapter.class);
        sdkAdapters.add(InmobiAdapter.class);
        sdkAdapters.add(PlatformSdkAdapter.class);
    }

    public static AdPlatformManager getInstance() {
        return INSTANCE;
    }

    /**
     * Public, so entries can be added or replaced after construction. The inner map for an ad type
     * is created on its first entry.
     */
    public void put(int adzType, int platId, Class<? extends AdPlatformAdapter> adapter) {
        Map<Integer, Class<? extends AdPlatformAdapter>> table = adapters.get(adzType);
        if (table == null) {
            table = new HashMap<>();
            adapters.put(adzType, table);
        }
        table.put(platId, adapter);
    }

    /** True when the adapter serves its platform by server-to-server bidding (its ADPLAT_S2S_ID). */
    public boolean isS2S(AdPlatformAdapter adapter) {
        // Compares the class's static ADPLAT_S2S_ID with the reduced id of the adapter's own
        // platform; a configured 52832 is compared as 528. A class without that field throws
        // NoSuchFieldException, which answers false, as does any other failure.
        try {
            return adapter.getClass().getField("ADPLAT_S2S_ID").getInt(null) == getRealPlatId(adapter.adPlatConfig.platId);
        } catch (Exception e) {
            return false;
        }
    }

    /** Composite ids over 10000 carry two extra digits: 52832 is platform 528. */
    public int getRealPlatId(int platId) {
        // Example: 53201 / 100 is 532. Exactly 10000, and anything below it, is kept as it is.
        return platId > 10000 ? platId / 100 : platId;
    }

    /** A new adapter for the zone's platform, or null when no adapter serves it. */
    public AdPlatformAdapter newAdapter(ViewGroup rootView, Context ctx, AdConfig2 adz, AdEventListener plat,
                                        AdCallback callback) {
        // A missing table for the zone's type and a missing class for the reduced platform id both
        // end in a logged null.
        Map<Integer, Class<? extends AdPlatformAdapter>> table = adapters.get(adz.adzType);
        Class<? extends AdPlatformAdapter> cls = table == null ? null : table.get(getRealPlatId(plat.platId));
        if (cls == null) {
            LogUtil.LogDByDebug("no adapter for adzType " + adz.adzType + " platId " + plat.platId);
            return null;
        }
        try {
            // Only the first public constructor is used, so an adapter class should declare one. A
            // constructor with five parameters also gets the root view; any other count gets the
            // four-argument form.
            Constructor<?> ctor = cls.getConstructors()[0];
            Object[] args = ctor.getParameterTypes().length == 5
                    ? new Object[]{rootView, ctx, adz, plat, callback}
                    : new Object[]{ctx, adz, plat, callback};
            // A constructor that throws, or arguments that do not match its parameters, ends in
            // the catch and yields null.
            AdPlatformAdapter adapter = (AdPlatformAdapter) ctor.newInstance(args);
            // Set after construction, so the platform's configured price is the floor whatever the
            // constructor assigned.
            adapter.floorPrice = plat.price;
            return adapter;
        } catch (Exception e) {
            LogUtil.LogD("adapter " + cls.getName() + " not made: " + e);
            return null;
        }
    }

    /**
     * Starts the SDK of each configured platform once. early: at the application's start, only the
     * SDKs that must run before the splash ad; later the rest.
     */
    public void initSdks(Application app, boolean early) {
        // Platform id to app id, from the loaded config. A platform missing from this map is never
        // started.
        Map<Integer, String> appIds = AdConfigRepository.getInstance().getPlatAppIds();
        for (Class<? extends SdkAdapterBase> cls : sdkAdapters) {
            SdkAdapterBase sdk;
            try {
                // A starter without a public no-argument constructor, or one whose constructor
                // throws, is skipped without a log.
                sdk = cls.getConstructor().newInstance();
            } catch (Exception e) {
                continue;
            }
            // In the early pass, only starters that must run before the splash ad, or fast-app
            // starters, go on. A later call with early false takes all of them, and startedSdks
            // keeps the early ones from starting twice.
            if (early && !sdk.splashInitAdvance() && !sdk.isFastApp()) continue;
            // The first of the starter's ids that has an app id decides. Example: with ids {A, B}
            // and only B configured, the SDK starts with B's app id.
            for (int platId : sdk.getPLAT_IDS()) {
                if (appIds.containsKey(platId) && !startedSdks.contains(platId)) {
                    // Every id is marked before initAdsSdk runs, so even if the start fails, no
                    // later pass tries that starter again.
                    for (int id : sdk.getPLAT_IDS()) startedSdks.add(id);
                    starters.add(sdk);
                    LogUtil.LogDByDebug("init sdk " + cls.getSimpleName() + " for platId " + platId);
                    sdk.initAdsSdk(app, appIds.get(platId));
                    // One start per starter, even when several of its ids have app ids.
                    break;
                }
            }
        }
    }

    /** Hands the user's consent, as it is now, to each started SDK. */
    public void updatePrivacyStates() {
        // Only starters recorded by initSdks are told; before any start, this does nothing.
        for (SdkAdapterBase sdk : starters) sdk.updatePrivacyStates();
    }

    // ---------------------------------------------------------------- ad reports

    /** The scene an ad of the zone stands for in the reports: its zone code. */
    public Object getSceneAdzCode(String adzCode) {
        return adzCode;
    }

    public void updateSceneAdzCode(HashMap<String, Object> params, int upType, String adzCode) {
        // Overwrites any scene already in params with the zone code, whatever the upType.
        params.put("scene", getSceneAdzCode(adzCode));
    }

    /** The number that ends a zone code ("INTERSTITAL4" is 4), 0 without one. */
    public int getAdzCodeNum(String adzCode) {
        // Walks back over trailing digits. For "INTERSTITAL4" (length 12), index 11 is a digit and
        // index 10 is not, so i stops at 11 and "4" is parsed. A null, an empty code, or a code
        // without a trailing digit gives 0.
        int i = adzCode == null ? 0 : adzCode.length();
        while (i > 0 && Character.isDigit(adzCode.charAt(i - 1))) i--;
        return adzCode == null || i == adzCode.length() ? 0 : Integer.parseInt(adzCode.substring(i));
    }

    /** A show time-out in milliseconds: the zone's seconds, 10 s when it names none. */
    public long getShowOutTime(int showTimeOutSec) {
        // Zero or negative means no time-out was named: 0 gives 10000 ms and 5 gives 5000 ms. The
        // multiply is done in long.
        return (showTimeOutSec > 0 ? showTimeOutSec : 10) * 1000L;
    }

    /** Shows (3) and clicks (4) carry the creative id. */
    public boolean canReportCreativeId(int upType) {
        // Every other upType answers false.
        return upType == 3 || upType == 4;
    }
}
