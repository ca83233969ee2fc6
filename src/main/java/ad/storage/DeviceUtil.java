package ad.storage;

import android.content.Context;

/** The screen size the API ad views fit their ads into. */
public class DeviceUtil {

    public static int getDeviceSceenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceSceenHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }
}
