/*
 * Registers a fast-app SDK adapter for a fixed set of platform ids. It initialises the shared ads
 * SDK manager and forwards privacy-state updates only after that manager reports it is
 * initialised.
 */
package com.synovan.adapters;

import android.app.Application;

import adcore.AdsSdkManager;
import adcore.SdkAdapterBase;

public class PlatformSdkAdapter extends SdkAdapterBase {

    /**
     * getPLAT_IDS returns this same array rather than a copy, so a caller that writes to it
     * changes the shared ids.
     */
    public static final int[] PLAT_IDS = new int[]{
            154, 224, 238, 239
    };

    @Override
    public boolean isFastApp() {
        return true;
    }

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application app, String appId) {
        // A null callback is passed, so this adapter does not observe the outcome of
        // initialisation.
        AdsSdkManager.getInstance().initSDK(app, appId, null);
    }

    @Override
    public void updatePrivacyStates() {
        // Privacy updates are skipped until the SDK has been initialised.
        if (AdsSdkManager.getInstance().isInit()) {
            AdsSdkManager.getInstance().updatePrivacyStates();
        }
    }
}
