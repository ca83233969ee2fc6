/*
 * Starts Pangle through the shared init bookkeeping, with a config that carries only the app id.
 * Its callback hands success or failure to the waiting callers, and isInit asks PAGSdk itself.
 */
package core;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.synovan.adapters.SdkInitCallbacks;

import utils.LogUtil;

/** Starts the Pangle SDK once with the app id. */
public class PangleSdkManager extends SdkInitCallbacks {
    private static final PangleSdkManager INSTANCE = new PangleSdkManager();

    public static PangleSdkManager getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isInit() {
        return PAGSdk.isInitSuccess();
    }

    @Override
    protected void startInit(Context ctx, String appId) {
        LogUtil.LogDByDebug("Pangle init appId:" + appId);
        // The application context is passed, so the SDK does not hold on to the calling activity.
        PAGSdk.init(ctx.getApplicationContext(), new PAGConfig.Builder().appId(appId).build(), new PAGSdk.PAGInitCallback() {
            @Override
            public void success() {
                onInitResult(true, null);
            }

            @Override
            public void fail(int code, String msg) {
                LogUtil.LogDByDebug("Pangle init fail " + code + " " + msg);
                // Only the message reaches onInitFail, and the code is only logged. The starting
                // flag is cleared, so a later initSDK starts again.
                onInitResult(false, msg);
            }
        });
    }
}
