/* Stand-in for the Maticoo (zMaticoo) SDK entry point: in-process init, bidding tokens naming the SDK
   session, placement and time, and the activity in front (where full-screen ads show). No network. */
package com.maticoo.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zmaticoo.sdk.flow.model.ComponentError;

import java.util.UUID;

/**
 * init answers on MAIN, so isInit is still false right after it returns; an empty app key leaves
 * it false and reports NOT_INITIALIZED.
 */
public class MaticooAds {

    public interface InitCallback {
        void onSuccess();

        void onError(ComponentError error);
    }

    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean initialized;
    private static final String SESSION = UUID.randomUUID().toString();
    private static Activity front;

    public static void init(Context context, final String appKey, final InitCallback callback) {
        if (context instanceof Activity) front = (Activity) context;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Tracker());
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appKey)) {
                    if (callback != null) callback.onError(new ComponentError(ComponentError.NOT_INITIALIZED, "app key is empty"));
                    return;
                }
                initialized = true;
                if (callback != null) callback.onSuccess();
            }
        });
    }

    public static boolean isInit() {
        return initialized;
    }

    public static String getBiddingToken(String placementId, long timestamp) {
        return initialized ? "maticoo." + SESSION + "." + placementId + "." + timestamp : "";
    }

    /** The resumed activity, null when none is. */
    public static Activity getFrontActivity() {
        return front;
    }

    private static class Tracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            front = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // A paused activity stays the front one until another resumes or it is destroyed.
            if (front == activity) front = null;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
