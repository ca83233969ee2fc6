/* Stand-in for the InMobi SDK initialisation: in-process state, no network. init answers on the main
   looper (an error for an empty account id); consent is kept as given. */
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

public class InMobiSdk {
    private static volatile boolean initialized;
    private static JSONObject consent;

    public static void init(Context context, final String accountId, JSONObject consentObject,
                            final SdkInitializationListener listener) {
        consent = consentObject;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Error error = TextUtils.isEmpty(accountId) ? new Error("account id is empty") : null;
                initialized = error == null;
                if (listener != null) listener.onInitializationComplete(error);
            }
        });
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }

    public static void updateGDPRConsent(JSONObject consentObject) {
        consent = consentObject;
    }

    /** Test hook: the consent last handed to the SDK. */
    public static JSONObject getConsent() {
        return consent;
    }
}
