/*
 * Gson-mapped notification policy. It holds global quiet hours (sleep_time as "start-end"), a push
 * interval and a daily cap, plus a list of Scenario entries giving each reminder's push time,
 * delay, priority and allowed intent ids. Getters fill in defaults for missing or non-positive
 * values, often by writing them back into the field. getDefaultConfig parses the built-in JSON
 * with the same Gson instance used for remote config. audio_id is absent from the default JSON and
 * is set after parsing through setAudioId.
 */
package com.common.elvalin;

import android.text.TextUtils;

import androidx.annotation.Keep;

import app.channel.AppIdentityStore;
import app.elvalin.TimeUtils;

import java.util.List;

/**
 * 通知主配置
 */
@Keep
public class ElvaLinConfig {

    /**
     * Fallback used when remote config is empty, unparsable or decodes to null: quiet hours
     * 22:00-08:00, cap 4, and five scenarios at 12:00, 20:00 and 19:00. push_interval is a quoted
     * number here and is read into an int field.
     */
    private static final String DEFAULT_CONFIG_JSON = "{\"sleep_time\":\"22:00-08:00\",\"push_interval\":\"5\",\"daily_cap\":4,\"scenarios\":[{\"scenario\":1,\"cycle_period\":\"1\",\"repeat_count\":null,\"push_time\":\"12:00\",\"priority\":14,\"intent\":[1,2,3,4,5,6,7,8,9,10,11,12]},{\"scenario\":2,\"cycle_period\":\"1\",\"repeat_count\":null,\"push_time\":\"20:00\",\"priority\":13,\"intent\":[100,101,102,103,104,105,106,107,108,109,110,111]},{\"scenario\":3,\"cycle_period\":\"1\",\"repeat_count\":\"1\",\"push_time\":\"19:00\",\"priority\":10,\"intent\":[2100,2101,2102,2103,2104,2105,2106,2107,2108,2109]},{\"scenario\":4,\"cycle_period\":\"1\",\"repeat_count\":\"1\",\"push_time\":\"19:00\",\"priority\":11,\"intent\":[3100,3101,3102,3103,3104,3105,3106,3107,3108,3109]},{\"scenario\":5,\"cycle_period\":\"1\",\"repeat_count\":null,\"push_time\":\"19:00\",\"priority\":12,\"intent\":[4100,4101,4102,4103,4104,4105,4106,4107,4108,4109]}]}";
    public static final int SCENARIO_MORNING = 1;
    public static final int SCENARIO_NIGHT = 2;
    public static final int SCENARIO_3_DAY = 3;
    public static final int SCENARIO_7_DAY = 4;
    public static final int SCENARIO_14_DAY = 5;
    /**
     * getDailyCap and getPushInterval apply these when the parsed value is zero or negative; the
     * sleep defaults apply when the matching sleep_time part is empty.
     */
    public static final int DEFAULT_DAY_CAP = 4;
    public static final int DEFAULT_PUSH_INTERVAL = 5;
    public static final String DEFAULT_SLEEP_TIME_START = "22:00";
    public static final String DEFAULT_SLEEP_TIME_END = "08:00";

    /**
     * Field names are the JSON keys Gson binds to, so renaming a field breaks parsing of both
     * remote and default config.
     */
    private int push_interval;
    private int daily_cap;
    private String sleep_time;
    private List<Scenario> scenarios;
    // 音乐id配置
    private int audio_id;

    public static ElvaLinConfig getDefaultConfig() {
        return ElvaLinPolicyStore.getGson().fromJson(DEFAULT_CONFIG_JSON, ElvaLinConfig.class);
    }

    @Keep
    public static class Scenario {

        private int scenario;
        /**
         * Scenario has an implicit no-arg constructor that Gson can use, so this initializer runs
         * and an entry without an enabled key stays enabled.
         */
        private boolean enabled = true;
        private int priority;
        private String repeat_count;
        private String cycle_period;
        private String push_time;
        /**
         * Zero, which is also the value when the key is absent, makes getDelayDays use the
         * per-scenario default.
         */
        private int start_day;
        private int notify_imp;
        private List<Integer> intent;

        public int getScenario() {
            return scenario;
        }

        public int getNotifyImp(){
            return notify_imp;
        }
        public boolean isEnabled() {
            return enabled;
        }

        public int getPriority() {
            return priority;
        }

        public String getRepeatCount() {
            return repeat_count;
        }

        public String getCyclePeriod() {
            return cycle_period;
        }

        /**
         * Stores the fallback into push_time on first call, so later calls return the same value.
         * Scenario 1 gets 12:00, scenario 2 gets 20:00, and any other 19:00.
         */
        public String getPushTime() {
            if (TextUtils.isEmpty(push_time)) {
                if (scenario == ElvaLinConfig.SCENARIO_MORNING) {
                    push_time = "12:00";
                } else if (scenario == ElvaLinConfig.SCENARIO_NIGHT) {
                    push_time = "20:00";
                } else {
                    push_time = "19:00";
                }
            }
            return push_time;
        }

        /**
         * A non-zero start_day wins. Otherwise scenarios 3, 4 and 5 map to 3, 7 and 14 days and
         * any other scenario to 1; e.g. start_day 0 with scenario 4 gives 7.
         */
        public int getDelayDays() {
            if (start_day != 0) {
                return start_day;
            }
            if (scenario == ElvaLinConfig.SCENARIO_3_DAY) {
                return 3;
            }
            if (scenario == ElvaLinConfig.SCENARIO_7_DAY) {
                return 7;
            }
            if (scenario == ElvaLinConfig.SCENARIO_14_DAY) {
                return 14;
            }
            return 1;
        }

        public List<Integer> getIntent() {
            return intent;
        }

        /**
         * Joins ids with commas, e.g. [2100,2101] gives "2100,2101"; a null or empty list gives
         * "".
         */
        public String getIntents() {
            return intent == null || intent.isEmpty() ? "" : TextUtils.join(",", intent);
        }

        /**
         * Concatenates the app key with the scenario number, so key K and scenario 2 give "K2";
         * two entries with the same scenario number get the same id.
         */
        public String getNotifyId() {
            return AppIdentityStore.getInstance().getUmengAppKey() + scenario;
        }
    }

    public List<Scenario> getScenarios() {
        return scenarios;
    }

    /**
     * Replaces a missing or non-positive cap with 4 and stores it, so reading mutates the config.
     */
    public int getDailyCap() {
        if (daily_cap <= 0) {
            daily_cap = DEFAULT_DAY_CAP;
        }
        return daily_cap;
    }

    public int getPushInterval() {
        if (push_interval <= 0) {
            push_interval = DEFAULT_PUSH_INTERVAL;
        }
        return push_interval;
    }

    /**
     * Takes part 0 of sleep_time (resolvedSleepEnd takes part 1) and falls back to 22:00 (08:00)
     * when that part is empty.
     */
    public String resolvedSleepStart() {
        String value = TimeUtils.splitPart(sleep_time, 0);
        return TextUtils.isEmpty(value) ? DEFAULT_SLEEP_TIME_START : value;
    }

    public String resolvedSleepEnd() {
        String value = TimeUtils.splitPart(sleep_time, 1);
        return TextUtils.isEmpty(value) ? DEFAULT_SLEEP_TIME_END : value;
    }

    public int getAudioId(){
        return audio_id;
    }
    public void setAudioId(int audio_id){
        this.audio_id = audio_id;
    }
}
