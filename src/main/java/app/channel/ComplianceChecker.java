package app.channel;

import android.content.Context;

import app.privacy.PrivacyHelper;

/**
 * Country and privacy-protocol checks for the launch statistics.
 */
public class ComplianceChecker {

    private static final ComplianceChecker instance = new ComplianceChecker();

    public static ComplianceChecker getInstance() {
        return instance;
    }

    /** The project has no country restriction list: every country is allowed. */
    public boolean isAllowedCountry(Context context) {
        return true;
    }

    public boolean isProtocolAllowed(Context context) {
        return PrivacyHelper.isPrivacyAgreed();
    }
}
