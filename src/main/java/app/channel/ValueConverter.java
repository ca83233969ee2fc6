/*
 * Static helpers that turn loosely typed values into numbers, booleans and strings. The OrDefault
 * variants return the default for null, for sentinel strings (including the text "null"), or for
 * any parse exception. The plain variants go straight to NumberParser, which returns 0 for the
 * same sentinels but throws on unparsable text. Dates are formatted through one shared
 * SimpleDateFormat, under a lock.
 */
package app.channel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 值转换工具
 */
public class ValueConverter {
    public static int toIntOrDefault(Object v, int defaultValue) {
        try {
            // For example, "12" gives 12. "abc" makes parseInt throw, the exception is caught, and
            // the default is returned. A Double 3.9 truncates to 3.
            if (v == null) return defaultValue;
            if ("".equals(v)) return defaultValue;
            if ("null".equals(v)) return defaultValue;
            return NumberParser.parseInt(v);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean toBoolean(Object v) {
        return toBooleanOrDefault(v, false);
    }

    /**
     * Has no fallback. For example, "1.5" throws NumberFormatException, because Long.parseLong
     * rejects decimals.
     */
    public static long toLong(Object v) {
        return NumberParser.parseLong(v);
    }

    public static String nowString() {
        return DateFormats.formatDateTime(new Date());
    }

    /**
     * Only null maps to the default. A Date becomes yyyy-MM-dd HH:mm:ss text, and any other object
     * uses its toString.
     */
    public static String toStringOrDefault(Object v, String defaultValue) {
        if (v == null) return defaultValue;
        if (v instanceof String) return (String) v;
        if (v instanceof Date) return DateFormats.formatDateTime((Date) v);
        return v.toString();
    }

    /**
     * "12.0" throws, because Integer.parseInt rejects a decimal point. A Double 12.7 becomes 12.
     */
    public static int toInt(Object v) {
        return NumberParser.parseInt(v);
    }

    public static double toDoubleOrDefault(Object v, double defaultValue) {
        try {
            if (v == null) return defaultValue;
            if ("".equals(v)) return defaultValue;
            if ("null".equals(v)) return defaultValue;
            return NumberParser.parseDouble(v);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Same mapping as toStringOrDefault, except that null stays null.
     */
    public static String toStringOrNull(Object v) {
        if (v == null) return null;
        if (v instanceof String) return (String) v;
        if (v instanceof Date) return DateFormats.formatDateTime((Date) v);
        return v.toString();
    }

    public static double toDouble(Object v) {
        return NumberParser.parseDouble(v);
    }

    public static float toFloatOrDefault(Object v, float defaultValue) {
        try {
            if (v == null) return defaultValue;
            if ("".equals(v)) return defaultValue;
            if ("null".equals(v)) return defaultValue;
            // The double result is narrowed to float, so digits beyond float precision are lost.
            return (float) NumberParser.parseDouble(v);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float toFloat(Object v) {
        return (float) NumberParser.parseDouble(v);
    }


    public static int toInt(Object v, int defaultValue) {
        return toIntOrDefault(v, defaultValue);
    }

    public static boolean toBoolean(Object v, boolean defaultValue) {
        return toBooleanOrDefault(v, defaultValue);
    }

    public static boolean toBooleanOrDefault(Object v, boolean defaultValue) {
        try {
            if (v == null) return defaultValue;
            if ("".equals(v)) return defaultValue;
            if ("null".equals(v)) return defaultValue;
            // Only text equal to "true", ignoring case, yields true. "yes" or the number 1 give
            // false, not the default. Boolean.TRUE passes through String.valueOf and gives true.
            return Boolean.parseBoolean(String.valueOf(v));
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public static long toLongOrDefault(Object v, long defaultValue) {
        try {
            if (v == null) return defaultValue;
            if ("".equals(v)) return defaultValue;
            if ("null".equals(v)) return defaultValue;
            // For example, "42" gives 42, while "4.2" throws inside parseLong and the default is
            // returned.
            return NumberParser.parseLong(v);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Each parser checks the sentinels first, then String, then Number, and then parses toString.
     * Number inputs are converted by narrowing, so for example a Long 3000000000 becomes
     * -1294967296 through intValue.
     */
    public static class NumberParser {

        public static double parseDouble(Object v) {
            if (v == null) return 0;
            if ("".equals(v)) return 0;
            if ("null".equals(v)) return 0;
            if (v instanceof String) return Double.parseDouble((String) v);
            if (v instanceof Number) return ((Number) v).doubleValue();
            return Double.parseDouble(v.toString());
        }

        public static int parseInt(Object v) {
            if (v == null) return 0;
            if ("".equals(v)) return 0;
            if ("null".equals(v)) return 0;
            // Integer.parseInt does not trim, so " 12" throws. Double.parseDouble does trim
            // surrounding whitespace.
            if (v instanceof String) return Integer.parseInt((String) v);
            if (v instanceof Number) return ((Number) v).intValue();
            return Integer.parseInt(v.toString());
        }

        public static long parseLong(Object v) {
            if (v == null) return 0;
            if ("".equals(v)) return 0;
            if ("null".equals(v)) return 0;
            if (v instanceof String) return Long.parseLong((String) v);
            if (v instanceof Number) return ((Number) v).longValue();
            return Long.parseLong(v.toString());
        }
    }

    /**
     * SimpleDateFormat is not thread-safe, so formatDateTime locks on the shared instance. The
     * patterns use the JVM's default locale and time zone.
     */
    public static class DateFormats {
        private static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        private static final DateFormat slashDateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        private static final DateFormat chineseDateTimeSecondsFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
        private static final DateFormat fourthFormat = new SimpleDateFormat("");
        private static final DateFormat chineseDateTimeFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        private static final DateFormat dateTimeMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        private static final DateFormat seventhFormat = new SimpleDateFormat("");
        private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        private static final DateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        private static final DateFormat tenthFormat = new SimpleDateFormat("");
        private static final DateFormat eleventhFormat = new SimpleDateFormat("");
        private static final DateFormat twelfthFormat = new SimpleDateFormat("");
        private static final DateFormat thirteenthFormat = new SimpleDateFormat("");
        private static final DateFormat fourteenthFormat = new SimpleDateFormat("");
        private static final DateFormat fifteenthFormat = new SimpleDateFormat("");
        private static final DateFormat yearMonthFormat = new SimpleDateFormat("yyyyMM");

        private static final DateFormat[] allFormats = {
                dateTimeFormat,
                slashDateTimeFormat,
                chineseDateTimeSecondsFormat,
                fourthFormat,
                chineseDateTimeFormat,
                dateTimeMinuteFormat,
                seventhFormat,
                dateFormat,
                slashDateFormat,
                tenthFormat,
                eleventhFormat,
                twelfthFormat,
                thirteenthFormat,
                fourteenthFormat,
                fifteenthFormat,
                yearMonthFormat
        };


        /**
         * A null date returns null rather than throwing. The lock serialises callers that share
         * dateTimeFormat.
         */
        public static String formatDateTime(Date date) {
            if (date == null) return null;
            synchronized (dateTimeFormat) {
                return dateTimeFormat.format(date);
            }
        }
    }
}
