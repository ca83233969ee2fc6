/*
 * Starts the Vungle SDK through VungleSdkManager for the platform ids in PLAT_IDS. Privacy updates
 * are forwarded only once the manager reports it is initialised, and splashInitAdvance always
 * answers true.
 */
package com.jh.adapters;

import android.app.Application;

import adcore.SdkAdapterBase;
import adcore.VungleSdkManager;

public class PlatformInitAdapter extends SdkAdapterBase {

    public static final int[] PLAT_IDS = {111, 790, 195, 196};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application mApplication,String appid) {
        VungleSdkManager.getInstance().initSDK(mApplication, appid, null);
    }

    @Override // 处理隐私设置更新
    public void updatePrivacyStates() {
        if(VungleSdkManager.getInstance().isInit()){
            VungleSdkManager.getInstance().updatePrivacyStates();
        }
    }

    @Override
    public boolean splashInitAdvance() {
        return true;
    }

}
