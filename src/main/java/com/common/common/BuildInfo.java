package com.common.common;

import android.content.Context;

import app.lifecycle.ConstantsReader;

/**
 * Build facts: the ads A/B test build flag (game constant "isAdsABTest") and whether the running
 * version is the first one installed.
 */
public class BuildInfo {

    public static boolean isAdsABTest() {
        return ConstantsReader.getBooleanConstant("isAdsABTest", false);
    }

    public static boolean isInstallVersion(Context context) {
        return LaunchInfo.isInstallVersion(context);
    }
}
