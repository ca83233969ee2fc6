/*
 * Tracks launch statistics in shared preferences: launches per version name, launches per launcher
 * day, first-play time, days since first play, the count of distinct launch days, and the count of
 * distinct increasing index values. AppLaunchDay is a lazily built singleton, and its constructor
 * loads the version launch count and records the last launch time. getDaysSinceFirstPlay fills
 * firstPlayMillis, which getConsecutiveDays reads, so it must run first or every day counts as day
 * 1. checkVersion gates the index-based counters: if no index is stored, the first call must pass
 * 1, or those counters are disabled for this instance. The static helpers read LocalPrefs for game
 * apps and otherwise read UserAppHelper prefs, copying from LocalPrefs when an oldVersion.txt
 * asset exists.
 */
package app.channel;

import android.content.Context;
import android.content.res.AssetManager;

import codec.ByteDecoder;
import app.dates.DateFormatHolder;
import app.lifecycle.UserAppHelper;

import com.common.common.AppType;
import com.common.common.LaunchInfo;
import com.common.common.utils.SharedPreferencesUtil;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 应用打开的天数
 */
public class AppLaunchDay {
    /**
     * volatile is needed for the double-checked locking in getInstance, so that other threads
     * never see a partly built instance.
     */
    private static volatile AppLaunchDay instance;
    private int launchCount = 0; // 启动次数
    private int launchDays = 0; // 当天的启动次数
    /**
     * Set only in updateLaunchDays, when the stored count for the current launcher day was 0. So
     * it marks the first launch of that day index, not of the install.
     */
    private boolean firstLaunch = false; // 是否首次启动
    private long lastLaunchTime = 0L;
    /**
     * Lazily loaded cache used by getVersionLaunchCount. It stays null until that method first
     * runs.
     */
    private Integer playCount; // 打开过的天数计数
    private Integer dayCount;  // 启动过的天数计数
    /**
     * Highest index accepted so far. It is null until checkVersion loads it from preferences or
     * seeds it.
     */
    private Integer lastVersion; // 上次记录的序号
    private Integer lastDayIndex; // 上次启动的天数序号 (今日减去第一次打开APP的日期，得到序号)
    /**
     * Milliseconds of first play, written as a side effect of getDaysSinceFirstPlay. It stays 0
     * until that method runs.
     */
    private long firstPlayMillis; // 记录第一次打开的日期 ms
    /**
     * Cleared by checkVersion when the first index seen is not 1. It stays false for the rest of
     * this instance's life and is not persisted.
     */
    private boolean enabled = true; // 是否启用

    /**
     * Loads the per-version launch count without incrementing it; onLaunch does the increment.
     * recordLaunchTime then leaves lastLaunchTime holding the previous launch's timestamp.
     */
    private AppLaunchDay() {
        // 读取本地存储的启动记录
        Context app = UserAppHelper.getApplication();
        String spKey = UserAppHelper.getVersionName(app);
        launchCount = UserAppHelper.getIntPref(ByteDecoder.decode(new byte[]{}, new byte[]{}) + spKey, 0);
        recordLaunchTime();
    }

    /**
     * 更新当天已经打开的次数
     **/
    private void updateLaunchDays(Context context) {
        // The key is a decoded prefix plus the day index, so each launcher day keeps its own
        // counter.
        int day = LaunchInfo.getLauncherDays(context);
        String localSpKey = ByteDecoder.decode(new byte[]{}, new byte[]{}) + day;
        launchDays = UserAppHelper.getIntPref(localSpKey, 0);
        // A stored value of 0 means no launch has been recorded yet for this day index.
        if (launchDays == 0) {
            // 首次启动
            firstLaunch = true;
        }
        // For example, a stored 2 becomes 3, and 3 is written back.
        launchDays += 1;
        UserAppHelper.putIntPref(localSpKey, launchDays);
    }


    /**
     * 获取打开次数
     */
    public static int getPlayTimes(Context app) {
        // Returns 0 only when app is null. Otherwise the result is at least 1. The game branch
        // maps a stored 0 to 1 without persisting it.
        int play_times = 0;
        if (app != null) {
            if (AppType.C_GAME_APP.equals(UserAppHelper.getAppTypeName())) {
                play_times = LocalPrefs.getInstance(app).getInt("user_playTimes", 0);
                play_times = play_times == 0 ? 1 : play_times;
            } else {
                play_times = UserAppHelper.getIntPref("user_playTimes", 0);
                // The migration only runs when the UserAppHelper value is still 0. It may copy a
                // 0, which the next check then replaces.
                if (play_times == 0 && assetExists("oldVersion.txt")) {
                    play_times = LocalPrefs.getInstance(app).getInt("user_playTimes", 0);
                    UserAppHelper.putIntPref("user_playTimes", play_times);
                }
                // Seeds and persists 1, so later calls read a real record.
                if (play_times == 0) {
                    play_times = 1;
                    UserAppHelper.putIntPref("user_playTimes", play_times);
                }
            }
        }
        return play_times;
    }

