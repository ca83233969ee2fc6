// Stand-in for the consent SDK's (User Messaging Platform) entry point. Its consent form is a plain dialog with
// the user's two choices; a choice is stored as the consent status and as the IAB TCF keys that ad SDKs read
// from the app's default preferences.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation info = getConsentInformation(activity);
        if (!info.isConsentFormAvailable()) {
            activity.runOnUiThread(() -> listener.onConsentFormDismissed(null));
            return;
        }
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle("Consent")
                .setMessage("This app and its partners use data to show personalised ads.")
                .setCancelable(false)
                .setPositiveButton("Consent", (d, w) -> choose(activity, true, listener))
                .setNegativeButton("Do not consent", (d, w) -> choose(activity, false, listener))
                .show());
    }

    private static void choose(Activity activity, boolean consent, ConsentForm.OnConsentFormDismissedListener listener) {
        activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putInt("IABTCF_gdprApplies", 1)
                .putString("IABTCF_PurposeConsents", consent ? "1111111111" : "0000000000")
                .apply();
        getConsentInformation(activity).prefs().edit()
                .putInt(ConsentInformation.KEY_STATUS, ConsentInformation.ConsentStatus.OBTAINED).apply();
        listener.onConsentFormDismissed(null);
    }
}
