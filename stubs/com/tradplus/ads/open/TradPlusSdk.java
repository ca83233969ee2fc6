/* Stand-in for the TradPlus mediation SDK's entry point, in process, no network. A unit (placement)
   mediates child networks (ad sources) as set on the TradPlus dashboard; the stand-in's own hooks
   addAdSource / setLoadTime stand for that dashboard. A load asks every source of the unit (after the
   unit's load time, on the main looper): a source with a positive eCPM fills, the highest one wins.
   The source listener hears of each source's load and of the shown ads' events. */
package com.tradplus.ads.open;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradPlusSdk {

    public interface InitListener {
        void onInitSuccess();

        void onInitFail(TPAdError error);
    }

    /** Events of the child networks, by unit id. */
    public interface AdSourceListener {
        void onSourceLoadStart(String unitId, TPAdInfo info);

        void onSourceLoaded(String unitId, TPAdInfo info);

        void onSourceLoadFailed(String unitId, TPAdInfo info, TPAdError error);

        void onImpression(String unitId, TPAdInfo info);

        void onClicked(String unitId, TPAdInfo info);

        void onClosed(String unitId, TPAdInfo info);

        void onRewarded(String unitId, TPAdInfo info);
    }

    /** How a load ends for one ad object. */
    public interface LoadResult {
        void onLoaded(TPAdInfo info);

        void onFailed(TPAdError error);
    }

    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean inited;
    private static AdSourceListener sourceListener;
    private static final Map<String, List<TPAdInfo>> SOURCES = new HashMap<>();
    private static final Map<String, Long> LOAD_TIMES = new HashMap<>();

    public static void initSdk(Context context, final String appId, final InitListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    listener.onInitFail(new TPAdError(TPAdError.NOT_INITIALIZED, "app id is empty"));
                    return;
                }
                inited = true;
                listener.onInitSuccess();
            }
        });
    }

    public static boolean isInited() {
        return inited;
    }

    public static void setAdSourceListener(AdSourceListener listener) {
        sourceListener = listener;
    }

    /** Dashboard hook: a child network of the unit. */
    public static synchronized void addAdSource(String unitId, String name, String placementId, String networkId,
                                                String ecpm, boolean bidding) {
        TPAdInfo info = new TPAdInfo();
        info.adSourceName = name;
        info.adSourceId = placementId;
        info.adNetworkId = networkId;
        info.ecpm = ecpm;
        info.ecpmPrecision = bidding ? "exact" : "publisher_defined";
        info.isBiddingNetwork = bidding;
        List<TPAdInfo> list = SOURCES.get(unitId);
        if (list == null) SOURCES.put(unitId, list = new ArrayList<>());
        list.add(info);
    }

    /** Dashboard hook: how long the unit's load takes. */
    public static synchronized void setLoadTime(String unitId, long ms) {
        LOAD_TIMES.put(unitId, ms);
    }

    public static synchronized void reset() {
        SOURCES.clear();
        LOAD_TIMES.clear();
        inited = false;
    }

    private static synchronized List<TPAdInfo> sources(String unitId) {
        List<TPAdInfo> list = new ArrayList<>();
        if (SOURCES.containsKey(unitId)) {
            for (TPAdInfo i : SOURCES.get(unitId)) list.add(i.copy());
        }
        return list;
    }

    private static synchronized long loadTime(String unitId) {
        Long ms = LOAD_TIMES.get(unitId);
        return ms == null ? 0 : ms;
    }

    public static void load(final String unitId, final LoadResult result) {
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!inited) {
                    result.onFailed(new TPAdError(TPAdError.NOT_INITIALIZED, "sdk not initialized"));
                    return;
                }
                TPAdInfo best = null;
                for (TPAdInfo source : sources(unitId)) {
                    if (sourceListener != null) sourceListener.onSourceLoadStart(unitId, source);
                    double ecpm = ecpm(source);
                    if (!(ecpm > 0)) {
                        if (sourceListener != null) {
                            sourceListener.onSourceLoadFailed(unitId, source, new TPAdError(TPAdError.NO_FILL, "no fill"));
                        }
                        continue;
                    }
                    if (sourceListener != null) sourceListener.onSourceLoaded(unitId, source);
                    if (best == null || ecpm > ecpm(best)) best = source;
                }
                if (best == null) {
                    result.onFailed(new TPAdError(TPAdError.NO_FILL, "no fill"));
                } else {
                    result.onLoaded(best);
                }
            }
        }, loadTime(unitId));
    }

    private static double ecpm(TPAdInfo info) {
        try {
            return Double.parseDouble(info.ecpm);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void fireImpression(String unitId, TPAdInfo info) {
        if (sourceListener != null) sourceListener.onImpression(unitId, info);
    }

    public static void fireClicked(String unitId, TPAdInfo info) {
        if (sourceListener != null) sourceListener.onClicked(unitId, info);
    }

    public static void fireClosed(String unitId, TPAdInfo info) {
        if (sourceListener != null) sourceListener.onClosed(unitId, info);
    }

    public static void fireRewarded(String unitId, TPAdInfo info) {
        if (sourceListener != null) sourceListener.onRewarded(unitId, info);
    }
}
