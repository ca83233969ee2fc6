package com.common.common.managers;

/** Told when the privacy dialog is done. */
public interface PrivacyDelegate {
    void onComplete(int code, String msg);
}
