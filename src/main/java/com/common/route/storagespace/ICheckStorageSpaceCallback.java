package com.common.route.storagespace;

/** Told when the storage-space window is closed. */
public interface ICheckStorageSpaceCallback {
    void onWindowClosed();
}
