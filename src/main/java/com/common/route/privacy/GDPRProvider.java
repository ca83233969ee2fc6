/*
 * Declares the consent calls: the state checks return booleans or an int code, and both consent
 * screens report back through NewGDPRDelegate, whose onComplete also carries the request type.
 */
package com.common.route.privacy;

import android.content.Context;

/** A GDPR consent service. */
public interface GDPRProvider {
    void setUmpResultListener(UmpResultListener listener);

    void init(Context context);

    boolean canCollectDataInEEA(Context context);

    boolean isAllowShowPersonalAds(Context context);

    int getGDPRStateCode(Context context);

    void showGDPRInApp(Context context, int requestType, String msg, NewGDPRDelegate callback);

    void showGDPRInLauncher(Context context, NewGDPRDelegate callback);

    boolean locationInEeaOrUnknown();

    boolean isSatisfiedGDPREngagement();

    boolean isUseUmp();
}
