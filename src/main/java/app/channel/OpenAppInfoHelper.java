package app.channel;

/**
 * The info a launch carried (a notification tap's "OpenAppInfo" extra), kept until the game reads it.
 */
public class OpenAppInfoHelper {

    private static String openAppInfo = "";

    public static String getOpenAppInfo() {
        return openAppInfo;
    }

    public static void setOpenAppInfo(String info) {
        openAppInfo = info == null ? "" : info;
    }

    public static void clearOpenAppInfo() {
        openAppInfo = "";
    }
}
