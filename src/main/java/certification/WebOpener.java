/*
 * Starts a VIEW intent for the link. Any failure, such as no app able to open it, is logged
 * instead of thrown.
 */
package certification;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.channel.AppLog;

/**
 * Opens a web link in the browser.
 */
public class WebOpener {

    public static void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            AppLog.error("COM-WebOpener", "openUrl " + url + ": " + e.getMessage());
        }
    }
}
