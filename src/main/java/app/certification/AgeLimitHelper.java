package app.certification;

import android.app.Activity;
import android.app.AlertDialog;

import com.common.common.R;

import app.lifecycle.ConstantsReader;

/**
 * The game's age rating (适龄提示): its level and the notice that shows it.
 */
public class AgeLimitHelper {

    /** The age the game suits (8, 12, 16...): the game constant UnderAgeLimitLevel, 0 when it has none. */
    public static int getUnderAgeLimitLevel() {
        return ConstantsReader.getIntConstant("UnderAgeLimitLevel", 0);
    }

    /** Shows the shilingtishi text with the age filled in; nothing when the game has no level. */
    public static void showEligibleAgeAlert(Activity activity) {
        int age = getUnderAgeLimitLevel();
        if (activity == null || age == 0) {
            return;
        }
        String text = activity.getString(R.string.shilingtishi).replace("_age_", String.valueOf(age));
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show());
    }
}
