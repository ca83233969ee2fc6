package utils;

import java.util.Arrays;
import java.util.List;

/** The child networks of TradPlus that the product also runs as its own platforms (they report for themselves). */
public class TradPlusNetworkUtil {
    private static final List<String> MAIN_NETWORKS = Arrays.asList("vungle", "inmobi", "mintegral", "pangle",
            "moloco", "applovin", "maticoo");

    public static boolean isTradPlusMainNetworkNames(String adSourceName) {
        return adSourceName != null && MAIN_NETWORKS.contains(adSourceName.toLowerCase());
    }
}
