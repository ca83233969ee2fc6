/*
 * Holds the online parameters and A/B configuration received from the server, stores both as
 * encrypted strings under the "onlineSp2" preference tag, and rebuilds maps in memory from them.
 * The response handler calls cacheNewParams or applyCachedParams. Each stores the A/B JSON, stores
 * the parameter JSON with "_cur_req_ver" added, then parses both into paramValues and abConfig
 * through applyParamsJson. getParam and getParamsCopy load the stored JSON the first time they
 * find paramValues still null. Server time and zone are also mirrored in preferences and read back
 * when their fields are null, while the request hash is restored only by loadRequestHash.
 */
package app.online;

import app.analytics.EventFilterManager;
import app.lifecycle.UserAppHelper;
import app.channel.AppVersionUtils;
import codec.ByteDecoder;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OnlineParamsCache {
    /**
     * Boot-relative clock reading taken when unixTimeStamp was saved; null means not yet read from
     * preferences, 0 means cleared or never stored.
     */
    private Long elapsedBootTime;
    private String requestHash;
    private static final String unixTimeKey = ByteDecoder.decode(new byte[]{}, new byte[]{});
    private static final String elapsedTimeKey = ByteDecoder.decode(new byte[]{}, new byte[]{});
    private static final String zoneTimeKey = ByteDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Server timestamp from the last response, with the same null and 0 meanings as
     * elapsedBootTime; the two are always saved and cleared as a pair.
     */
    private Long unixTimeStamp;
    private String zoneTime;
    /**
     * Flat key-to-string view of the parameter JSON; it stays null until the first apply, and that
     * null is what getParam and getParamsCopy test to trigger loading from preferences.
     */
    private ConcurrentHashMap<String, String> paramValues;
    /**
     * A/B values plus "<key>_RETRY_COUNT" counters. It is null until A/B JSON has been parsed
     * once, so removeParam, putRetryCount and getRetryCount need a prior successful parse.
     */
    private ConcurrentHashMap<String, String> abConfig;
    /**
     * Keys of the last parsed A/B JSON in their order; getAbKeys returns this same list, not a
     * copy.
     */
    private List<String> abKeys = new ArrayList<>(4);
    /**
     * Volatile so a ready flag set on one thread is seen by readers on other threads.
     */
    private volatile boolean paramsReady = false;

    public OnlineParamsCache() {
    }

    public void markParamsReady() {
        this.paramsReady = true;
        OnlineParamsUtils.logInfo("通知在线参数已经拿到, 结果:" + this.paramsReady);
    }

    public boolean isParamsReady() {
        return this.paramsReady;
    }

    /**
     * Returns "" when the key is absent or anything throws. The first call loads both stored JSON
     * strings, so values survive a restart.
     */
    public String getParam(String key) {
        String ret = "";
        try {
            if (this.paramValues == null) {
                applyParamsJson(ReadEncryptPref("onlineJson2"), ReadEncryptPref("onlineJsonAb"));
            }
            if (this.paramValues.containsKey(key)) {
                ret = this.paramValues.get(key);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public List<String> getAbKeys() {
        return this.abKeys;
    }

    /**
     * Drops the A/B entry, its key and its retry counter. With needSave, the remaining abConfig,
     * retry counters included, is re-encrypted into "onlineJsonAb" so a later parse does not bring
     * the entry back.
     */
    public void removeParam(String key, boolean needSave) {
        this.abConfig.remove(key);
        this.abKeys.remove(key);
        this.abConfig.remove(key + "_RETRY_COUNT");
        if (needSave) {
            String content = new Gson().toJsonTree(this.abConfig).getAsJsonObject().toString();
            saveEncryptPref("onlineJsonAb", content);
        }
    }

    public void putRetryCount(String key, String value) {
        String retryKey = key + "_RETRY_COUNT";
        this.abConfig.put(retryKey, value);
    }

    /**
     * The counter is kept as a decimal string; absent gives 0, and non-numeric text throws
     * NumberFormatException.
     */
    public int getRetryCount(String key) {
        String retryKey = key + "_RETRY_COUNT";
        String value = this.abConfig.get(retryKey);
        return value != null ? Integer.parseInt(value) : 0;
    }

    public void saveZoneTime(JsonElement element) {
        String zoneTime;
        // A missing field leaves the previous zone time in memory and in preferences.
        if (element == null || (zoneTime = element.getAsString()) == null) {
            return;
        }
        this.zoneTime = zoneTime;
        SharedPreferencesUtil.getInstance().setString(UserAppHelper.getApplication(), zoneTimeKey, this.zoneTime);
    }

    public void saveRequestHash(String hashValue) {
        this.requestHash = hashValue;
        SharedPreferencesUtil.getInstance().setStringWithTag("onlineSp2", "REQUEST_HASH_KEY", this.requestHash);
    }

    public String getRequestHash() {
        return this.requestHash;
    }

    /**
     * Records the server timestamp together with elapsedRealtime at the same moment, so
     * getCacheRemainingTime can later add the time that has passed since. Both go to preferences
     * so the pair survives restarts.
     */
    public void saveUnixTimeStamp(JsonElement element) {
        if (element == null) {
            return;
        }
        this.unixTimeStamp = element.getAsLong();
        this.elapsedBootTime = SystemClock.elapsedRealtime();
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.getApplication(), unixTimeKey, this.unixTimeStamp.longValue());
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.getApplication(), elapsedTimeKey, this.elapsedBootTime.longValue());
    }

    /**
     * Order: the A/B JSON is saved, then the parameter JSON with the request version added, then
     * both are applied in memory. paramValueMap is changed in place. A null abValueMap stores an
     * empty A/B string and clears the A/B data in memory.
     */
    public void cacheNewParams(Context context, JsonObject paramValueMap, JsonObject abValueMap) {
        paramValueMap.addProperty("_cur_req_ver", AppVersionUtils.getInstance().getRequestVersion(context));
        String paramStr = paramValueMap.toString();
        saveAbConfig(abValueMap);
        saveEncryptPref("onlineJson2", paramStr);
        applyParamsJson(paramStr, abValueMap == null ? "" : abValueMap.toString());
        OnlineParamsUtils.logInfo("请求缓存不生效，保存下发的参数配置");
    }

    /**
     * Used when the server reports an unchanged result: reuses the stored parameter JSON,
     * refreshing only "_cur_req_ver", and takes the A/B map from the new response. If the stored
     * JSON is empty or not an object, the cast throws before anything is saved or applied, so the
     * A/B data is not updated either.
     */
    public void applyCachedParams(Context context, JsonObject abValueMap) {
        String cachedParams = ReadEncryptPref("onlineJson2");
        try {
            JsonObject jsonObject = (JsonObject) new JsonParser().parse(cachedParams);
            jsonObject.addProperty("_cur_req_ver", AppVersionUtils.getInstance().getRequestVersion(context));
            String params = jsonObject.toString();
            saveAbConfig(abValueMap);
            saveEncryptPref("onlineJson2", params);
            applyParamsJson(params, abValueMap == null ? "" : abValueMap.toString());
            OnlineParamsUtils.logInfo("请求缓存生效中，缓存参数配置 = " + params);
        } catch (Exception e) {
            OnlineParamsUtils.logInfo("请求缓存生效中，本地配置合并版本号失败, exception:" + e.getMessage());
        }
    }

    public void saveAbConfig(JsonObject abValueMap) {
        if (abValueMap != null) {
            OnlineParamsUtils.logInfo("" + abValueMap);
            saveEncryptPref("onlineJsonAb", abValueMap.toString());
            return;
        }
        saveEncryptPref("onlineJsonAb", "");
    }

    /**
     * Empty or "{}" parameter text leaves the current map untouched, yet A/B parsing and handing
     * paramValues to OssRequestHelper still run. Primitives go through getAsString, so 5 becomes
     * "5", while objects and arrays keep their JSON text. A parse failure leaves the map empty
     * rather than half filled.
     */
    private void applyParamsJson(String paramStr, String abValueStr) {
        JsonObject jsonObject;
        if (this.paramValues == null) {
            this.paramValues = new ConcurrentHashMap<>();
        }
        if (!TextUtils.isEmpty(paramStr) && !"{}".equals(paramStr)) {
            try {
                JsonParser jsonParser = new JsonParser();
                jsonObject = (JsonObject) jsonParser.parse(paramStr);
                this.paramValues.clear();
                for (String key : jsonObject.keySet()) {
                    String value = "";
                    JsonElement jsonElement = jsonObject.get(key);
                    if (jsonElement != null && jsonElement.isJsonPrimitive()) {
                        value = jsonElement.getAsString();
                    } else if (jsonElement != null) {
                        value = jsonElement.toString();
                    }
                    if (value != null && key != null) {
                        this.paramValues.put(key, value);
                    }
                }
                // Each successful parse passes the "nds_event_filter" element, null when absent,
                // on to the event filter.
                EventFilterManager.getInstance().updateFilter(jsonObject.get("nds_event_filter"));
            } catch (Exception e) {
                this.paramValues.clear();
            }
        }
        parseAbConfig(abValueStr);
        OssRequestHelper.setOnlineParams(this.paramValues);
    }

    /**
     * On success abConfig becomes a fresh map. On empty input, or any failure such as a value
     * whose getAsString throws, the existing A/B data and keys are cleared, not kept.
     */
    private void parseAbConfig(String abValueStr) {
        try {
            if (!TextUtils.isEmpty(abValueStr)) {
                JsonParser jsonParser = new JsonParser();
                JsonElement jsonElement = jsonParser.parse(abValueStr);
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject != null) {
                    this.abConfig = new ConcurrentHashMap<>(4);
                    this.abKeys.clear();
                    for (String key : jsonObject.keySet()) {
                        this.abKeys.add(key);
                        this.abConfig.put(key, jsonObject.get(key).getAsString());
                    }
                    OnlineParamsUtils.logInfo(this.abConfig.toString());
                    return;
                }
            }
        } catch (Exception e) {
            OnlineParamsUtils.logInfo("解析AB配置出现异常");
        }
        if (this.abConfig != null) {
            this.abConfig.clear();
        }
        if (this.abKeys != null) {
            this.abKeys.clear();
        }
    }

    /**
     * Returns a snapshot that callers can change without touching the cache, loading from
     * preferences first if nothing has been applied yet.
     */
    public HashMap<String, String> getParamsCopy() {
        if (this.paramValues == null) {
            applyParamsJson(ReadEncryptPref("onlineJson2"), ReadEncryptPref("onlineJsonAb"));
        }
        return new HashMap<>(this.paramValues);
    }

    // Estimates the current server time from the stored server timestamp and the elapsed boot time since it was saved.
    public long getCacheRemainingTime() {
        long storedTimestamp = getUnixTimeStamp();
        // Example: timestamp 1000000 saved at elapsed 5000, elapsed now 8000, result 1003000. A
        // saved elapsed value larger than the current one means the boot clock restarted, so the
        // stale pair is cleared and 0 returned.
        if (storedTimestamp == 0) {
            return 0L;
        }
        long currentElapsed = SystemClock.elapsedRealtime();
        long savedElapsed = getElapsedBootTime();
        if (savedElapsed == 0 || savedElapsed > currentElapsed) {
            clearTimestamps();
            return 0L;
        }
        return storedTimestamp + currentElapsed - savedElapsed;
    }

    /**
     * Sets 0 rather than null, so the getters then return 0 without reading preferences again.
     */
    public void clearTimestamps() {
        this.elapsedBootTime = 0L;
        this.unixTimeStamp = 0L;
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.getApplication(), unixTimeKey, 0L);
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.getApplication(), elapsedTimeKey, 0L);
    }

    public long getUnixTimeStamp() {
        if (this.unixTimeStamp == null) {
            this.unixTimeStamp = Long.valueOf(SharedPreferencesUtil.getInstance().getLong(UserAppHelper.getApplication(), unixTimeKey, 0L));
        }
        return this.unixTimeStamp.longValue();
    }

    private long getElapsedBootTime() {
        if (this.elapsedBootTime == null) {
            this.elapsedBootTime = Long.valueOf(SharedPreferencesUtil.getInstance().getLong(UserAppHelper.getApplication(), elapsedTimeKey, 0L));
        }
        return this.elapsedBootTime.longValue();
    }

    /**
     * Restores the hash written by saveRequestHash. An empty stored value leaves the field as it
     * was, so getRequestHash stays null until a hash is saved or loaded.
     */
    public void loadRequestHash() {
        String hashValue = SharedPreferencesUtil.getInstance().getStringWithTag("onlineSp2", "REQUEST_HASH_KEY", "");
        if (!TextUtils.isEmpty(hashValue)) {
            this.requestHash = hashValue;
            OnlineParamsUtils.logInfo("getCachedRequestHash hashValue:" + hashValue);
        }
    }

    /**
     * An empty stored string is cached too, so later calls skip the read and return null.
     */
    public String getZoneTime() {
        if (this.zoneTime == null) {
            this.zoneTime = SharedPreferencesUtil.getInstance().getString(UserAppHelper.getApplication(), zoneTimeKey, "");
        }
        if (TextUtils.isEmpty(this.zoneTime)) {
            return null;
        }
        return this.zoneTime;
    }

    public Map<String, String> getAbConfig() {
        return this.abConfig;
    }

    /**
     * Stored values are the channel id followed by ciphertext; a value without that prefix,
     * including "", is returned unchanged.
     */
    private static String ReadEncryptPref(String filename) {
        String entry = SharedPreferencesUtil.getInstance().getStringWithTag("onlineSp2", filename, "");
        return OnlineParamsUtils.decryptIfPrefixed(entry);
    }

    /**
     * Every write is encrypted and prefixed, empty text included, so ReadEncryptPref can strip the
     * prefix and decrypt it again.
     */
    private void saveEncryptPref(String filename, String text) {
        String encrypted = OnlineParamsUtils.encryptString(text);
        SharedPreferencesUtil.getInstance().setStringWithTag("onlineSp2", filename, encrypted);
    }
}
