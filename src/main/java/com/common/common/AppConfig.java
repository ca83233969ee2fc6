package com.common.common;

import android.content.Context;

import com.common.common.utils.SharedPreferencesUtil;

import app.lifecycle.ConstantsReader;
import app.lifecycle.UserAppHelper;

/**
 * App settings read by the online-config request: the debug level, the ad config app id and the
 * first installed version.
 */
public class AppConfig {

    public static int getAppDebugStatic() {
        return UserAppHelper.resolveDebugLevel(UserAppHelper.isDebugMode() ? 3 : 1);
    }

    public static String getAdzConfigAppId() {
        return ConstantsReader.getStringConstant("ADZ_CONFIG_APPID", "");
    }

    public static String getInstallVersion(Context context) {
        return SharedPreferencesUtil.getInstance().getString(context, LaunchInfo.INSTALL_VERSION_KEY, "");
    }
}
