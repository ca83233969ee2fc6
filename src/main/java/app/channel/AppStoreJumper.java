package app.channel;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens an app's page in an app store.
 */
public class AppStoreJumper {

    /**
     * Opens the page of packageName (this app when empty) in the given market, or in any market when
     * marketPackageName is empty. Throws ActivityNotFoundException when no market can open it.
     */
    public static boolean jumpToStore(Context context, String packageName, String marketPackageName) {
        String pkg = TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        if (!TextUtils.isEmpty(marketPackageName)) {
            intent.setPackage(marketPackageName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new ActivityNotFoundException("no market for " + pkg);
        }
        context.startActivity(intent);
        return true;
    }
}
