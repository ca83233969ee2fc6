// Stand-in for the Play In-App Review flow (not rebuilt here).
package com.common.third.manager;

/**
 * Stand-in for the Play In-App Review flow: counts the review flows launched. No UI.
 */
public class InAppReview {
    private static int launched;

    public static synchronized void reviewToGooglePlay() {
        launched++;
    }

    /** How many review flows were launched. */
    public static synchronized int launchedCount() {
        return launched;
    }
}
