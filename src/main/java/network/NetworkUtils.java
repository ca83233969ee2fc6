/*
 * Reads the active network from ConnectivityManager and treats a null context or manager as
 * offline, so both public methods return false or "" instead of throwing.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state as Android reports it.
 */
public class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** "WIFI", "MOBILE" ... for a connected network, "" when offline. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Unlike NetworkTypeUtil, this returns Android's own type name, so types other than Wi-Fi
        // and mobile, such as "ETHERNET", pass through unchanged.
        String type = info != null && info.isConnected() ? info.getTypeName() : null;
        return type == null ? "" : type;
    }
}
