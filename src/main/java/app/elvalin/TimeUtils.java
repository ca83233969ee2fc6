/*
 * Holds date and time helpers for scheduling local messages. It formats and parses timestamps with
 * three shared static formatters, splits "start-end" range strings, and computes epoch
 * milliseconds for a clock time a given number of days from now. The helpers return null or a
 * default on bad input instead of throwing.
 */
package app.elvalin;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * The formatters use Locale.US so digits and separators do not depend on the device locale.
     */
    private static SimpleDateFormat dateTimeFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private static SimpleDateFormat minuteFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    private static SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * 支持: yyyy-MM-dd HH:mm
     */
    public static Date parseMinute(String input) {
        try {
            // Returns null on unparseable or null input; the broad catch turns any parse error
            // into null.
            return minuteFormat.parse(input);
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * 支持 xx-yy 分段时间
     */
    public static String splitPart(String input, int index) {

        if (TextUtils.isEmpty(input)) return null;

        if (!input.contains("-")) return null;

        // Spaces are removed and only the first "-" splits, so "9:00 - 18:00" gives ["9:00",
        // "18:00"] and index 2 gives null.
        String[] parts = input.replace(" ", "").split("-", 2);

        if (index < parts.length) {
            return parts[index].trim();
        }

        return null;
    }

    /**
     * 格式化时间
     */
    public static String formatDateTime(long time) {
        return dateTimeFormat.format(new Date(time));
    }

    public static String formatDate(long time) {
        return dateFormat.format(new Date(time));
    }

    /**
     * 获取 day 天后的 HH:mm
     *
     * @param dayOffset 0 今天，1 明天，以此类推
     * @param hourMinute "HH:mm" 或 "H:mm"，解析失败时按 12:00
     */
    public static long timeOfDayMillis(int dayOffset, String hourMinute) {
        // Multiplying by 24L makes the arithmetic long, so large day offsets do not overflow int;
        // the hour and minute are then set on that day. For example, offset 1 with "08:30" gives
        // tomorrow at 08:30:00.000.
        long targetTime = System.currentTimeMillis() + dayOffset * 24L * 60L * 60L * 1000L;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(targetTime);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int[] hm = parseHourMinute(hourMinute);
        calendar.set(Calendar.HOUR_OF_DAY, hm[0]);
        calendar.set(Calendar.MINUTE, hm[1]);
        return calendar.getTimeInMillis();
    }

    /**
     * @return {@code {hour, minute}}
     */
    public static int[] parseHourMinute(String s) {
        int h = 12;
        int m = 0;
        // Fields parse in order, so partial input keeps what succeeded: "9" gives {9, 0}, because
        // parts[1] throws, and "abc" keeps the {12, 0} default.
        try {
            String[] parts = s.split(":");
            h = Integer.parseInt(parts[0].trim());
            m = Integer.parseInt(parts[1].trim());
        } catch (Throwable ignored) {
        }
        return new int[]{h, m};
    }

    /**
     * Empty, null and non-numeric input all return def; surrounding whitespace is trimmed before
     * parsing.
     */
    public static int parseIntOrDefault(String s, int def) {
        if (TextUtils.isEmpty(s)) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (Throwable ignored) {
            return def;
        }
    }
}
