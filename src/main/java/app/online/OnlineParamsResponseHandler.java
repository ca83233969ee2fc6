/*
 * Parses the body of an online-parameter response and routes its parts into OnlineParamsCache.
 * Server time and zone are saved before the code is checked, so they are kept even when the
 * request fails. Only code "0000" counts as success. A "same" resultCache marker reuses the stored
 * parameters; otherwise the OSS sync must succeed before the result hash and the new parameters
 * are stored. The returned SyncResult tells whether the cache was updated and whether the stored
 * result was reused.
 */
package app.online;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class OnlineParamsResponseHandler {
    private final OnlineParamsCache paramsCache;
    private final OssRequestHelper ossHelper;

    public OnlineParamsResponseHandler(OnlineConfigManager manager, OnlineParamsCache paramsCache, OnlineConfigReporter reporter) {
        this.paramsCache = paramsCache;
        this.ossHelper = new OssRequestHelper(manager, reporter);
    }

    /**
     * Any exception, such as a missing "code" field or a body that is not a JSON object, is logged
     * and gives cacheUpdated false, with cacheSame keeping whatever value it had reached.
     */
    public SyncResult parseResponse(Context context, String body) {
        boolean cacheUpdated = false;
        boolean cacheSame = false;

        try {
            JsonObject root = new JsonParser().parse(body).getAsJsonObject();
            this.paramsCache.saveUnixTimeStamp(root.get("unixTimeStamp"));
            this.paramsCache.saveZoneTime(root.get("zoneTime"));
            JsonElement codeElement = root.get("code");
            if (!codeElement.isJsonPrimitive()) {
                return new SyncResult(false, cacheSame);
            }

            String code = codeElement.getAsJsonPrimitive().getAsString();
            OnlineParamsUtils.logInfo("" + code);
            if ("0000".equals(code)) {
                JsonElement abElement = root.get("abValueMap");
                JsonObject abObject = abElement != null ? abElement.getAsJsonObject() : null;
                // When paramValueMap is missing, isResultCacheSame throws and the catch below ends
                // the call.
                JsonObject paramsObject = (JsonObject) root.get("paramValueMap");
                cacheSame = isResultCacheSame(paramsObject);
                if (cacheSame) {
                    this.paramsCache.applyCachedParams(context, abObject);
                } else {
                    // On OSS failure the method returns before the hash or parameters are saved,
                    // so the stored hash stays the previous one.
                    boolean ossSuccess = this.ossHelper.syncOssConfig(context, root);
                    if (!ossSuccess) {
                        OnlineParamsUtils.logInfo("请求OSS过程出现异常，本次请求不生效。");
                        return new SyncResult(false, false);
                    }
                    handleResultHash(root);
                    this.paramsCache.cacheNewParams(context, paramsObject, abObject);
                }
                cacheUpdated = true;
            }
        } catch (Exception e) {
            OnlineParamsUtils.logInfo("" + e);
        }

        return new SyncResult(cacheUpdated, cacheSame);
    }

    /**
     * The hash is saved only when it is non-empty, but the log line runs whenever the field
     * exists.
     */
    private void handleResultHash(JsonObject root) {
        if (root.has("resultHashCode")) {
            String hashCode = root.get("resultHashCode").getAsString();
            if (!TextUtils.isEmpty(hashCode)) {
                this.paramsCache.saveRequestHash(hashCode);
            }
            OnlineParamsUtils.logInfo("保存下发的参数配置，hash = " + hashCode);
        }
    }

    /**
     * Only the exact string "same" counts; a missing field means new data.
     */
    private boolean isResultCacheSame(JsonObject paramsObject) {
        if (paramsObject.has("resultCache")) {
            return "same".equals(paramsObject.get("resultCache").getAsString());
        }
        return false;
    }
}
