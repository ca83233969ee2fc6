package app.providers;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.route.privacy.PrivacyBaseProvider;

import app.channel.AppLog;
import app.lifecycle.ConstantsReader;
import certification.WebOpener;

/**
 * PrivacyBaseProvider over the game constants: the pages PrivacyPolicyUrl and TermsServiceUrl, and
 * the privacy notice switch isShowPrivacy (shown when the game does not set it).
 */
public class PrivacyProviderImpl implements PrivacyBaseProvider {

    private static final String TAG = "COM-PrivacyProvider";

    @Override
    public void gotoPrivacyPolicy(Activity activity) {
        open(activity, ConstantsReader.getStringConstant("PrivacyPolicyUrl", ""));
    }

    @Override
    public void gotoTermsService(Activity activity) {
        open(activity, ConstantsReader.getStringConstant("TermsServiceUrl", ""));
    }

    @Override
    public boolean isShowPrivacy(Context context) {
        return ConstantsReader.getBooleanConstant("isShowPrivacy", true);
    }

    /** Opens the page in the browser; nothing when the game sets no address. */
    private static void open(Activity activity, String url) {
        AppLog.log(TAG, "open page: " + url);
        if (activity != null && !TextUtils.isEmpty(url)) {
            WebOpener.openUrl(activity, url);
        }
    }
}
