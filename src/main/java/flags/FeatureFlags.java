package flags;

/** Switches between request versions. */
public class FeatureFlags {

    /** Subscription status through the v3 order API instead of the legacy query. */
    public static boolean useSubsQueryV3 = false;
}
