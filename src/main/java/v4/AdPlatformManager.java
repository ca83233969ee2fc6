package v4;

import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.jh.adapters.InmobiAdapter;
import com.jh.adapters.PlatformInitAdapter;
import com.jh.adapters.VungleS2SNativeBannerAdapter;
import com.synovan.adapters.AdvVideoInterstitialAdapter;
import com.synovan.adapters.ApiInterstitialAdapter;
import com.synovan.adapters.MaticooS2SRewardedVideoAdapter;
import com.synovan.adapters.MolocoNativeBannerAdapter;
import com.synovan.adapters.MolocoS2SNativeAdapter;
import com.synovan.adapters.MolocoS2sBannerAdapter;
import com.synovan.adapters.PlatformSdkAdapter;
import com.synovan.adapters.RewardedVideoAdapter;
import com.synovan.adapters.S2SBannerAdapter;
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
    public static final int ADZ_BANNER = 0;
    public static final int ADZ_INTERSTITIAL = 1;
    public static final int ADZ_SPLASH = 2;
    public static final int ADZ_VIDEO = 4;
    public static final int ADZ_NATIVE = 5;

    private static final AdPlatformManager INSTANCE = new AdPlatformManager();
    private final Map<Integer, Map<Integer, Class<? extends AdPlatformAdapter>>> adapters = new HashMap<>();
    private final List<Class<? extends SdkAdapterBase>> sdkAdapters = new ArrayList<>();
    private final List<Integer> startedSdks = new ArrayList<>();

    private AdPlatformManager() {
        // the API (house) ads: platform 5NN is API NN (523 never asks); Advanta 528 through its video interstitial
        put(ADZ_INTERSTITIAL, 521, ApiInterstitialAdapter.class);
        put(ADZ_INTERSTITIAL, 532, ApiInterstitialAdapter.class);
        put(ADZ_INTERSTITIAL, 528, AdvVideoInterstitialAdapter.class);
        put(ADZ_BANNER, VungleBannerAdapter.ADPLAT_ID, VungleBannerAdapter.class);
        put(ADZ_SPLASH, VungleSplashAdapter.ADPLAT_ID, VungleSplashAdapter.class);
        put(ADZ_NATIVE, VungleNativeAdAdapter.ADPLAT_ID, VungleNativeAdAdapter.class);
        put(ADZ_BANNER, VungleS2SBannerAdapter.ADPLAT_S2S_ID, VungleS2SBannerAdapter.class);
        put(ADZ_SPLASH, VungleHotSplashAdapter.ADPLAT_S2S_ID, VungleHotSplashAdapter.class);
        put(ADZ_BANNER, VungleS2SNativeBannerAdapter.ADPLAT_S2S_ID, VungleS2SNativeBannerAdapter.class);
        put(ADZ_BANNER, MolocoS2sBannerAdapter.ADPLAT_S2S_ID, MolocoS2sBannerAdapter.class);
        put(ADZ_BANNER, MolocoNativeBannerAdapter.ADPLAT_S2S_ID, MolocoNativeBannerAdapter.class);
        put(ADZ_NATIVE, MolocoS2SNativeAdapter.ADPLAT_S2S_ID, MolocoS2SNativeAdapter.class);
        put(ADZ_BANNER, S2SBannerAdapter.ADPLAT_S2S_ID, S2SBannerAdapter.class);
        put(ADZ_VIDEO, MaticooS2SRewardedVideoAdapter.ADPLAT_S2S_ID, MaticooS2SRewardedVideoAdapter.class);
        put(ADZ_VIDEO, RewardedVideoAdapter.ADPLAT_ID, RewardedVideoAdapter.class);

        sdkAdapters.add(PlatformInitAdapter.class);
        sdkAdapters.add(InmobiAdapter.class);
        sdkAdapters.add(PlatformSdkAdapter.class);
    }

    public static AdPlatformManager getInstance() {
        return INSTANCE;
    }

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
        try {
            return adapter.getClass().getField("ADPLAT_S2S_ID").getInt(null) == getRealPlatId(adapter.adPlatConfig.platId);
        } catch (Exception e) {
            return false;
        }
    }

    /** Composite ids over 10000 carry two extra digits: 52832 is platform 528. */
    public int getRealPlatId(int platId) {
        return platId > 10000 ? platId / 100 : platId;
    }

    /** A new adapter for the zone's platform, or null when no adapter serves it. */
    public AdPlatformAdapter newAdapter(ViewGroup rootView, Context ctx, AdConfig2 adz, AdEventListener plat,
                                        AdCallback callback) {
        Map<Integer, Class<? extends AdPlatformAdapter>> table = adapters.get(adz.adzType);
        Class<? extends AdPlatformAdapter> cls = table == null ? null : table.get(getRealPlatId(plat.platId));
        if (cls == null) {
            LogUtil.LogDByDebug("no adapter for adzType " + adz.adzType + " platId " + plat.platId);
            return null;
        }
        try {
            Constructor<?> ctor = cls.getConstructors()[0];
            Object[] args = ctor.getParameterTypes().length == 5
                    ? new Object[]{rootView, ctx, adz, plat, callback}
                    : new Object[]{ctx, adz, plat, callback};
            return (AdPlatformAdapter) ctor.newInstance(args);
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
        Map<Integer, String> appIds = AdConfigRepository.getInstance().getPlatAppIds();
        for (Class<? extends SdkAdapterBase> cls : sdkAdapters) {
            SdkAdapterBase sdk;
            try {
                sdk = cls.getConstructor().newInstance();
            } catch (Exception e) {
                continue;
            }
            if (early && !sdk.splashInitAdvance() && !sdk.isFastApp()) continue;
            for (int platId : sdk.getPLAT_IDS()) {
                if (appIds.containsKey(platId) && !startedSdks.contains(platId)) {
                    for (int id : sdk.getPLAT_IDS()) startedSdks.add(id);
                    LogUtil.LogDByDebug("init sdk " + cls.getSimpleName() + " for platId " + platId);
                    sdk.initAdsSdk(app, appIds.get(platId));
                    break;
                }
            }
        }
    }
}
