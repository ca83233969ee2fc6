// Stand-in for the in-app messaging SDK (not rebuilt here).
package app.inappmsg;

import android.util.Log;

/**
 * Stand-in for the in-app messaging SDK: campaigns come from the SDK's server, which is not rebuilt, so
 * none is held in process and a triggered event shows nothing, open or closed; both calls are logged.
 * No UI.
 */
public class InAppMessageHelper {
    private static final String TAG = "InAppMessageHelper";

    public static void setOpenState(boolean isOpen) {
        Log.d(TAG, "in-app messages " + (isOpen ? "open" : "closed"));
    }

    public static void triggerEvent(String eventName) {
        Log.d(TAG, "no campaign for event " + eventName);
    }
}
