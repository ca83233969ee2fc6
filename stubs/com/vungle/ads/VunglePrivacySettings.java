/* Stand-in for the Vungle ads SDK's privacy settings: keeps the GDPR consent it is given. */
package com.vungle.ads;

public class VunglePrivacySettings {

    private static Boolean gdprOptIn;

    public static void setGDPRStatus(boolean optIn, String consentMessageVersion) {
        gdprOptIn = optIn;
    }

    public static Boolean getGDPRStatus() {
        return gdprOptIn;
    }
}
