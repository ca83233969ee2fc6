/*
 * Shares app content through one ShareManager, which is created on first use and kept in the
 * field.
 */
package app.providers;

import com.common.route.share.ShareProvider;
import com.common.share.ShareManager;

public class ShareProviderImpl implements ShareProvider {
    private ShareManager shareDelegate;

    @Override
    public void shareApp(int targetType, String imgUrl, String title, String content, String[] to, int systemMsgType) {
        // The system message type is dropped, so both overloads share the same way.
        shareApp(targetType, imgUrl, title, content, to);
    }

    @Override
    public void shareApp(int targetType, String imgUrl, String title, String content, String[] to) {
        // Because the manager is created lazily, repeated shares reuse the same one.
        if (shareDelegate == null) {
            shareDelegate = new ShareManager();
        }
        shareDelegate.share(targetType, imgUrl, title, content, to);
    }

    @Override
    public void init() {

    }
}
