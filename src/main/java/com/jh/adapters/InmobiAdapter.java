/*
 * Starts the InMobi SDK through InmobiSdkManager for the platform ids in PLAT_IDS, unless
 * specialDelayInit defers it for the inmobi_initsdk_delay key. Privacy updates are forwarded only
 * once the manager reports it is initialised.
 */
package com.jh.adapters;

import android.app.Application;

import adcore.InmobiSdkManager;
import adcore.SdkAdapterBase;

public class InmobiAdapter extends SdkAdapterBase{

    public static final int[] PLAT_IDS = {106, 850, 107, 867, 331, 332};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }
    public static String AD_NAME = "inmobi";
    private static final String INMOBI_DELAY_INIT_KEY = "inmobi_initsdk_delay";

    @Override
    public void initAdsSdk(Application mApplication,String appid) {
        // When specialDelayInit returns true, no initialisation happens in this call.
        if(specialDelayInit(INMOBI_DELAY_INIT_KEY)){
            return;
        }
        InmobiSdkManager.getInstance().initSDK(mApplication,appid,null);
    }

    @Override
    public void updatePrivacyStates() {
        if(InmobiSdkManager.getInstance().isInit()){
            InmobiSdkManager.getInstance().updatePrivacyStates();
        }
    }


}
