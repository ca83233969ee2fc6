/*
 * Initializes the Five SDK synchronously with the application context and reports the outcome at
 * once through onInitResult; isInit reads the SDK's own flag.
 */
package adbase;

import android.content.Context;

import com.five_corp.ad.FiveAd;
import com.five_corp.ad.FiveAdConfig;
import com.synovan.adapters.SdkInitCallbacks;

import utils.LogUtil;

/** Starts the Five (LINE Ads) SDK once with the app id. */
public class LineSdkManager extends SdkInitCallbacks {
    private static final LineSdkManager INSTANCE = new LineSdkManager();

    public static LineSdkManager getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isInit() {
        return FiveAd.isInitialized();
    }

    @Override
    protected void startInit(Context ctx, String appId) {
        LogUtil.LogDByDebug("LINE init appId:" + appId);
        try {
            FiveAd.initialize(ctx.getApplicationContext(), new FiveAdConfig(appId));
            onInitResult(true, null);
        } catch (RuntimeException e) {
            LogUtil.LogDByDebug("LINE init fail " + e.getMessage());
            onInitResult(false, e.getMessage());
        }
    }
}
