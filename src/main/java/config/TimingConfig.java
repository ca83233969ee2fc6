/*
 * Returns fixed timing values and ignores the config passed in: a 30-minute expiry (1,800,000 ms),
 * a 2-second interval and zero retries.
 */
package config;

import com.bluex.sdk.f0.b_2;

/**
 * 仅返回默认值。
 */
public final class TimingConfig {
    public static long getExpiryMillis(b_2 taskConfig) {
        return 30 * 60 * 1000; // 默认30分钟
    }

    public static long getIntervalMillis(b_2 taskConfig) {
        return 2000; // 默认2秒
    }

    public static int getMaxRetries(b_2 taskConfig) {
        return 0;
    }
}
