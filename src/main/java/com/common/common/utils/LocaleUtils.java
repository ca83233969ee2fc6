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

    /** language_COUNTRY of the system locale, e.g. zh_CN. */
    public String getLanguageString(Context context) {
        return getSystemLocale(context);
    }

    public String getLanguageOnly(Context context) {
        return getLanguage(context);
    }

    /** The locale's language tag, e.g. zh-CN. */
    public String getLanguageCode(Context context) {
        return locale(context).toLanguageTag();
    }

    /** The country of the system locale, upper case. */
    public String getCountryCode(Context context) {
        return locale(context).getCountry().toUpperCase(Locale.ROOT);
    }

    /** 0 for mainland China, 1 for elsewhere (the AppLocation values); an empty locale uses the system's. */
    public int getLocaleId(Context context, String locale) {
        String l = TextUtils.isEmpty(locale) ? getCountryCode(context) : locale;
        String upper = l.toUpperCase(Locale.ROOT);
        return "CN".equals(upper) || upper.endsWith("_CN") || upper.endsWith("-CN") ? 0 : 1;
    }
}
