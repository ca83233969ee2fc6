/*
 * Formats byte counts and logs memory state for debugging. isLowMemory reads the system memory
 * summary, logs it, logs this process's PSS breakdown through logProcessMemory, and returns the
 * system's low-memory flag. Per-process sizes are in kilobytes, so they go through
 * formatKiloBytes, which scales them to bytes before formatBytes picks a unit.
 */
package app.channel;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.math.BigDecimal;

/**
 * Memory 英[ˈmeməri]  
n. 记忆; 存储
 */

public class MemoryUtils {

    /**
     * Formatter：将信息格式化
     *
     * @param size 当前内存大小
     * @return 返回格式化后的信息
     */
    public static String formatBytes(double size) {
        // 1K = 1024
        double bytes = size;
        // Each step divides by 1024, and the first unit whose value falls below 1 ends the chain.
        // Under 1024 bytes the raw double is returned with a suffix, so 512 gives "512.0Byte".
        double kiloBytes = bytes / 1024;
        if (kiloBytes < 1) {
            return size + "Byte";
        }

        // For number is greater than 1KB
        double megaBytes = kiloBytes / 1024;
        if (megaBytes < 1) {
            // Values of a kilobyte or more are rounded half-up to two places and returned without
            // a unit; 1536 bytes gives 1.5 and then "1.50". Going through Double.toString keeps
            // the decimal digits as printed rather than the binary expansion.
            BigDecimal result = new BigDecimal(Double.toString(kiloBytes));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "";
        }

        // For number is greater than 1MB but less than 1GB
        double gigaBytes = megaBytes / 1024;
        if (gigaBytes < 1) {
            BigDecimal result = new BigDecimal(Double.toString(megaBytes));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "";
        }

        // For number is greater than 1GB but less than 1TB
        double teraBytes = gigaBytes / 1024;
        if (teraBytes < 1) {
            BigDecimal result = new BigDecimal(Double.toString(gigaBytes));

            return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "";
        }

        // For number is greater than 1TB
        BigDecimal result = new BigDecimal(teraBytes);
        return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "";
    }


    /**
     * Logs the PSS memory usage of the current process.
     *
     * @param am
     */
    private static void logProcessMemory(ActivityManager am) {
        // Only this process's pid is requested, so at most one entry is expected and only index 0
        // is read.
        Debug.MemoryInfo mem[] = am.getProcessMemoryInfo(new int[]{
                android.os.Process.myPid()
        });

        if (mem.length > 0) {

            int totalPss = mem[0].getTotalPss();

            // The PSS and dirty fields are in kilobytes, which is why formatKiloBytes is used here
            // rather than formatBytes.
            logMemory("-PSS memoryInfo,totalPss: " + formatKiloBytes(totalPss));
            int dalvikPss = mem[0].dalvikPss;
            int privateDirty = mem[0].dalvikPrivateDirty;
            int shareDirty = mem[0].dalvikSharedDirty;

            logMemory(" dalvikPss: " + formatKiloBytes(dalvikPss));
            logMemory(" privateDirty: " + formatKiloBytes(privateDirty));
            logMemory(" sharedDirty: " + formatKiloBytes(shareDirty));
            logMemory("\n");

            int nativePss = mem[0].nativePss;
            privateDirty = mem[0].nativePrivateDirty;
            shareDirty = mem[0].nativeSharedDirty;

            logMemory(" nativePss: " + formatKiloBytes(nativePss));
            logMemory(" privateDirty: " + formatKiloBytes(privateDirty));
            logMemory(" sharedDirty: " + formatKiloBytes(shareDirty));


            int otherPss = mem[0].otherPss;
            privateDirty = mem[0].otherPrivateDirty;
            shareDirty = mem[0].otherSharedDirty;
            logMemory(" otherPss: " + formatKiloBytes(otherPss));

            logMemory(" privateDirty: " + formatKiloBytes(privateDirty));
            logMemory(" sharedDirty: " + formatKiloBytes(shareDirty));

        }

    }

    private static void logMemory(String msg) {
        AppLog.debug("MemoryUtil", msg);
    }

    /**
     * @param size 当前内存大小
     * @return
     * @see MemoryUtils#formatBytes(double)
     */
    public static String formatKiloBytes(double size) {
        // Scales kilobytes to bytes first so that formatBytes chooses the unit; 2048 KB becomes
        // 2097152 bytes and prints "2.00".
        return MemoryUtils.formatBytes(size * 1024);
    }

    public static boolean isLowMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memInfo);
        logMemory("" + MemoryUtils.formatBytes(memInfo.totalMem));
        logMemory("" + MemoryUtils.formatBytes(memInfo.availMem));

        logMemory("系统剩余内存低于 " + MemoryUtils.formatBytes(memInfo.threshold) + " 时视为低内存运行");
        logMemory("系统是否处于低内存运行：" + memInfo.lowMemory);

        // The process breakdown is only logged and has no effect on the returned flag.
        logProcessMemory(am);

        return memInfo.lowMemory;
    }

}
