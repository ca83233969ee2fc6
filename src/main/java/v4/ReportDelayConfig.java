package v4;

/** Which ad reports wait for the mediation's own fields (fill, show, price), and how long. */
public class ReportDelayConfig {
    public static long reflectReportDelayMs = 1000;

    public static boolean isReflectUpType(int upType) {
        return upType == 2 || upType == 3 || upType == 22;
    }
}
