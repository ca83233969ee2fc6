package u4;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import adconfig.AdSlotConfigV2;
import adconfig.InterstitialVideoConfig;
import config.AdConfig2;
import config.AdEventListener;
import config.AdPlatConfig;
import config.InterstitialConfig;
import config.NativeAdConfig;
import utils.LogUtil;
import v4.AdPlatformManager;

/**
 * The ad configuration: the zones (adz) with their platforms in waterfall order, read from the
 * JSON file ads_config.json shipped in assets.
 */
public class AdConfigRepository {
    public static final String CONFIG_FILE = "ads_config.json";
    private static final AdConfigRepository INSTANCE = new AdConfigRepository();

    private final List<AdConfig2> adzConfigs = new ArrayList<>();
    /** mediation children by unit id + child placement id; by child placement id; the unit's own entry by unit id twice */
    private final Map<String, AdConfig2> childConfigs = new HashMap<>();
    public final Map<String, AdConfig2> tradplusChildConfigs = new HashMap<>();
    public final Map<String, AdConfig2> errorMainConfigs = new HashMap<>();
    /** MAX children by their placement id: none, no MAX mediation serves this build */
    public final Map<String, AdConfig2> maxChildConfigs = new HashMap<>();
    /** the name of the interstitial the game asked for last */
    public String mInterName;
    private JSONObject root = new JSONObject();
    /** the app's id at the ad server (top-level "appId"), named in the API ads' store referrer */
    public String appId = "";

    public static AdConfigRepository getInstance() {
        return INSTANCE;
    }

    public void load(Context ctx) {
        try (InputStream in = ctx.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            load(out.toString("UTF-8"));
        } catch (Exception e) {
            LogUtil.LogD("ads config not read: " + e);
        }
    }

    /**
     * Replaces the configuration: {"adzs": [{"adzCode", "adzType", "reqOutTime", "customParams": {name: value},
     * "plats": [{"platId", "adIdVals", "price"}]}], and top-level switches such as "openRemoveAds"}.
     */
    public synchronized void load(String json) {
        adzConfigs.clear();
        childConfigs.clear();
        tradplusChildConfigs.clear();
        errorMainConfigs.clear();
        root = new JSONObject();
        try {
            root = new JSONObject(json);
            appId = root.optString("appId", "");
            JSONArray adzs = root.optJSONArray("adzs");
            for (int i = 0; adzs != null && i < adzs.length(); i++) {
                JSONObject o = adzs.getJSONObject(i);
                AdConfig2 adz = newAdzConfig(o.optInt("adzType"));
                adz.adzCode = o.optString("adzCode");
                adz.adzType = o.optInt("adzType");
                adz.reqOutTime = o.optInt("reqOutTime", adz.reqOutTime);
                adz.adzId = o.optInt("adzId");
                adz.adzUnionType = o.optInt("adzUnionType");
                adz.showTimeOut = o.optInt("showTimeOut");
                adz.timesLimit = o.optString("timesLimit", null);
                JSONObject custom = o.optJSONObject("customParams");
                for (java.util.Iterator<String> k = custom == null ? null : custom.keys(); k != null && k.hasNext(); ) {
                    String name = k.next();
                    adz.customParams.put(name, custom.optString(name));
                }
                JSONArray plats = o.optJSONArray("plats");
                for (int j = 0; plats != null && j < plats.length(); j++) {
                    JSONObject p = plats.getJSONObject(j);
                    AdEventListener plat = new AdEventListener();
                    plat.platId = p.optInt("platId");
                    plat.adIdVals = p.optString("adIdVals");
                    plat.price = p.optDouble("price", 0);
                    plat.clsbtnPosition = p.optInt("clsbtnPosition");
                    plat.clsbtnSize = p.optString("clsbtnSize", null);
                    readChildren(adz, plat, p.optJSONArray("childs"));
                    adz.plats.add(plat);
                }
                adzConfigs.add(adz);
            }
        } catch (Exception e) {
            LogUtil.LogD("ads config is not valid JSON: " + e);
        }
    }

    /**
     * A mediation platform's children: [{"idValue" (the child's placement id), "platformId", "adzPlat",
     * "virId", "bidding"}], each reported as a platform of the zone.
     */
    private void readChildren(AdConfig2 adz, AdEventListener plat, JSONArray childs) {
        String[] ids = plat.adIdVals.split(",");
        if (childs == null || ids.length < 2) return;
        String unitId = ids[1];
        errorMainConfigs.put(unitId + unitId, newChild(adz, plat, plat.platId));
        for (int i = 0; i < childs.length(); i++) {
            JSONObject c = childs.optJSONObject(i);
            AdConfig2 child = newChild(adz, plat, c.optInt("platformId"));
            child.adzPlat = c.optInt("adzPlat");
            child.virId = c.optString("virId");
            child.bidding = c.optInt("bidding");
            childConfigs.put(unitId + c.optString("idValue"), child);
            tradplusChildConfigs.put(c.optString("idValue"), child);
        }
    }

    private static AdConfig2 newChild(AdConfig2 adz, AdEventListener plat, int platformId) {
        AdConfig2 child = new AdConfig2();
        child.adzCode = adz.adzCode;
        child.adzType = adz.adzType;
        child.adzId = adz.adzId;
        child.adzUnionType = adz.adzUnionType;
        child.showTimeOut = adz.showTimeOut;
        child.pPlatId = plat.platId;
        child.platformId = platformId;
        return child;
    }

    /** The child config of a mediation unit's child placement, null when not configured. */
    public synchronized AdConfig2 getChildConfig(String unitId, String idValue) {
        return childConfigs.get(unitId + idValue);
    }

    /** The zone of a code, null when none has it. */
    public synchronized AdConfig2 getAdsConfig(String adzCode) {
        for (AdConfig2 adz : adzConfigs) {
            if (adzCode != null && adzCode.equals(adz.adzCode)) return adz;
        }
        return null;
    }

    /** A top-level switch of the configuration, false when absent. */
    public synchronized boolean getFlag(String key) {
        return root.optBoolean(key, false);
    }

    /** The zones of one ad type, in file order. */
    public synchronized List<AdConfig2> getAdzConfigs(int adzType) {
        List<AdConfig2> list = new ArrayList<>();
        for (AdConfig2 adz : adzConfigs) {
            if (adz.adzType == adzType) list.add(adz);
        }
        return list;
    }

    /** Each configured platform (real id) with the app id, the first field of its ids. */
    public synchronized Map<Integer, String> getPlatAppIds() {
        Map<Integer, String> appIds = new LinkedHashMap<>();
        for (AdConfig2 adz : adzConfigs) {
            for (AdEventListener plat : adz.plats) {
                int id = AdPlatformManager.getInstance().getRealPlatId(plat.platId);
                if (!appIds.containsKey(id)) appIds.put(id, plat.adIdVals.split(",")[0]);
            }
        }
        return appIds;
    }

    private static AdConfig2 newAdzConfig(int adzType) {
        switch (adzType) {
            case AdPlatformManager.ADZ_BANNER:
                return new AdPlatConfig();
            case AdPlatformManager.ADZ_INTERSTITIAL:
                return new InterstitialConfig();
            case AdPlatformManager.ADZ_SPLASH:
                return new AdSlotConfigV2();
            case AdPlatformManager.ADZ_VIDEO:
                return new InterstitialVideoConfig();
            default:
                return new NativeAdConfig();
        }
    }
}
