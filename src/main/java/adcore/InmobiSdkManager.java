/*
 * Starts InMobi with the account id and a consent object built from GdprHelper, and reports the
 * SDK's completion through onInitResult; updatePrivacyStates later resends the consent. startInit
 * stores the application context that consent() reads, so the consent values depend on startInit
 * having run first.
 */
package adcore;

import android.content.Context;

import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.synovan.adapters.SdkInitCallbacks;

import org.json.JSONException;
import org.json.JSONObject;

import app.privacy.GdprHelper;

import utils.LogUtil;

/** Starts the InMobi SDK once with the user's consent. */
public class InmobiSdkManager extends SdkInitCallbacks {
    private static final InmobiSdkManager INSTANCE = new InmobiSdkManager();
    private Context appContext;

    public static InmobiSdkManager getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isInit() {
        return InMobiSdk.isSDKInitialized();
    }

    @Override
    protected void startInit(Context ctx, String accountId) {
        appContext = ctx.getApplicationContext();
        InMobiSdk.init(appContext, accountId, consent(), new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(Error error) {
                if (error != null) LogUtil.LogDByDebug("InMobi init fail " + error.getMessage());
                // A null error means success; otherwise the Error object itself is passed as the
                // failure detail.
                onInitResult(error == null, error);
            }
        });
    }

    @Override
    public void updatePrivacyStates() {
        InMobiSdk.updateGDPRConsent(consent());
    }

    /** The user's GDPR consent, in InMobi's consent object. */
    private JSONObject consent() {
        JSONObject consent = new JSONObject();
        try {
            consent.put("gdpr_consent_available", GdprHelper.isAllowShowPersonalAds(appContext));
            // Example: a user inside the EEA, or whose location is unknown, gets "gdpr" set to
            // "1"; a user elsewhere gets "0".
            consent.put("gdpr", GdprHelper.isLocationInEeaOrUnknown() ? "1" : "0");
        } catch (JSONException e) {
            // On a JSONException the object is still returned, holding whatever keys were put
            // before the exception.
            LogUtil.LogDByDebug("InMobi consent: " + e.getMessage());
        }
        return consent;
    }
}
