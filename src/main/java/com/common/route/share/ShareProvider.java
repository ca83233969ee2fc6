package com.common.route.share;

/** Share service: sends a text, image or link to a target app. */
public interface ShareProvider {
    void shareApp(int targetType, String imgUrl, String title, String content, String[] to, int systemMsgType);

    void shareApp(int targetType, String imgUrl, String title, String content, String[] to);

    void init();
}
