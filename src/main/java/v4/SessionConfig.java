package v4;

/** Pacing of this session's ads: the least seconds between two interstitials, as the game set it. */
public class SessionConfig {
    private static volatile int int4ShowIntervalTime;

    public static int getSessionInt4ShowIntervalTime() {
        return int4ShowIntervalTime;
    }

    public static void setSessionInt4ShowIntervalTime(int seconds) {
        int4ShowIntervalTime = seconds;
    }
}
