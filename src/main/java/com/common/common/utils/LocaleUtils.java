package com.common.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The device's language and locale.
 */
public class LocaleUtils {

    private static final LocaleUtils instance = new LocaleUtils();

    public static LocaleUtils getInstance() {
        return instance;
    }

    private Locale locale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public String getLanguage(Context context) {
        return locale(context).getLanguage();
    }

    /** language_COUNTRY of the system locale. */
    public String getSystemLocale(Context context) {
        Locale l = locale(context);
        return TextUtils.isEmpty(l.getCountry()) ? l.getLanguage() : l.getLanguage() + "_" + l.getCountry();
    }
}
