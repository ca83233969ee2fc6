package com.common.route.privacy;

import android.app.Activity;
import android.content.Context;

/** A privacy-page service: policy and terms pages, and whether the privacy notice is shown. */
public interface PrivacyBaseProvider {
    void gotoPrivacyPolicy(Activity activity);

    void gotoTermsService(Activity activity);

    boolean isShowPrivacy(Context context);
}
