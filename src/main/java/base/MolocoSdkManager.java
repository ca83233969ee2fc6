/*
 * Plugs Moloco into the SdkInitCallbacks flow. startInit reads mediationInfo at the moment it is
 * called, so setMediationInfo has to come first. isInit asks Moloco itself rather than keeping a
 * flag.
 */
package base;

import android.content.Context;

import com.moloco.sdk.publisher.MediationInfo;
import com.moloco.sdk.publisher.Moloco;
import com.synovan.adapters.SdkInitCallbacks;

import utils.LogUtil;

/** Starts the Moloco SDK once, with the mediation info the adapters name themselves by. */
public class MolocoSdkManager extends SdkInitCallbacks {
    private static final MolocoSdkManager INSTANCE = new MolocoSdkManager();
    private MediationInfo mediationInfo;

    public static MolocoSdkManager getInstance() {
        return INSTANCE;
    }

    public void setMediationInfo(MediationInfo mediationInfo) {
        this.mediationInfo = mediationInfo;
    }

    @Override
    public boolean isInit() {
        return Moloco.isInitialized();
    }

    @Override
    protected void startInit(Context ctx, String appId) {
        LogUtil.LogDByDebug("Moloco init appKey:" + appId);
        // If setMediationInfo was never called, null is passed as the mediation info.
        Moloco.initialize(ctx.getApplicationContext(), appId, mediationInfo, new Moloco.InitListener() {
            @Override
            public void onMolocoInitializationStatus(boolean success, String description) {
                if (!success) LogUtil.LogDByDebug("Moloco init fail " + description);
                // Both success and failure reach onInitResult; a failure's description is logged
                // first.
                onInitResult(success, description);
            }
        });
    }
}
