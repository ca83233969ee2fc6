package app.dates;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** The date-time format of the debug logs. */
public class DateFormatHolder {

    public static SimpleDateFormat getFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }
}
