package com.common.share;

import android.content.Context;

import com.common.common.CommonUtil;

import app.lifecycle.UserAppHelper;

/**
 * Shares through the system share sheet: type 2 shares the image file given as imgUrl with the text,
 * any other type shares the text with imgUrl as its link.
 */
public class ShareManager {
    public static final int TYPE_IMAGE = 2;

    public void share(int targetType, String imgUrl, String title, String content, String[] to) {
        Context context = UserAppHelper.getInstance().getContext();
        if (context == null) {
            context = UserAppHelper.getApplication();
        }
        if (targetType == TYPE_IMAGE) {
            CommonUtil.shareImageBySys(context, title, content, "", imgUrl);
        } else {
            CommonUtil.shareAppBySys(context, title, content, imgUrl);
        }
    }
}