    /**
     * 获取首次启动时间 时间戳 秒
     */
    public static int getFirstPlayTime(Context app) {
        // The value is in seconds since the epoch. In the game branch a missing record is replaced
        // by the current seconds, but that value is not stored.
        long first_play_time = 0;
        if (app != null) {
            if (AppType.C_GAME_APP.equals(UserAppHelper.getAppTypeName())) {
                first_play_time = LocalPrefs.getInstance(app).getInt("user_firstPlayTime", 0);
                first_play_time = first_play_time == 0 ? (System.currentTimeMillis() / 1000) : first_play_time;
            } else {
                first_play_time = UserAppHelper.getIntPref("user_firstPlayTime", 0);
                if (first_play_time == 0 && assetExists("oldVersion.txt")) {
                    first_play_time = LocalPrefs.getInstance(app).getInt("user_firstPlayTime", 0);
                    UserAppHelper.putIntPref("user_firstPlayTime", (int) first_play_time);
                }
                // The first call with no record stores the current time as the first-play time.
                // Every later call then returns that same value.
                if (first_play_time == 0) {
                    first_play_time = (System.currentTimeMillis() / 1000);
                    UserAppHelper.putIntPref("user_firstPlayTime", (int) first_play_time);
                }
            }
        }
        return (int) first_play_time;
    }

    /**
     * 判断assets下文件是否存在
     */
    private static boolean assetExists(String file) {
        //获取assets资源管理器
        AssetManager assetManager = UserAppHelper.getApplication().getAssets();
        // Opening the asset stream is the existence test. Any exception, including a missing file,
        // is logged and yields false.
        try {
            InputStream is = assetManager.open(file);
            is.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.log("COM-AppLuncherDay", file + "");
            return false;
        }
    }

    /**
     * 创建单例模式
     */
    public static AppLaunchDay getInstance() {
        // The outer check avoids locking once the instance exists. The inner check stops two
        // threads that both passed the outer check from each building an instance.
        if (instance == null) {
            synchronized (AppLaunchDay.class) {
                if (instance == null) {
                    instance = new AppLaunchDay();
                }
            }
        }
        return instance;
    }

    /**
     * 判断国家与隐私政策
     */
    public boolean isAllowed() {
        // Both checks always run. The result is true only when the country check and the protocol
        // check both pass.
        boolean isAllowedCountry = ComplianceChecker.getInstance().isAllowedCountry(UserAppHelper.getApplication());
        boolean isProtcolAlter = ComplianceChecker.getInstance().isProtocolAllowed(UserAppHelper.getApplication());
        return isAllowedCountry && isProtcolAlter;
    }


    /**
     * 根据版本更新打开次数
     */
    public int getVersionLaunchCount(int version) {
        // Counts the distinct increasing index values seen. For example, with lastVersion 3 and
        // playCount 5, passing 4 stores 4 and makes playCount 6. Passing 4 again returns 6
        // unchanged, and a smaller index never decrements the count.
        if (!checkVersion(version)) return 0;
        if (playCount == null) {
            // -1 is the sentinel for no stored count, which is then seeded to 1 and persisted.
            int count = SharedPreferencesUtil.getInstance().getInt(ByteDecoder.decode(new byte[]{}, new byte[]{}), -1);
            if (count == -1) {
                count = 1;
                SharedPreferencesUtil.getInstance().setInt(ByteDecoder.decode(new byte[]{}, new byte[]{}), count);
            }
            playCount = count;
        }
        // lastVersion is non-null here because checkVersion succeeded just above.
        if (version > lastVersion) { // 新的一天
            lastVersion = version;
            SharedPreferencesUtil.getInstance().setInt(ByteDecoder.decode(new byte[]{}, new byte[]{}), lastVersion);
            //当前版本次数+1
            playCount++;
            SharedPreferencesUtil.getInstance().setInt(ByteDecoder.decode(new byte[]{}, new byte[]{}), playCount);
        }
        return playCount;
    }


