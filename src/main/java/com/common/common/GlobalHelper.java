/*
 * Reads screen sizes and the status bar height from a context's resources, and keeps one static
 * intent string for the game to set and read back.
 */
package com.common.common;

import android.app.Activity;
import android.content.Context;

/**
 * Screen measures of the game activity, and the global intent text the game keeps here.
 */
public class GlobalHelper {

    private static String globeIntent = "";

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's "status_bar_height" dimension. If the identifier is not found,
        // the method returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getGlobeIntent() {
        return globeIntent;
    }

    public static void setGlobeIntent(String value) {
        // A null value is stored as "", so getGlobeIntent never returns null.
        globeIntent = value == null ? "" : value;
    }
}
