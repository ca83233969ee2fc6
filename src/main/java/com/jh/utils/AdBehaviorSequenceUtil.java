/*
 * Tracks one ad display at a time as a "behavior sequence" and reports it as an
 * ad_behavior_sequence event when it ends in an unusual way. onEvent routes incoming event names
 * to synchronized handlers. A video or interstitial display starts a record. Clicks, revenue,
 * background and foreground events are appended to it. Success, failure or close events discard
 * it. The record is mirrored to SharedPreferences, so after a restart the next app_open reloads
 * it, classifies it with matchAdSequenceType, reports it and clears it. A new display that arrives
 * while a record is still active reports the old record as type 9 before replacing it.
 */
package com.jh.utils;

import adevents.EventConstants;

import app.lifecycle.UserAppHelper;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.annotations.SerializedName;

import app.channel.ValueConverter;
import app.channel.EventReporter;
import app.channel.AppVersionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utils.LogUtil;
import v4.ChannelUtils;
import v4.JsonUtil;

public class AdBehaviorSequenceUtil {

    private static final String TAG = "AdBehaviorSequenceUtil  ";
    private static final String EVENT_AD_SHOW = EventConstants.EVENT_NAMES[2];
    public static final String EVENT_AD_CLICK = EventConstants.EVENT_NAMES[3];

    public static final String EVENT_VIDEO_PLAY = "video_play";

    public static final String EVENT_INSERT_SHOW = "insert_show";

    public static final String EVENT_AD_REVENUE = "ads_revenue";

    public static final String EVENT_VIDEO_SUCCESS = "video_success";

    public static final String EVENT_VIDEO_FAIL = "video_fail";

    public static final String EVENT_INSERT_CLOSE = "insert_close";

    public static final String EVENT_APP_BACKGROUND = "app_background";

    public static final String EVENT_APP_FOREGROUND = "app_foreground";

    public static final String EVENT_APP_OPEN = "app_open";

    public static final String EVENT_AD_BEHAVIOR_SEQUENCE = "ad_behavior_sequence";

    /**
     * Online parameter that gates the whole feature; every handler calls ensureAdSequenceEnabled
     * before touching state.
     */
    private static final String ONLINE_KEY_AD_SEQUENCE_UP = "ad_sequence_up";
    /**
     * SharedPreferences key holding the JSON of the active record, so it survives a process
     * restart.
     */
    private static final String SP_KEY_ACTIVE_AD_SEQUENCE = "active_ad_sequence";

    /**
     * Only show events whose adz_type equals this value are treated as video plays; other show
     * events are ignored.
     */
    private static final int ADZ_TYPE_VIDEO = 4;
    private static final String KEY_ADZ_TYPE = "adz_type";
    private static final String KEY_ADZ_CODE = "adzCode";
    private static final String KEY_PLAT_ID = "platId";

    private static final String KEY_AD_SEQUENCE_TYPE = "ad_behavior_type";
    private static final String KEY_AD_SEQUENCE = "ad_sequence";
    private static final String KEY_LAST_VERSION = "last_version";
    private static final String KEY_PLATFORM_ID = "platId";
    private static final String KEY_CREATIVE_ID = "creative_id";
    private static final String KEY_CREATIVE_ID_SDK = "creative_id_sdk";
    private static final String KEY_CREATIVE_ID_THIRD = "creative_id_third";
    private static final String KEY_PLAYTIME = "itst_close_time";
    private static final String KEY_REOPENTIME = "reopen_time";

    /**
     * Codes sent as ad_behavior_type; TYPE_NONE means nothing is reported.
     */
    private static final int TYPE_NONE = 0;
    private static final int TYPE_SHORT_RESTART = 1;
    private static final int TYPE_LONG_RESTART = 2;
    private static final int TYPE_SHORT_BACKGROUND_RESTART = 3;
    private static final int TYPE_BACKGROUND_LONG_RESTART = 4;
    private static final int TYPE_BACKGROUND_SHORT_RESTART = 5;
    private static final int TYPE_SINGLE_CLICK_RESTART = 6;
    private static final int TYPE_MULTI_CLICK_RESTART = 7;
    private static final int TYPE_VERSION_UPGRADE = 8;
    private static final int TYPE_MULTI_VIDEO_PLAY = 9;

