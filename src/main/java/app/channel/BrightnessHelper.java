/*
 * Prefers the window's brightness override, then the system setting scaled from 0-255, and gives
 * 50 when neither is available.
 */
package app.channel;

import android.app.Activity;
import android.provider.Settings;

/**
 * The screen brightness on a 0-100 scale: the window's own setting, else the system's.
 */
public class BrightnessHelper {

    public static int getBrightness(Activity activity) {
        float windowLevel = activity.getWindow().getAttributes().screenBrightness;
        // A negative value (-1 by default) means the window sets no override; for example, 0.4
        // gives 40.
        if (windowLevel >= 0) {
            return Math.round(windowLevel * 100);
        }
        try {
            int system = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            // For example, a system value of 128 gives round(50.2) = 50.
            return Math.round(system * 100f / 255f);
        } catch (Settings.SettingNotFoundException e) {
            return 50;
        }
    }
}
