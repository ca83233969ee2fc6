/*
 * Rates the device from its total RAM (ActivityManager.MemoryInfo.totalMem) and its core count.
 * getDevicePerformanceScore applies fixed thresholds, and getDevicePerformanceJson wraps that
 * score together with the raw figures.
 */
package app.channel;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

/**
 * How strong the device is, from its memory and processor cores: 1 low, 2 middle, 3 high.
 */
public class PerformanceHelper {

    private static final long GB = 1024L * 1024L * 1024L;

    private static long totalMemory(Application app) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    /**
     * Both conditions of a tier must hold. For example, 8 GB with 4 cores scores 2, not 3, and 2
     * GB with 8 cores scores 1. A device reporting even slightly under 6 GB drops to tier 2.
     */
    public static int getDevicePerformanceScore(Application app) {
        long mem = totalMemory(app);
        int cores = Runtime.getRuntime().availableProcessors();
        if (mem >= 6 * GB && cores >= 8) {
            return 3;
        }
        if (mem >= 3 * GB && cores >= 4) {
            return 2;
        }
        return 1;
    }

    /**
     * maxMemory is this process's heap limit, not the device's RAM. If a put fails, the string
     * still holds the fields added before it.
     */
    public static String getDevicePerformanceJson(Application app) {
        JSONObject json = new JSONObject();
        try {
            json.put("score", getDevicePerformanceScore(app));
            json.put("totalMemory", MemoryUtils.formatBytes(totalMemory(app)));
            json.put("cpuCores", Runtime.getRuntime().availableProcessors());
            json.put("maxMemory", MemoryUtils.formatBytes(Runtime.getRuntime().maxMemory()));
        } catch (Exception e) {
            AppLog.error("COM-PerformanceHelper", "json: " + e.getMessage());
        }
        return json.toString();
    }
}
