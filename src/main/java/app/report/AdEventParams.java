package app.report;

import android.text.TextUtils;

import com.common.common.OnlineConfigHelper;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.HashMap;

import app.channel.EventReporter;
import config.AdConfig2;

/**
 * The parameters of the ad reports (server reports by upType) and of the ad statistics events, and
 * the zone's kind: an interstitial zone served as video (union type 4) or a video zone served as
 * interstitial (union type 1).
 */
public class AdEventParams {

    public static boolean isIntToVideo(AdConfig2 config) {
        return config.adzType == 1 && config.adzUnionType == 4;
    }

    public static boolean isVideoToInt(AdConfig2 config) {
        return config.adzType == 4 && config.adzUnionType == 1;
    }

    /** A server report: its upType, the zone, the platform and, when given, the mediation (3 MAX, 6 TradPlus). */
    public static HashMap<String, Object> newAdsReportParamsMap(AdConfig2 config, int upType, int mediationType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("upType", upType);
        params.put("adzCode", config.adzCode);
        params.put("adzType", config.adzType);
        params.put("adzId", config.adzId);
        params.put("platformId", config.platformId);
        params.put("pPlatId", config.pPlatId);
        if (!TextUtils.isEmpty(config.virId)) params.put("virId", config.virId);
        params.put("setId", config.setId);
        params.put("flowGroupId", config.flowGroupId);
        params.put("rotaId", config.rotaId);
        if (mediationType != 0) params.put("mediationType", mediationType);
        addAdsCommonParams(params);
        return params;
    }

    /** An ad statistics event: the zone code and the platform. */
    public static HashMap<String, Object> newEventParamsMap(AdConfig2 config) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("adzCode", getNewEventAdzCode(config));
        params.put("platId", config.platformId);
        params.put("adzId", config.adzId);
        return params;
    }

    public static void addAdsCommonParams(HashMap<String, Object> params) {
        params.put("time", System.currentTimeMillis());
    }

    /** The zone code the events name. */
    public static String getNewEventAdzCode(AdConfig2 config) {
        return config.adzCode;
    }

    /**
     * Counts one more ad of a kind ("inters_show_level"...); when the count reaches one of the levels
     * the online parameter of that name lists ("5,10,20"), the level is reported.
     */
    public static void handleAdsLevel(String key) {
        int count = SharedPreferencesUtil.getInstance().getInt(key, 0) + 1;
        SharedPreferencesUtil.getInstance().setInt(key, count);
        String levels = OnlineConfigHelper.getOnlineConfigParams(key);
        if (TextUtils.isEmpty(levels)) return;
        for (String level : levels.split(",")) {
            if (level.trim().equals(String.valueOf(count))) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("level", count);
                EventReporter.reportEvent(key, params, 1, 4);
                return;
            }
        }
    }
}
