package app.channel;

import android.app.Activity;
import android.content.Context;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import org.json.JSONObject;

/**
 * The display cutout (notch) of the game activity's window, read from its insets.
 */
public class NotchHelper {

    private final Context context;

    private NotchHelper(Context context) {
        this.context = context;
    }

    public static NotchHelper getInstance(Context context) {
        return new NotchHelper(context);
    }

    private DisplayCutout cutout() {
        if (!(context instanceof Activity)) {
            return null;
        }
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    /** The notch height in px (the cutout's safe inset at the top); 0 without a notch. */
    public int getNotchHeight() {
        DisplayCutout cutout = cutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    /** {"hasNotch":..,"notchHeight":..,"left":..,"right":..,"bottom":..}, the safe insets in px. */
    public String getNotchInfo() {
        DisplayCutout cutout = cutout();
        JSONObject info = new JSONObject();
        try {
            info.put("hasNotch", cutout != null && cutout.getSafeInsetTop() > 0);
            info.put("notchHeight", cutout == null ? 0 : cutout.getSafeInsetTop());
            info.put("left", cutout == null ? 0 : cutout.getSafeInsetLeft());
            info.put("right", cutout == null ? 0 : cutout.getSafeInsetRight());
            info.put("bottom", cutout == null ? 0 : cutout.getSafeInsetBottom());
        } catch (Exception e) {
            AppLog.error("COM-NotchHelper", "getNotchInfo: " + e.getMessage());
        }
        return info.toString();
    }
}
