/*
 * Sends analytics events for local notifications: scheduled, shown, clicked, dropped, or blocked
 * because the local switch is off. Every public method first calls ensureInit, then writes a debug
 * log line, then reports one "lm_message" event. The "type" field tells the event kinds apart.
 * Null message ids and reasons are sent as empty strings.
 */
package app.elvalin;

import analytics.AnalyticsHelper;
import app.channel.AppLog;
import app.channel.EventReporter;
import app.lifecycle.UserAppHelper;

import java.util.HashMap;

/**
 * 消息通知埋点。
 */
public class NotificationReporter {

    private static final String TAG = "LocalNotificationHelper";

    /**
     * 展示上报
     */
    public static void reportShow(String msgId, int contentId, int scenarioId) {
        // Analytics must be set up with the application before EventReporter.report runs, so each
        // public method repeats this call.
        ensureInit();

        AppLog.debug(TAG, "reportNotifyShow");
        EventReporter.report("lm_message", buildParams("local_msg_show", msgId, scenarioId, contentId));
    }

    /**
     * The parameter order here is (type, id, scenarioId, contentId), while the public methods take
     * (msgId, contentId, scenarioId), so callers pass the last two arguments swapped.
     */
    private static HashMap<String, Object> buildParams(String type, String id, int scenarioId, int contentId) {
        // Capacity 8 leaves room for the four entries without a resize.
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("type", type);
        params.put("msg_id", nullToEmpty(id));
        params.put("scenario_id", scenarioId);
        params.put("content_id", contentId);
        return params;
    }


    /**
     * 排程
     */
    public static void reportSet(String msgId, int contentId, int scenarioId) {
        ensureInit();
        AppLog.debug(TAG, "reportNotifySet");
        EventReporter.report("lm_message", buildParams("local_msg_set", msgId, scenarioId, contentId));
    }

    /**
     * 点击通知
     */
    public static void reportClick(String msgId, int contentId, int scenarioId) {
        ensureInit();
        AppLog.debug(TAG, "reportNotifyClick");
        EventReporter.report("lm_message", buildParams("local_msg_click", msgId, scenarioId, contentId));
    }

    /**
     * 通知被丢弃，附带原因
     */
    public static void reportDrop(String msgId, int scenarioId, String reason) {
        ensureInit();
        AppLog.debug(TAG, "reportDrop reason=" + reason);
        // Drop events build their own map because they carry the reason under "msg" and have no
        // content_id field.
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("type", "local_msg_drop");
        params.put("msg_id", nullToEmpty(msgId));
        params.put("scenario_id", scenarioId);
        params.put("msg", nullToEmpty(reason));
        EventReporter.report("lm_message", params);
    }

    private static void ensureInit() {
        AnalyticsHelper.init(UserAppHelper.getApplication());
    }

    /**
     * 本地开关关闭
     */
    public static void reportIsOffSimple(String msgId) {
        // Sends zero for both the content and scenario ids when the caller has neither.
        reportIsOff(msgId, 0, 0);
    }

    /**
     * 本地开关关闭
     */
    public static void reportIsOff(String msgId, int contentId, int scenarioId) {
        ensureInit();

        AppLog.debug(TAG, "reportNotifyIsOff");
        EventReporter.report("lm_message", buildParams("local_msg_is_off", msgId, scenarioId, contentId));
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

}