    // 检查是否启用统计，首次记录时只接受序号1
    public boolean checkVersion(int version) {
        // Once disabled, this returns false without touching preferences.
        if (enabled == false) return false;
        if (lastVersion == null) {
            int cl = SharedPreferencesUtil.getInstance().getInt(ByteDecoder.decode(new byte[]{}, new byte[]{}), -1);
            // With nothing stored, only 1 is accepted as the first index. A first call with 3, for
            // example, disables tracking for this instance only, so a later process can still
            // start at 1.
            if (cl == -1) {
                if (version != 1) {
                    enabled = false;
                    return false;
                }
                SharedPreferencesUtil.getInstance().setInt(ByteDecoder.decode(new byte[]{}, new byte[]{}), version);
                lastVersion = version;
            } else {
                // A stored index is adopted whatever the argument is. Later comparisons in the
                // callers then use it.
                lastVersion = cl;
            }
        }
        return true;
    }

    /**
     * 获取当前应用累计启动(打开)次数
     */
    public int getLaunchCount() {
        return launchCount;
    }


    /**
     * 返回启动过的天数
     */
    public int getConsecutiveDays(int version) {
        // The day index counts whole 24-hour spans, not calendar days. For example, a first play
        // 216000000 ms ago gives 216000000/86400/1000 = 2, plus 1, so day 3. A zero
        // firstPlayMillis gives 1, and a negative difference (clock set back) is clamped to 1.
        if (!checkVersion(version)) return 0;
        int day;
        if (firstPlayMillis == 0) {
            day = 1;
        } else {
            day = (int) ((System.currentTimeMillis() - firstPlayMillis) / 86400 / 1000);
            day += 1;
            if (day <= 0) day = 1;
        }
        // On the very first run this stores today's index without counting it, because dayCount is
        // seeded to 1 just below.
        if (lastDayIndex == null) {
            int ld = SharedPreferencesUtil.getInstance().getInt(ByteDecoder.decode(new byte[]{}, new byte[]{}), -1);
            if (ld == -1) {
                lastDayIndex = day;
                SharedPreferencesUtil.getInstance().setInt(ByteDecoder.decode(new byte[]{}, new byte[]{}), lastDayIndex);
            } else {
                lastDayIndex = ld;
            }
        }
        if (dayCount == null) {
            int count = SharedPreferencesUtil.getInstance().getInt(ByteDecoder.decode(new byte[]{}, new byte[]{}), -1);
            if (count == -1) {
                count = 1;
                SharedPreferencesUtil.getInstance().setInt(ByteDecoder.decode(new byte[]{}, new byte[]{}), count);
            }
            dayCount = count;
        }
        // Any larger index adds exactly one, however many days were skipped. For example, going
        // from last index 2 to 5 raises dayCount by 1.
        if (day > lastDayIndex) { // 新的一天
            lastDayIndex = day;
            SharedPreferencesUtil.getInstance().setInt(ByteDecoder.decode(new byte[]{}, new byte[]{}), lastDayIndex);
            // 当前下标大于上次打开时的下标 说明新的一天了
            dayCount++;
            SharedPreferencesUtil.getInstance().setInt(ByteDecoder.decode(new byte[]{}, new byte[]{}), dayCount);
        }
        return dayCount;
    }

    /**
     * 获取当前版本打开APP的次数
     */
    public int getVersionPlayTimes(Context context) {
        // Uses days since first play as the index. It returns -1 when tracking is disabled,
        // whereas getVersionLaunchCount returns 0 in that case.
        int version = getDaysSinceFirstPlay(context);
        if (!checkVersion(version)) return -1;
        return getVersionLaunchCount(version);
    }

    /**
     * 获取上次启动时间
     */
    public long getLastLaunchTime() {
        return lastLaunchTime;
    }

    /**
     * 记录启动
     */
    public void onLaunch(Context app) {
        // 本地记录一次启动次数
        String spKey = UserAppHelper.getVersionName(app);
        // The key includes the version name, so a new version name starts counting from 0.
        String localSpKey = ByteDecoder.decode(new byte[]{}, new byte[]{}) + spKey;
        // Re-reads from preferences before incrementing, so the persisted value, not the cached
        // field, is the base.
        launchCount = UserAppHelper.getIntPref(localSpKey, 0);
        launchCount += 1;
        UserAppHelper.putIntPref(localSpKey, launchCount);

        // 记录当天启动次数
        updateLaunchDays(app);

        if (AppLog.debugEnabled) {
            UserAppHelper.log("COM-AppLuncherDay", spKey + "" + launchCount + "" + launchDays + "");
        }
    }

