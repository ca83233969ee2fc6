/*
 * Starts MobileAds through the shared init bookkeeping: initSDK calls startInit, and the
 * completion callback answers the callers that waited while it started.
 */
package core;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.synovan.adapters.SdkInitCallbacks;

import utils.LogUtil;

/** Starts the Google Mobile Ads SDK once. */
public class AdmobSdkInit extends SdkInitCallbacks {
    private static final AdmobSdkInit INSTANCE = new AdmobSdkInit();
    private volatile boolean init;

    public static AdmobSdkInit getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isInit() {
        return init;
    }

    @Override
    protected void startInit(Context ctx, String appId) {
        LogUtil.LogDByDebug("Admob init");
        MobileAds.initialize(ctx.getApplicationContext(), new MobileAds.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete() {
                // The flag is set before onInitResult, so listeners and later initSDK calls
                // already see isInit as true. There is no failure path.
                init = true;
                onInitResult(true, null);
            }
        });
    }
}
