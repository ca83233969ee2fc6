/*
 * A single shared instance reports the network as available exactly when NetworkTypeUtil returns a
 * non-empty type.
 */
package network;

import android.content.Context;
import android.text.TextUtils;

/** Whether a network is up. */
public class NetworkMonitor {

    private static final NetworkMonitor instance = new NetworkMonitor();

    public static NetworkMonitor getInstance() {
        return instance;
    }

    public boolean isNetworkAvailable(Context context) {
        return !TextUtils.isEmpty(NetworkTypeUtil.getNetworkType(context));
    }
}
