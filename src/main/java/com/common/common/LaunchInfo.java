package com.common.common;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;

import java.util.Calendar;

import app.channel.AppVersionUtils;

/**
 * Launch facts: today's day number, and whether the running version is the one first installed
 * (the first version seen is kept under "InsVerName").
 */
public class LaunchInfo {

    static final String INSTALL_VERSION_KEY = "InsVerName";

    /** Days since 1970-01-01 in the device's time zone. */
    public static int getLauncherDays(Context context) {
        Calendar now = Calendar.getInstance();
        long localMs = now.getTimeInMillis() + now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET);
        return (int) (localMs / (24L * 60 * 60 * 1000));
    }

    public static boolean isInstallVersion(Context context) {
        String current = AppVersionUtils.getInstance().getVersionName(context);
        String first = SharedPreferencesUtil.getInstance().getString(context, INSTALL_VERSION_KEY, "");
        if (TextUtils.isEmpty(first)) {
            SharedPreferencesUtil.getInstance().setString(context, INSTALL_VERSION_KEY, current);
            return true;
        }
        return first.equals(current);
    }
}
