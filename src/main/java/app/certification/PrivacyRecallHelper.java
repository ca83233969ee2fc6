package app.certification;

import app.lifecycle.UserAppHelper;
import app.privacy.PrivacyHelper;

/**
 * Privacy recall: lets the user take back the privacy agreement, where a privacy notice is shown.
 */
public class PrivacyRecallHelper {

    public static boolean isShowPrivacyRecallAct() {
        return PrivacyHelper.isShowPrivacy(UserAppHelper.getInstance().getContext());
    }

    /** Shows the privacy notice again, so the user can decide anew. */
    public static void openPrivacyRecallAct() {
        if (isShowPrivacyRecallAct()) {
            PrivacyHelper.showPrivacy(UserAppHelper.getInstance().getContext(), null);
        }
    }
}
