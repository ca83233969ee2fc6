package com.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.channel.AppLog;
import app.channel.FileUriProvider;
import app.lifecycle.UserAppHelper;

import java.io.File;

/**
 * Shares through the system share sheet. Type 2 shares the image file given as imgUrl (with the text),
 * any other type shares the text with imgUrl as its link. to[0], when given, picks the target app's
 * package.
 */
public class ShareManager {
    public static final int TYPE_IMAGE = 2;

    public void share(int targetType, String imgUrl, String title, String content, String[] to) {
        Context context = UserAppHelper.getInstance().getContext();
        if (context == null) {
            context = UserAppHelper.getApplication();
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        if (targetType == TYPE_IMAGE) {
            if (TextUtils.isEmpty(imgUrl) || !new File(imgUrl).isFile()) {
                AppLog.log("ShareManager", "share image: no file " + imgUrl);
                return;
            }
            Uri uri = FileUriProvider.getUri(context, new File(imgUrl));
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, uri);
            send.putExtra(Intent.EXTRA_TEXT, content);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(imgUrl) ? content : content + " " + imgUrl);
        }
        if (to != null && to.length > 0 && !TextUtils.isEmpty(to[0])) {
            send.setPackage(to[0]);
        }
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (Exception e) {
            AppLog.error("ShareManager", "share failed: " + e.getMessage());
        }
    }
}
