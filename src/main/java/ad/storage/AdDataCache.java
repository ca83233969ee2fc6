/*
 * Caches ad response data per location id in two layers: an in-memory map and JSON strings in
 * shared preferences under the key "api-" plus the location id. getAdData checks the map first and
 * falls back to parsing the stored JSON. saveAdData writes both layers. A value read back from
 * preferences is not put into the map, so every later read for that id parses preferences again
 * until saveAdData runs for it. The single shared instance comes from getInstance.
 */
package ad.storage;

import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于存储广告数据
 */
public class AdDataCache {

    /**
     * Prepended to the location id to build the preferences key, so location id "L1" is stored
     * under "api-L1".
     */
    private final static String SP_KEY_PREFIX = "api-";
    /**
     * Holds the in-memory copies, keyed by location id; only saveAdData puts entries here.
     */
    private final Map<String, CachedAdData> cacheMap = new HashMap<>();
    private final Gson gson = new Gson();
    private static volatile AdDataCache instance;

    /**
     * Double-checked lazy creation: the volatile field lets a thread that sees a non-null instance
     * skip the lock, and the second null check inside the lock stops two threads from each
     * creating one.
     */
    public static AdDataCache getInstance() {
        if (instance == null) {
            synchronized (AdDataCache.class) {
                if (instance == null) {
                    instance = new AdDataCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for an empty or null location id. On a memory miss it parses the stored JSON;
     * when nothing is stored, the empty default string makes Gson return null. Parse errors are
     * logged under adsTag and also end in null.
     */
    public CachedAdData getAdData(int adapterId, String adsTag, String locationId) {
        if (TextUtils.isEmpty(locationId)) {
            return null;
        }
        CachedAdData responseCache = null;
        if (cacheMap.containsKey(locationId)) {
            responseCache = cacheMap.get(locationId);
        }
        if (responseCache == null) {
            try {
                String json = SharedPreferencesUtil.getInstance().getString(SP_KEY_PREFIX + locationId, "");
                responseCache = gson.fromJson(json, CachedAdData.class);
            } catch (Exception e) {
                Logger2.LogD(adsTag, "read responseCache failure: " + e.getMessage());
            }
        }
        return responseCache;
    }

    /**
     * Does nothing for an empty location id. The ads tag is stored as the record's positionType.
     */
    public void saveAdData(int adapterId, String adsTag, String locationId, String adsData, String cfgVer) {
        if (TextUtils.isEmpty(locationId)) {
            return;
        }
        CachedAdData responseCache = new CachedAdData(adapterId, adsTag, locationId, adsData, cfgVer);
        Logger2.LogD(adsTag, "save responseCache cfgVer: " + responseCache.getCfgVer());
        try {
            String json = gson.toJson(responseCache);
            SharedPreferencesUtil.getInstance().setString(SP_KEY_PREFIX + locationId, json);
        } catch (Exception e) {
            Logger2.LogD(adsTag, "save responseCache failure: " + e.getMessage());
        }
        // Runs even when writing to preferences failed, so the data stays readable from memory for
        // the rest of the process but is lost on restart.
        cacheMap.put(locationId, responseCache);
    }

    /**
     * Plain record that Gson serializes by its field names, so renaming a field would stop older
     * stored JSON from filling that field.
     */
    public static class CachedAdData {
        public int adapterID;
        public String positionType;
        public String adsData;
        public String locationId;
        public String cfgVer;

        public CachedAdData(int adapterID, String positionType, String locationId, String adsData, String cfgVer) {
            this.adapterID = adapterID;
            this.positionType = positionType;
            this.adsData = adsData;
            this.locationId = locationId;
            this.cfgVer = cfgVer;
        }

        public int getAdapterID() {
            return adapterID;
        }

        public void setAdapterID(int adapterID) {
            this.adapterID = adapterID;
        }

        public String getPositionType() {
            return positionType;
        }

        public void setPositionType(String positionType) {
            this.positionType = positionType;
        }

        public String getAdsData() {
            return adsData;
        }

        public void setAdsData(String adsData) {
            this.adsData = adsData;
        }

        public String getLocationId() {
            return locationId;
        }

        public void setLocationId(String locationId) {
            this.locationId = locationId;
        }

        public String getCfgVer() {
            return cfgVer;
        }

        public void setCfgVer(String cfgVer) {
            this.cfgVer = cfgVer;
        }
    }

}