    /**
     * Gap threshold used both from the display start and from the last background time to tell a
     * short restart from a long one.
     */
    private static final long RESTART_SHORT_INTERVAL_MS = 60 * 1000L;
    /**
     * Compared with the wall-clock time from the display start to the last backgrounding, not with
     * the accumulated playDuration.
     */
    private static final long BACKGROUND_PLAY_THRESHOLD_MS = 30 * 1000L;

    private static final long MS_TO_SECOND = 1000L;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile AdBehaviorSequenceUtil instance;

    /**
     * In-memory copy of the persisted record; null means no sequence is loaded in this process.
     */
    private AdSequenceRecord activeSequence;
    /**
     * Monotonic start of the current play stretch; 0 means no stretch is running. It is not
     * persisted, so after a restart no play time is added until a new display or foreground event
     * restarts it.
     */
    private long playStartElapsed;

    public static AdBehaviorSequenceUtil getInstance() {
        if (instance == null) {
            synchronized (AdBehaviorSequenceUtil.class) {
                if (instance == null) {
                    instance = new AdBehaviorSequenceUtil();
                }
            }
        }
        return instance;
    }

    private AdBehaviorSequenceUtil() {
    }

    /**
     * Dispatcher with no locking of its own; each branch ends in a synchronized handler. Click and
     * revenue events keep their extras so the adzCode filter can run; the remaining sequence
     * events go through the name-only path without extras.
     */
    public void onEvent(String eventName, HashMap<String, Object> extraParams) {
        if (EVENT_AD_SHOW.equals(eventName)) {
            if (getAdzType(extraParams) == ADZ_TYPE_VIDEO) {
                handleDisplayEvent(EVENT_VIDEO_PLAY, extraParams);
            }
            return;
        }
        if (EVENT_INSERT_SHOW.equals(eventName)) {
            handleDisplayEvent(eventName, extraParams);
            return;
        }
        if (EVENT_AD_CLICK.equals(eventName)) {
            handleNameOnlyEvent(eventName, extraParams);
            return;
        }
        if (EVENT_AD_REVENUE.equals(eventName)) {
            handleRevenueEvent(eventName, extraParams);
            return;
        }
        if (isSequenceEventFromNameOnlyEntrance(eventName)) {
            handleNameOnlyEvent(eventName);
        }
    }

    private synchronized void handleDisplayEvent(String eventName, HashMap<String, Object> extraParams) {
        if (!ensureAdSequenceEnabled()) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        AdExt ext = AdExt.fromAdContext(extraParams);
        // The old record must be closed out first: createDisplaySequence resets playStartElapsed
        // and overwrites activeSequence and the stored JSON.
        handleInterruptedDisplaySequence(eventName, currentTimeMillis, ext);
        createDisplaySequence(eventName, currentTimeMillis, ext);
    }

    /**
     * Returns at once when nothing is in memory. A record that exists only in SharedPreferences is
     * not reported here and is overwritten by the new one.
     */
    private void handleInterruptedDisplaySequence(String eventName, long startTime, AdExt ext) {
        AdSequenceRecord older = activeSequence;
        if (older == null) {
            return;
        }
        finishCurrentPlayDuration(older);
        appendEvent(older, eventName, startTime, ext);
        log("命中第9类广告打断序列，triggerEvent:" + eventName);
        // restartTime 0 keeps buildReportParams from adding reopen_time to this report.
        reportAdBehaviorSequenceIfMatched(older, TYPE_MULTI_VIDEO_PLAY, 0);
    }

