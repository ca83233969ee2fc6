/*
 * Initializes Vungle with the application context and app id, and turns the SDK's success and
 * error callbacks into onInitResult. startInit keeps that context so that updatePrivacyStates can
 * read the user's personal-ads choice from GdprHelper and pass it to the SDK's GDPR status.
 */
package adcore;

import android.content.Context;

import com.synovan.adapters.SdkInitCallbacks;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;
import com.vungle.ads.VunglePrivacySettings;

import app.privacy.GdprHelper;

import utils.LogUtil;

/** Starts the Vungle SDK once and hands it the user's consent. */
public class VungleSdkManager extends SdkInitCallbacks {
    private static final VungleSdkManager INSTANCE = new VungleSdkManager();
    private Context appContext;

    public static VungleSdkManager getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isInit() {
        return VungleAds.isInitialized();
    }

    @Override
    protected void startInit(Context ctx, String appId) {
        appContext = ctx.getApplicationContext();
        LogUtil.LogDByDebug("Vungle init appId:" + appId);
        VungleAds.init(appContext, appId, new VungleAds.InitializationListener() {
            @Override
            public void onSuccess() {
                onInitResult(true, null);
            }

            @Override
            public void onError(VungleError error) {
                LogUtil.LogDByDebug("Vungle init fail " + error.getErrorMessage());
                // A failed init is reported with the SDK's error message as its detail.
                onInitResult(false, error.getErrorMessage());
            }
        });
    }

    @Override
    public void updatePrivacyStates() {
        // Only the allow-personal-ads flag is taken from GdprHelper; the second argument is passed
        // empty.
        VunglePrivacySettings.setGDPRStatus(GdprHelper.isAllowShowPersonalAds(appContext), "");
    }
}
