/*
 * Forwards analytics events, user properties, consent and push-message handling to a
 * FirebaseProvider and an FCMProvider obtained from ModuleRegistry. The FirebaseProvider is cached
 * in a static field after its first non-null lookup. The FCMProvider is looked up again on every
 * call. Each method silently does nothing when its provider is absent, so callers never need their
 * own null checks.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.common.route.statistic.firebase.FCMProvider;
import com.common.route.statistic.firebase.FirebaseProvider;

import app.lifecycle.ModuleRegistry;

import java.util.Map;

public class FirebaseHelper {
    /**
     * Stays null until the registry returns a provider; each call retries the lookup until one is
     * found, after which it is never refreshed.
     */
    private static FirebaseProvider firebaseProvider;

    private static FirebaseProvider getProvider() {
        if (firebaseProvider == null) {
            firebaseProvider = ModuleRegistry.getInstance().getProvider(FirebaseProvider.class);
        }
        return firebaseProvider;
    }

    public static void onEvent(String eventName, Map<String, Object> eventParams) {
        FirebaseProvider provider = getProvider();
        if (provider != null) {
            provider.onEventMap(eventName, eventParams);
        }
    }

    public static void checkInstanceId() {
        FirebaseProvider provider = getProvider();
        if (provider != null) {
            provider.checkAndReportInstanceId();
        }
    }

    /**
     * The bundle reaches the provider only if that provider itself accepts it as an FCM bundle;
     * any other bundle is dropped without notice.
     */
    public static void receiveFcmMessage(Bundle extras) {
        final FCMProvider fcmProvider = ModuleRegistry.getInstance().getProvider(FCMProvider.class);
        if (fcmProvider != null && fcmProvider.isValidFCMBundle(extras)) {
            fcmProvider.receiveMessageFromBundle(extras);
        }
    }

    public static void logEvent(String event_name) {
        // A fresh empty Bundle is passed, so the event is sent with no parameters.
        logEventBundle(event_name, new Bundle());
    }

    public static void logEventBundle(String eventName, Bundle bundle) {
        FirebaseProvider provider = getProvider();
        if (provider != null) {
            provider.onEventBundle(eventName, bundle);
        }
    }

    public static void initAnalytics(Context context) {
        FirebaseProvider provider = getProvider();
        if (provider != null) {
            provider.initAnalytics(context);
        }
    }

    /**
     * 设备属性配置
     */
    public static void setUserProperty(String key, String value) {
        FirebaseProvider provider = getProvider();
        if (provider != null) {
            provider.setUserProperty(key, value);
        }
    }

    /**
     * Builds the revenue event under the caller's adName. The float revenue is widened to a double
     * under "value", and the numeric platform is sent as text, e.g. adPlatform 3 becomes "3".
     */
    public static void logAdRevenue(String adName, float revenue, int adPlatform, String format, String adSource, int precision) {
        Bundle bundle = new Bundle();
        bundle.putDouble("value", revenue);
        bundle.putString("ad_platform", String.valueOf(adPlatform));
        bundle.putString("ad_source", adSource);
        bundle.putString("ad_format", format);
        bundle.putInt("precision_type", precision);
        bundle.putString("currency", "");
        logEventBundle(adName, bundle);
    }

    public static void setConsent() {
        FirebaseProvider provider = getProvider();
        if (provider != null) {
            provider.setDMAConsent();
        }
    }

    /**
     * The FCM provider is fetched per call and is not cached like the Firebase provider.
     */
    public static void initFcm() {
        FCMProvider fcmProvider = ModuleRegistry.getInstance().getProvider(FCMProvider.class);
        if (fcmProvider != null) {
            fcmProvider.fcmInit();
        }
    }
}
