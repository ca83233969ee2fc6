// Stand-in for the Firebase analytics and messaging module (Firebase SDK and its adapter to the SDK's
// provider interfaces): no network; it records what it is given, in order.
package com.google.firebase;

import android.content.Context;
import android.os.Bundle;

import com.common.route.statistic.firebase.FCMProvider;
import com.common.route.statistic.firebase.FirebaseProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Calls only change in-memory state: checkAndReportInstanceId keeps a random UUID made on its
 * first call and passes it nowhere, and the getters hand out copies taken under the lock.
 */
public class FirebaseModule implements FirebaseProvider, FCMProvider {

    /** One logged event: its name and parameters. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> params;

        Event(String name, Map<String, Object> params) {
            this.name = name;
            this.params = params;
        }
    }

    private final List<Event> events = new ArrayList<>();
    private final Map<String, String> userProperties = new HashMap<>();
    private final List<Bundle> messages = new ArrayList<>();
    private Context analyticsContext;
    private String instanceId;
    private boolean consentSet;
    private boolean messagingStarted;

    @Override
    public synchronized void onEventMap(String eventName, Map<String, Object> params) {
        events.add(new Event(eventName, params == null ? new HashMap<String, Object>() : new HashMap<>(params)));
    }

    @Override
    public synchronized void onEventBundle(String eventName, Bundle bundle) {
        Map<String, Object> params = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                params.put(key, bundle.get(key));
            }
        }
        events.add(new Event(eventName, params));
    }

    @Override
    public synchronized void checkAndReportInstanceId() {
        if (instanceId == null) {
            instanceId = UUID.randomUUID().toString();
        }
    }

    @Override
    public synchronized void initAnalytics(Context context) {
        analyticsContext = context;
    }

    @Override
    public synchronized void setUserProperty(String key, String value) {
        userProperties.put(key, value);
    }

    @Override
    public synchronized void setDMAConsent() {
        consentSet = true;
    }

    @Override
    public boolean isValidFCMBundle(Bundle extras) {
        return extras != null && extras.containsKey("google.message_id");
    }

    @Override
    public synchronized void receiveMessageFromBundle(Bundle extras) {
        messages.add(extras);
    }

    @Override
    public synchronized void fcmInit() {
        messagingStarted = true;
    }

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    public synchronized boolean isInitialized() {
        return analyticsContext != null;
    }

    public synchronized boolean isMessagingStarted() {
        return messagingStarted;
    }

    /** The push messages handed to the module, in order. */
    public synchronized List<Bundle> getMessages() {
        return new ArrayList<>(messages);
    }
}