    /**
     * 是否应用安装后的首次启动
     */
    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    /**
     * 记录上次启动时间
     */
    public void recordLaunchTime() {
        // Reads the previous timestamp before overwriting it, so getLastLaunchTime reports the
        // prior launch, or 0 if none. The stored value is only replaced when the clock is later,
        // so a clock set back keeps the old value.
        String spKey = ByteDecoder.decode(new byte[]{}, new byte[]{});
        lastLaunchTime = SharedPreferencesUtil.getInstance().getLong(spKey, 0);
        long curTime = System.currentTimeMillis();
        if (curTime > lastLaunchTime) {
            SharedPreferencesUtil.getInstance().setLong(spKey, curTime);
        }
        AppLog.log("COM-AppLuncherDay", "appLastLaunchTime.>" + lastLaunchTime + "<..curTime..>" + curTime);
    }


    /**
     * 获取安装后累计的启动天数
     *
     * @return 距首次启动的天数，首次启动当天为1，无法获取上下文时为0
     */
    public int getDaysSinceFirstPlay(Context _app) {
        // Falls back to the application Context. With neither available it returns 0 and leaves
        // firstPlayMillis untouched.
        Context app = _app != null ? _app : UserAppHelper.getApplication();
        if (app == null) return 0;
        long play_times = 0;
        if (AppType.C_GAME_APP.equals(UserAppHelper.getAppTypeName())) {
            // LocalPrefs holds seconds, so they are scaled to milliseconds. A missing record stays
            // 0 and takes the return-1 path below.
            play_times = LocalPrefs.getInstance(app).getInt("user_firstPlayTime", 0) * 1000L;
        } else {
            play_times = UserAppHelper.getIntPref("user_firstPlayTime", 0);
            if (play_times == 0 && assetExists("oldVersion.txt")) {
                play_times = LocalPrefs.getInstance(app).getInt("user_firstPlayTime", 0);
                UserAppHelper.putIntPref("user_firstPlayTime", (int) play_times);
            }
            if (play_times == 0) {
                play_times = (System.currentTimeMillis() / 1000);
                UserAppHelper.putIntPref("user_firstPlayTime", (int) play_times);
            }
            // After the seeding above the value is non-zero, so this branch never reaches the
            // return-1 path.
            play_times *= 1000;
        }
        // This side effect is what getConsecutiveDays depends on.
        firstPlayMillis = play_times;

        // 如果未记录，说明首次运行，记录时间返回1
        if (play_times == 0) {
            if (AppLog.debugEnabled) {
                long now = System.currentTimeMillis();
                TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
                SimpleDateFormat sdf = DateFormatHolder.getFormat();
                String nowTimeStr = AppPackageUtils.formatTime(now, sdf, timeZone);
                UserAppHelper.log("COM-AppLuncherDay", String.format(Locale.ENGLISH, "首次运行，记录时间:%s", nowTimeStr));
            }
            return 1;
        }
        if (play_times > 0) {
            long now = System.currentTimeMillis();
            if (AppLog.debugEnabled) {
                TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
                SimpleDateFormat sdf = DateFormatHolder.getFormat();
                String fpStr = AppPackageUtils.formatTime(play_times, sdf, timeZone), nowTimeStr = AppPackageUtils.formatTime(now, sdf, timeZone);
                UserAppHelper.log("COM-AppLuncherDay", String.format(Locale.ENGLISH, "获取启动日期，首次运行时间:%s, 当前时间:%s", fpStr, nowTimeStr));
            }
            // Adding 1 makes the first-play day itself count as day 1.
            int difference = AppPackageUtils.daysBetween(play_times, now);
            return difference + 1;
        }
        // Reached only for a negative stored time.
        return 0;
    }

    /**
     * 获取累计启动次数，新安装的版本返回0
     *
     * @return 获取用户启动次数
     */
    public int getLaunchCountForUser() {
        // Returns the cached launchCount unless LaunchInfo reports this as the install version, in
        // which case it returns 0.
        Context user = UserAppHelper.getApplication();
        if (!com.common.common.LaunchInfo.isInstallVersion(user)) {
            return launchCount;
        }
        return 0; // 新安装的版本返回0
    }
}