    /**
     * The new record takes its appVersion and ext from this first display. Its event list starts
     * with that display, so hasSingleStartEvent is true until another display or interruption is
     * added.
     */
    private void createDisplaySequence(String eventName, long startTime, AdExt ext) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        AdSequenceRecord newSequence = new AdSequenceRecord();
        newSequence.appVersion = getAppVersion();
        newSequence.startTime = startTime;
        newSequence.ext = ext;
        appendEvent(newSequence, eventName, startTime, ext);
        // Starts timing play for the new record; finishCurrentPlayDuration later adds the elapsed
        // time to playDuration.
        playStartElapsed = SystemClock.elapsedRealtime();
        log("创建广告行为序列链路，eventName:" + eventName);
        saveActiveSequence(newSequence);
    }

    private void handleNameOnlyEvent(String eventName) {
        handleNameOnlyEvent(eventName, null);
    }

    /**
     * Shared path for clicks and lifecycle or terminal events. The order matters: the feature gate
     * comes first, then the record lookup (only app_open may load from storage), then the click
     * filter, then terminal cleanup, then the reopen report, and finally the plain append.
     */
    private synchronized void handleNameOnlyEvent(String eventName, HashMap<String, Object> extraParams) {
        if (!ensureAdSequenceEnabled()) {
            return;
        }
        AdSequenceRecord sequence = getActiveSequence(eventName);
        if (sequence == null) {
            return;
        }
        // Clicks on ad zones whose adzCode contains neither keyword are dropped, so they never
        // raise clickCount.
        if (EVENT_AD_CLICK.equals(eventName) && !isVideoOrInterstitialAdzCode(extraParams)) {
            return;
        }
        // A normal ending discards the record without any report; only sequences that are still
        // open at the next app_open or display get classified.
        if (isTerminalEvent(eventName)) {
            log("广告正常终态清理序列，eventName:" + eventName);
            clearActiveSequence();
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The reopen event is not appended. The record is classified with the current time,
        // reported when the type is not TYPE_NONE, and then removed, so each stored record is
        // reported on reopen at most once.
        if (EVENT_APP_OPEN.equals(eventName)) {
            reportAdBehaviorSequenceIfMatched(sequence, matchAdSequenceType(sequence, currentTimeMillis), currentTimeMillis);
            clearActiveSequence();
            return;
        }
        appendEvent(sequence, eventName, currentTimeMillis, null);
        handleNameOnlyState(sequence, eventName, currentTimeMillis);
    }

    /**
     * Updates the counters used by the classifier and persists them after each change, so a
     * process kill keeps the latest clickCount and lastBackgroundTime.
     */
    private void handleNameOnlyState(AdSequenceRecord sequence, String eventName, long currentTimeMillis) {
        if (EVENT_AD_CLICK.equals(eventName)) {
            sequence.clickCount++;
            saveActiveSequence(sequence);
            return;
        }
        // Stops the running play stretch. Each backgrounding overwrites lastBackgroundTime, so
        // only the most recent one feeds the background restart types.
        if (EVENT_APP_BACKGROUND.equals(eventName)) {
            finishCurrentPlayDuration(sequence);
            sequence.lastBackgroundTime = currentTimeMillis;
            saveActiveSequence(sequence);
            return;
        }
        // Restarts play timing only; the foreground event itself was already appended by the
        // caller.
        if (EVENT_APP_FOREGROUND.equals(eventName)) {
            playStartElapsed = SystemClock.elapsedRealtime();
            saveActiveSequence(sequence);
        }
    }

    /**
     * Revenue is only appended to an existing record, with the ad context taken from this event
     * rather than from the display. It never creates or reports a record.
     */
    private synchronized void handleRevenueEvent(String eventName, HashMap<String, Object> extraParams) {
        if (!ensureAdSequenceEnabled()) {
            return;
        }
        AdSequenceRecord sequence = getActiveSequence(eventName);
        if (sequence == null || !isVideoOrInterstitialAdzCode(extraParams)) {
            return;
        }
        appendEvent(sequence, eventName, System.currentTimeMillis(), AdExt.fromAdContext(extraParams));
        log("追加广告收益事件到序列，eventName:" + eventName);
        saveActiveSequence(sequence);
    }

    private boolean isSequenceEventFromNameOnlyEntrance(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return false;
        }
        return EVENT_APP_BACKGROUND.equals(eventName)
                || EVENT_APP_FOREGROUND.equals(eventName)
                || EVENT_APP_OPEN.equals(eventName)
                || EVENT_VIDEO_SUCCESS.equals(eventName)
                || EVENT_VIDEO_FAIL.equals(eventName)
                || EVENT_INSERT_CLOSE.equals(eventName);
    }

    /**
     * These names end a sequence normally; isSequenceEventFromNameOnlyEntrance also lets them
     * through onEvent.
     */
    private boolean isTerminalEvent(String eventName) {
        return EVENT_VIDEO_SUCCESS.equals(eventName)
                || EVENT_VIDEO_FAIL.equals(eventName)
                || EVENT_INSERT_CLOSE.equals(eventName);
    }

    /**
     * Plain substring check on the adzCode; missing extras give an empty code and therefore false.
     */
    private boolean isVideoOrInterstitialAdzCode(HashMap<String, Object> extraParams) {
        String adzCode = getAdzCode(extraParams);
        return containsAdzCode(adzCode, "VIDEO") || containsAdzCode(adzCode, "INTERSTITAL");
    }

    private boolean containsAdzCode(String adzCode, String keyword) {
        return !TextUtils.isEmpty(adzCode) && !TextUtils.isEmpty(keyword) && adzCode.contains(keyword);
    }

    private String getAdzCode(HashMap<String, Object> extraParams) {
        if (extraParams == null) {
            return "";
        }
        return ValueConverter.toStringOrDefault(extraParams.get(KEY_ADZ_CODE), "");
    }

    // Classifies the sequence left over from the previous session when the app is reopened
    private int matchAdSequenceType(AdSequenceRecord sequence, long currentTimeMillis) {
        if (sequence == null) {
            return TYPE_NONE;
        }
        // Checks run in priority order: version change, then clicks, then background restarts,
        // then the single display. A record that was clicked twice and backgrounded is therefore
        // type 7, not a background type.
        if (isVersionChanged(sequence.appVersion)) {
            return TYPE_VERSION_UPGRADE;
        }
        if (sequence.clickCount >= 2) {
            return TYPE_MULTI_CLICK_RESTART;
        }
        if (sequence.clickCount == 1) {
            return TYPE_SINGLE_CLICK_RESTART;
        }
        int backgroundType = matchBackgroundRestartType(sequence, currentTimeMillis);
        if (backgroundType != TYPE_NONE) {
            return backgroundType;
        }
        // Example: one display at startTime 1,000,000 and a reopen at 1,040,000 give a 40,000 ms
        // gap, which is under 60,000, so the type is 1. A reopen at 1,100,000 gives type 2. With
        // two or more displays in the list this branch is skipped and the result is TYPE_NONE.
        if (hasSingleStartEvent(sequence)) {
            long restartInterval = Math.max(0, currentTimeMillis - sequence.startTime);
            return restartInterval < RESTART_SHORT_INTERVAL_MS ? TYPE_SHORT_RESTART : TYPE_LONG_RESTART;
        }
        return TYPE_NONE;
    }

    /**
     * A lastBackgroundTime of 0 means the app was never backgrounded during this record.
     */
    private int matchBackgroundRestartType(AdSequenceRecord sequence, long currentTimeMillis) {
        if (sequence == null || sequence.lastBackgroundTime <= 0) {
            return TYPE_NONE;
        }
        // Example: startTime 0 and a background at 20,000 give 20,000 ms, which is under 30,000,
        // so the type is 3 whatever the reopen gap.
        long countedPlayDuration = Math.max(0, sequence.lastBackgroundTime - sequence.startTime);
        if (countedPlayDuration < BACKGROUND_PLAY_THRESHOLD_MS) {
            return TYPE_SHORT_BACKGROUND_RESTART;
        }
        // Example: a background at 45,000 and a reopen at 120,000 give 75,000 ms, which is at
        // least 60,000, so the type is 4. A reopen at 90,000 would give type 5. Math.max keeps a
        // clock set backwards from producing a negative gap.
        long restartInterval = Math.max(0, currentTimeMillis - sequence.lastBackgroundTime);
        return restartInterval >= RESTART_SHORT_INTERVAL_MS ? TYPE_BACKGROUND_LONG_RESTART : TYPE_BACKGROUND_SHORT_RESTART;
    }

    /**
     * Counts video_play and insert_show entries; an interrupted record holds two of them, so it
     * fails this check.
     */
    private boolean hasSingleStartEvent(AdSequenceRecord sequence) {
        if (sequence == null || sequence.events == null) {
            return false;
        }
        int startCount = 0;
        for (AdSequenceEvent event : sequence.events) {
            if (event == null) {
                continue;
            }
            if (EVENT_VIDEO_PLAY.equals(event.name) || EVENT_INSERT_SHOW.equals(event.name)) {
                startCount++;
            }
        }
        return startCount == 1;
    }

    /**
     * An empty current or stored version counts as unchanged, so records without a version never
     * classify as type 8.
     */
    private boolean isVersionChanged(String lastVersion) {
        String currentVersion = getAppVersion();
        return !TextUtils.isEmpty(currentVersion)
                && !TextUtils.isEmpty(lastVersion)
                && !TextUtils.equals(currentVersion, lastVersion);
    }

    /**
     * Turning the switch off also deletes any stored record, so stale data is not reported once
     * the switch comes back on.
     */
    private boolean ensureAdSequenceEnabled() {
        if (canReportAdSequence()) {
            return true;
        }
        log("广告行为序列开关关闭，清理当前链路");
        clearActiveSequence();
        return false;
    }

    /**
     * Only the exact string "1" enables the feature; a missing value counts as off.
     */
    private boolean canReportAdSequence() {
        String value = ChannelUtils.getOnlineParamsFormLaunch(ONLINE_KEY_AD_SEQUENCE_UP);
        return TextUtils.equals(value, "1");
    }

    /**
     * Creates the list when a record loaded from JSON lacks one. Ext is attached only when at
     * least one id is non-empty, which keeps empty objects out of the reported sequence.
     */
    private void appendEvent(AdSequenceRecord sequence, String eventName, long time, AdExt ext) {
        if (sequence == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        if (sequence.events == null) {
            sequence.events = new ArrayList<>();
        }
        AdSequenceEvent event = new AdSequenceEvent();
        event.name = eventName;
        event.time = time;
        if (ext != null && ext.hasValue()) {
            event.ext = ext;
        }
        sequence.events.add(event);
    }

    // Restores the persisted sequence only when the app is opened again
    private AdSequenceRecord getActiveSequence(String eventName) {
        if (activeSequence != null) {
            return activeSequence;
        }
        if (!EVENT_APP_OPEN.equals(eventName)) {
            return null;
        }
        // A null result is also cached here, so later calls read storage again only on the next
        // app_open.
        activeSequence = readActiveSequenceFromSp();
        return activeSequence;
    }

    /**
     * Passing null acts as a clear. Otherwise memory and storage are updated together so both
     * always hold the same record.
     */
    private void saveActiveSequence(AdSequenceRecord sequence) {
        if (sequence == null) {
            clearActiveSequence();
            return;
        }
        activeSequence = sequence;
        SharedPreferencesUtil.getInstance().setString(SP_KEY_ACTIVE_AD_SEQUENCE, sequence.toJsonString());
    }

    /**
     * Stored text that fails to parse is deleted, so a corrupt entry does not block later app_open
     * events.
     */
    private AdSequenceRecord readActiveSequenceFromSp() {
        String json = SharedPreferencesUtil.getInstance().getString(SP_KEY_ACTIVE_AD_SEQUENCE, "");
        AdSequenceRecord sequence = AdSequenceRecord.fromJson(json);
        if (!TextUtils.isEmpty(json) && sequence == null) {
            clearActiveSequence();
        }
        return sequence;
    }

    /**
     * Resets both the in-memory record and play timing and removes the stored JSON, even when
     * nothing was loaded in memory.
     */
    private void clearActiveSequence() {
        if (activeSequence != null) {
            log("清理广告行为序列链路");
        }
        activeSequence = null;
        playStartElapsed = 0L;
        SharedPreferencesUtil.getInstance().removeSharePrefParam(SP_KEY_ACTIVE_AD_SEQUENCE);
    }

    /**
     * Adds only positive elapsed time and then zeroes the start, so calling it twice in a row does
     * not count the same stretch twice.
     */
    private void finishCurrentPlayDuration(AdSequenceRecord sequence) {
        if (sequence == null || playStartElapsed <= 0) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - playStartElapsed;
        if (duration > 0) {
            sequence.playDuration += duration;
        }
        playStartElapsed = 0L;
    }

    /**
     * The single exit point for reports; TYPE_NONE and null records are skipped silently.
     */
    private void reportAdBehaviorSequenceIfMatched(AdSequenceRecord sequence, int matchedType, long restartTime) {
        if (sequence == null || matchedType == TYPE_NONE) {
            return;
        }
        dispatchAdBehaviorSequence(buildReportParams(sequence, matchedType, restartTime));
    }

    /**
     * The events are serialized as a JSON string under ad_sequence. The version and creative id
     * are added only when non-empty.
     */
    private HashMap<String, Object> buildReportParams(AdSequenceRecord sequence, int matchedType, long restartTime) {
        HashMap<String, Object> data = new HashMap<>();
        data.put(KEY_AD_SEQUENCE_TYPE, matchedType);
        data.put(KEY_AD_SEQUENCE, JsonUtil.toJson(sequence.events));
        putStringIfNotEmpty(data, KEY_LAST_VERSION, sequence.appVersion);
        if (sequence.ext != null) {
            // platId is converted to a long with 0L as the default value.
            data.put(KEY_PLATFORM_ID, ValueConverter.toLongOrDefault(sequence.ext.platformId, 0L));
            putStringIfNotEmpty(data, KEY_CREATIVE_ID_SDK, sequence.ext.creativeIdSdk);
        }
        // Integer division truncates: a playDuration of 1,999 ms is reported as 1.
        data.put(KEY_PLAYTIME, msToSecond(sequence.playDuration));
        // reopen_time appears only when the app was backgrounded and the restart time comes after
        // that. Example: a background at 50,000 and a reopen at 125,500 give 75 seconds.
        if (sequence.lastBackgroundTime > 0 && restartTime > sequence.lastBackgroundTime) {
            data.put(KEY_REOPENTIME, msToSecond(restartTime - sequence.lastBackgroundTime));
        }
        return data;
    }

    private void dispatchAdBehaviorSequence(HashMap<String, Object> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        log("上报广告行为序列：" + data.toString());
        EventReporter.report(EVENT_AD_BEHAVIOR_SEQUENCE, data, 1);
    }

    /**
     * Returns -1 when the key or the map is missing, which never matches ADZ_TYPE_VIDEO.
     */
    private static int getAdzType(HashMap<String, Object> extraParams) {
        if (extraParams == null) {
            return -1;
        }
        return ValueConverter.toIntOrDefault(extraParams.get(KEY_ADZ_TYPE), -1);
    }

    /**
     * Returns an empty version before the application is available, which isVersionChanged treats
     * as unknown.
     */
    private static String getAppVersion() {
        if (UserAppHelper.getApplication() == null) {
            return "";
        }
        return AppVersionUtils.getInstance().getVersionName(UserAppHelper.getApplication());
    }

    private long msToSecond(long millis) {
        return millis / MS_TO_SECOND;
    }

    private void putStringIfNotEmpty(HashMap<String, Object> data, String key, String value) {
        if (data == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        data.put(key, value);
    }

    private static void log(String message) {
        LogUtil.LogDByDebug(TAG + message);
    }

    @Keep
    private static class AdSequenceRecord {
        @SerializedName("appVersion")
        public String appVersion = "";

        @SerializedName("startTime")
        public long startTime;

        @SerializedName("lastBackgroundTime")
        public long lastBackgroundTime;

        @SerializedName("clickCount")
        public int clickCount;

        @SerializedName("playDuration")
        public long playDuration;

        @SerializedName("events")
        public List<AdSequenceEvent> events = new ArrayList<>();

        @SerializedName("ext")
        public AdExt ext;

        /**
         * Returns null on empty input or any parse failure. The caller decides whether to delete
         * the stored text.
         */
        public static AdSequenceRecord fromJson(String json) {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                AdSequenceRecord sequence = JsonUtil.fromJson(json, AdSequenceRecord.class);
                // Guards against a JSON document that sets events to null, so later appends and
                // loops can rely on a list being present.
                if (sequence != null && sequence.events == null) {
                    sequence.events = new ArrayList<>();
                }
                return sequence;
            } catch (Throwable ignored) {
                return null;
            }
        }

        public String toJsonString() {
            return JsonUtil.toJson(this);
        }
    }

    @Keep
    private static class AdSequenceEvent {
        @SerializedName("name")
        public String name = "";

        @SerializedName("time")
        public long time;

        @SerializedName("ext")
        public AdExt ext;
    }

    /**
     * Ad identity copied from event extras and attached to records and events when at least one
     * field is set.
     */
    @Keep
    private static class AdExt {
        @SerializedName("platformId")
        public String platformId = "";

        @SerializedName("creativeId")
        public String creativeId = "";

        @SerializedName("creative_id_sdk")
        public String creativeIdSdk = "";

        @SerializedName("creative_id_third")
        public String creativeIdThird = "";

        private boolean hasValue() {
            return !TextUtils.isEmpty(platformId)
                    || !TextUtils.isEmpty(creativeId)
                    || !TextUtils.isEmpty(creativeIdSdk)
                    || !TextUtils.isEmpty(creativeIdThird);
        }

        /**
         * Missing extras or all-empty values give null, and callers treat that as having no ad
         * context.
         */
        public static AdExt fromAdContext(HashMap<String, Object> extraParams) {
            AdExt ext = new AdExt();
            if (extraParams != null) {
                ext.platformId = ValueConverter.toStringOrDefault(extraParams.get(KEY_PLAT_ID), "");
                ext.creativeId = ValueConverter.toStringOrDefault(extraParams.get(KEY_CREATIVE_ID), "");
                ext.creativeIdSdk = ValueConverter.toStringOrDefault(extraParams.get(KEY_CREATIVE_ID_SDK), "");
                ext.creativeIdThird = ValueConverter.toStringOrDefault(extraParams.get(KEY_CREATIVE_ID_THIRD), "");
            }
            return ext.hasValue() ? ext : null;
        }
    }
}
