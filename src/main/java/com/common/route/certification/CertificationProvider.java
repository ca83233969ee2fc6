/*
 * Declares the certification calls, each taking a Context; startCheckForResult reports through
 * CertificationResultCallback instead of returning a value.
 */
package com.common.route.certification;

import android.content.Context;
import android.content.res.Configuration;

/** A real-name certification (anti-addiction) service. */
public interface CertificationProvider {
    void onConfigurationChanged(Context context, Configuration newConfig);

    void startCheckFromPayLimit(Context context);

    void startCheckForResult(Context context, boolean isAlwaysNoticeSystem, CertificationResultCallback callback);

    void showLimitPayDialog(Context context);
}
