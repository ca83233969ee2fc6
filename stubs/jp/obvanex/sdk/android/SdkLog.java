// Stand-in for the obvanex ad SDK's logger: writes to the Android log.
package jp.obvanex.sdk.android;

import android.util.Log;

class SdkLog {

    static void log(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    static void log(String tag, String title, String msg, Throwable t) {
        Log.d(tag, title + msg, t);
    }
}
