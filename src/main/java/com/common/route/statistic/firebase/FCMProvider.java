/*
 * Declares push-message handling: checking and delivering a message Bundle, and setup.
 */
package com.common.route.statistic.firebase;

import android.os.Bundle;

/** A push-message service. */
public interface FCMProvider {
    boolean isValidFCMBundle(Bundle extras);

    void receiveMessageFromBundle(Bundle extras);

    void fcmInit();
}
