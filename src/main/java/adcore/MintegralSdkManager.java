/*
 * Initializes Mintegral from a comma-separated id string, using only its first two parts, and
 * turns the SDK's success or failure callback into onInitResult; isInit reads the SDK's own state.
 */
package adcore;

import android.content.Context;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;
import com.synovan.adapters.SdkInitCallbacks;

import utils.LogUtil;

/** Starts the Mintegral SDK once. The adapters hand it their whole ids "appId,appKey,unitId". */
public class MintegralSdkManager extends SdkInitCallbacks {
    private static final MintegralSdkManager INSTANCE = new MintegralSdkManager();

    public static MintegralSdkManager getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isInit() {
        return MBridgeSDK.isInitialized();
    }

    @Override
    protected void startInit(Context ctx, String adIdVals) {
        // Example: "a1,k2,u3" gives appId "a1" and appKey "k2", and the unit id is not used here.
        // With no comma, the whole string is the appId and the key is empty.
        String[] ids = adIdVals.split(",");
        String appId = ids[0];
        String appKey = ids.length > 1 ? ids[1] : "";
        LogUtil.LogDByDebug("Mintegral init appId:" + appId);
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        sdk.init(sdk.getMBConfigurationMap(appId, appKey), ctx.getApplicationContext(), new SDKInitStatusListener() {
            @Override
            public void onInitSuccess() {
                onInitResult(true, null);
            }

            @Override
            public void onInitFail(String errorMsg) {
                LogUtil.LogDByDebug("Mintegral init fail " + errorMsg);
                // The SDK's failure message is passed on as the init error.
                onInitResult(false, errorMsg);
            }
        });
    }
}
