/*
 * Starts Maticoo through the shared init bookkeeping: initSDK calls startInit, and the SDK's
 * callback reports success or failure to the waiting callers. isInit asks the SDK itself, so no
 * init state is kept here.
 */
package core;

import android.content.Context;

import com.maticoo.sdk.core.MaticooAds;
import com.synovan.adapters.SdkInitCallbacks;
import com.zmaticoo.sdk.flow.model.ComponentError;

import utils.LogUtil;

/** Starts the Maticoo (zMaticoo) SDK once. */
public class MaticooSdkManager extends SdkInitCallbacks {
    private static final MaticooSdkManager INSTANCE = new MaticooSdkManager();

    public static MaticooSdkManager getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isInit() {
        return MaticooAds.isInit();
    }

    @Override
    protected void startInit(Context ctx, String appId) {
        LogUtil.LogDByDebug("Maticoo init appKey:" + appId);
        MaticooAds.init(ctx, appId, new MaticooAds.InitCallback() {
            @Override
            public void onSuccess() {
                onInitResult(true, null);
            }

            @Override
            public void onError(ComponentError error) {
                LogUtil.LogDByDebug("Maticoo init fail " + error.getMessage());
                // A failure clears the starting flag, so the next initSDK tries again. The message
                // goes to each listener's onInitFail.
                onInitResult(false, error.getMessage());
            }
        });
    }
}
