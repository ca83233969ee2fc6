package com.common.route.photopick;

/**
 * Receives the path of a photo the player took or picked.
 */
public interface PhotoPickCallBack {
    void onImagePickSuccess(String url);
}
