package com.common.route.certification;

/** The answer of a real-name certification check. */
public interface CertificationResultCallback {
    void onResult(boolean isCertificated, boolean isShowing);
}
