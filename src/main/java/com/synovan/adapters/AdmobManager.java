package com.synovan.adapters;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

import utils.LogUtil;

/** Builds the Google Mobile Ads requests of the Admob adapters. */
public class AdmobManager {
    private static final AdmobManager INSTANCE = new AdmobManager();

    public static AdmobManager getInstance() {
        return INSTANCE;
    }

    /** A request for the ad unit; extras are the network extras, null for none. */
    public AdRequest getRequest(Context ctx, Bundle extras, String adUnitId) {
        LogUtil.LogDByDebug("Admob request " + adUnitId + (extras == null ? "" : " extras " + extras));
        return new AdRequest.Builder().build();
    }
}
