package com.common.route.sensitiveword;

import app.channel.SensitiveCallback;

/** A sensitive-word check of a text (type 1) or an image (type 2). */
public interface SensitiveWordProvider {
    void checkThirdSensitiveInfo(int type, String checkInfo, String scene, SensitiveCallback<String> callback);

    void init();
}
