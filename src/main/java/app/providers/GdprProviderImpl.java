/*
 * Answers the GDPR provider calls from the consent SDK's ConsentInformation, fetched fresh for
 * each call. init and the show methods go through request, which refreshes the consent info and
 * shows the form only if the SDK requires it. It then pushes the outcome to the ad platforms and
 * analytics and hands request type, status and message to the NewGDPRDelegate. The other methods
 * read the current status synchronously, using the application when no context is passed.
 */
package app.providers;

import android.app.Activity;
import android.content.Context;

import com.common.common.UserApp;
import com.common.route.privacy.GDPRProvider;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.privacy.UmpResultListener;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import app.analytics.FirebaseHelper;
import app.channel.AppLog;
import v4.AdPlatformManager;

/**
 * GDPRProvider over the consent SDK (UMP). The state code is the SDK's consent status:
 * 0 unknown, 1 not required, 2 required, 3 obtained.
 */
public class GdprProviderImpl implements GDPRProvider {

    private static final String TAG = "COM-GdprProvider";

    private static ConsentInformation consent(Context context) {
        return UserMessagingPlatform.getConsentInformation(context);
    }

    @Override
    public void setUmpResultListener(UmpResultListener listener) {
        AppLog.log(TAG, "setUmpResultListener");
    }

    @Override
    public void init(Context context) {
        if (context instanceof Activity) {
            // Passes no delegate, so the outcome is only logged and handed to the ad platforms and
            // analytics.
            request((Activity) context, 0, null);
        }
    }

    @Override
    public boolean canCollectDataInEEA(Context context) {
        // Same test as isSatisfiedGDPREngagement, but on the given context.
        return consent(context).canRequestAds();
    }

    /** Not in the consent region, or the user consented to storage (TCF purpose 1). */
    @Override
    public boolean isAllowShowPersonalAds(Context context) {
        if (consent(context).getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
            return true;
        }
        // Reads the app's default preferences file, where TCF strings are kept; an unset string
        // gives "" and so false.
        String purposes = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .getString("IABTCF_PurposeConsents", "");
        // The purpose consent string has one digit per purpose, purpose 1 first; e.g. "1011"
        // allows and "0111" does not.
        return purposes.startsWith("1");
    }

    @Override
    public int getGDPRStateCode(Context context) {
        return consent(context).getConsentStatus();
    }

    @Override
    public void showGDPRInApp(Context context, int requestType, String msg, NewGDPRDelegate callback) {
        if (!(context instanceof Activity)) {
            // No form can be shown without an activity, so the delegate gets the current status at
            // once with the message "no activity".
            callback.onComplete(requestType, getGDPRStateCode(UserApp.curApp()), "no activity");
            return;
        }
        request((Activity) context, requestType, callback);
    }

    @Override
    public void showGDPRInLauncher(Context context, NewGDPRDelegate callback) {
        showGDPRInApp(context, 0, "", callback);
    }

    /** Unknown (not asked yet) counts as in the EEA. */
    @Override
    public boolean locationInEeaOrUnknown() {
        return consent(UserApp.curApp()).getConsentStatus() != ConsentInformation.ConsentStatus.NOT_REQUIRED;
    }

    @Override
    public boolean isSatisfiedGDPREngagement() {
        return consent(UserApp.curApp()).canRequestAds();
    }

    @Override
    public boolean isUseUmp() {
        return true;
    }

    /**
     * Updates the consent info, shows the consent form where it is required, then hands the status
     * to the started ad SDKs and reports it.
     */
    private void request(Activity activity, int requestType, NewGDPRDelegate callback) {
        ConsentInformation info = consent(activity);
        info.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                    // A null form error means the form succeeded or was not needed, and the
                    // message is then empty.
                    String log = formError == null ? "" : formError.getMessage();
                    AppLog.log(TAG, "consent status " + info.getConsentStatus() + " " + log);
                    // Runs on both outcomes of the form, so ad SDKs and analytics follow the final
                    // status.
                    AdPlatformManager.getInstance().updatePrivacyStates();
                    FirebaseHelper.setConsent();
                    if (callback != null) {
                        callback.onComplete(requestType, info.getConsentStatus(), log);
                    }
                }),
                formError -> {
                    // On a failed update no form is shown and the ad platforms and analytics are
                    // not told; the delegate gets the status the SDK still holds.
                    AppLog.log(TAG, "consent update failed: " + formError.getMessage());
                    if (callback != null) {
                        callback.onComplete(requestType, info.getConsentStatus(), formError.getMessage());
                    }
                });
    }
}
