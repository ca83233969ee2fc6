/*
 * Forwards share calls to whatever ShareProvider ModuleRegistry holds, looking it up on every
 * call; with none registered a call does nothing but write a debug log line.
 */
package app.certification;

import com.common.route.share.ShareProvider;

import app.channel.AppLog;
import app.lifecycle.ModuleRegistry;

/**
 * The bridge's share calls on the registered ShareProvider (argument order: type, title, text,
 * image or link, targets).
 */
public class ShareHelper {

    /**
     * Logs the absence but still returns null, so each caller must check.
     */
    private static ShareProvider provider() {
        ShareProvider p = ModuleRegistry.getInstance().getProvider(ShareProvider.class);
        if (p == null) {
            AppLog.log("COM-ShareHelper", "no share provider");
        }
        return p;
    }

    public static void share(int type, String title, String desc, String imgOrUrl, String[] args) {
        ShareProvider p = provider();
        if (p != null) {
            // The provider takes the image or link before title and text, so the arguments are
            // reordered here; shareWithCount does the same and adds the count.
            p.shareApp(type, imgOrUrl, title, desc, args);
        }
    }

    public static void shareWithCount(int type, String title, String desc, String path, String[] args, int count) {
        ShareProvider p = provider();
        if (p != null) {
            p.shareApp(type, path, title, desc, args, count);
        }
    }
}
