// Stand-in for the Play In-App Review flow (not rebuilt here).
package com.common.third.manager;

import android.util.Log;

/**
 * Stand-in for the Play In-App Review flow: the review sheet is the store's own UI, so launching
 * the flow is only logged.
 */
public class InAppReview {

    public static void reviewToGooglePlay() {
        Log.i("InAppReview", "in-app review flow launched");
    }
}
