/*
 * Reads the game's network settings from the online parameter on every call and picks fields out
 * of its JSON with the opt getters. A missing parameter, malformed JSON or any absent key
 * therefore yields "" rather than an exception. The shared instance keeps no state, so values
 * follow the online parameter as soon as it changes.
 */
package app.netconfig;

import android.text.TextUtils;

import com.common.common.CommonUtil;

import org.json.JSONObject;

/**
 * The game's network settings, from the online parameter "GameNetConfig": a JSON object
 * {"group": name, "cdn": {key: domain, "default": domain}, "biz": {game: {biz: {"domain", "ip", "info"}}}}.
 * Anything missing reads as "".
 */
public class GameNetConfig {
    private static final GameNetConfig INSTANCE = new GameNetConfig();

    public static GameNetConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Parses afresh on each call; an empty or unparsable parameter becomes an empty object.
     */
    private JSONObject config() {
        try {
            String json = CommonUtil.getOnlineConfigParams("GameNetConfig");
            return TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public String getGameNetGroup() {
        return config().optString("group");
    }

    public String getGameCdnDomain(String key) {
        JSONObject cdn = config().optJSONObject("cdn");
        // A null or empty key returns "" without a lookup.
        return cdn == null || TextUtils.isEmpty(key) ? "" : cdn.optString(key);
    }

    public String getDefaultGameCdnDomain() {
        return getGameCdnDomain("default");
    }

    /**
     * Walks biz, then game, then biz, then field, stopping at the first missing level; e.g. no
     * "biz" object gives "" for domain, ip and info alike.
     */
    private String biz(String game, String biz, String field) {
        JSONObject games = config().optJSONObject("biz");
        JSONObject g = games == null ? null : games.optJSONObject(game);
        JSONObject b = g == null ? null : g.optJSONObject(biz);
        return b == null ? "" : b.optString(field);
    }

    public String getGameBizDomain(String game, String biz) {
        return biz(game, biz, "domain");
    }

    public String getGameBizIp(String game, String biz) {
        return biz(game, biz, "ip");
    }

    public String getGameBizInfo(String game, String biz) {
        return biz(game, biz, "info");
    }
}
