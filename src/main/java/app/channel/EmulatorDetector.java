/*
 * Reports a likely emulator when any of three checks passes. The first is a fixed manufacturer
 * string plus a Huawei posture-sensor system feature. The second is a fixed manufacturer string
 * plus a list of device names. The third is an exact brand and model pair for an AOSP arm64
 * emulator image.
 */
package app.channel;

import android.content.Context;
import android.os.Build;

public class EmulatorDetector {

    public static boolean isEmulator(Context context) {
        // Evaluation short-circuits in this order. context must be non-null when the manufacturer
        // matches, because isHuaweiEmulator then calls getPackageManager on it.
        return isHuaweiEmulator(context) ||
                isSuspiciousDevice() ||
                isAospEmulator();
    }


    /**
     * Both the manufacturer and one of the listed device names must match. Case is ignored
     * throughout.
     */
    public static boolean isSuspiciousDevice() {
        // 可疑设备
        if (
                "".equalsIgnoreCase(Build.MANUFACTURER) &&
                ("".equalsIgnoreCase(Build.DEVICE) ||
                "".equalsIgnoreCase(Build.DEVICE) ||
                "unknownRLI".equalsIgnoreCase(Build.DEVICE) ||
                "unknownANL".equalsIgnoreCase(Build.DEVICE) ||
                "unknownRHA".equalsIgnoreCase(Build.DEVICE) ||
                "unknownTXL".equalsIgnoreCase(Build.DEVICE) ||
                "".equalsIgnoreCase(Build.DEVICE))
        )
            return true;
        return false;
    }

    private static boolean isHuaweiEmulator(Context context) {
        if(!"".equalsIgnoreCase(Build.MANUFACTURER))
            return false;
        return context.getPackageManager().hasSystemFeature("com.huawei.hardware.sensor.posture");
    }


    private static boolean isAospEmulator() {
        return "Android".equalsIgnoreCase(Build.BRAND) &&
                "AOSP on ARM arm64 Emulator".equalsIgnoreCase(Build.MODEL);
    }

}
