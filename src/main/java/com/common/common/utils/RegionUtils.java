package com.common.common.utils;

import app.lifecycle.ConstantsReader;

/**
 * Where the app is published: the AppLocation constant, 0 for mainland China, 1 for abroad.
 */
public class RegionUtils {

    public static boolean isChina() {
        return ConstantsReader.getIntConstant("AppLocation", 0) == 0;
    }
}
