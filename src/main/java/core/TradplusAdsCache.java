package core;

import java.util.HashMap;
import java.util.Map;

/** TradPlus ads that a timed-out bidding adapter left loading, by key, for the next adapter of that key. */
public class TradplusAdsCache {
    private static final Map<String, TradplusCachedAds> ADS = new HashMap<>();

    public static synchronized TradplusCachedAds getTradplusAds(String key) {
        return ADS.get(key);
    }

    public static synchronized void putTradplusAds(String key, TradplusCachedAds ads) {
        ADS.put(key, ads);
    }

    public static synchronized void removeTradplusAds(String key) {
        ADS.remove(key);
    }
}
