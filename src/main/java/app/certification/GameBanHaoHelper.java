package app.certification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.channel.AppLog;
import app.config.RemoteConfig;

/**
 * The game's license-number (版号) information page.
 */
public class GameBanHaoHelper {

    /** Opens the page named by the online parameter BanhaoUrl; nothing when it is not set. */
    public static void showBanHaoWeb(Context context) {
        String url = RemoteConfig.getOnlineParam("BanhaoUrl");
        AppLog.log("COM-GameBanHao", "showBanHaoWeb: " + url);
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
