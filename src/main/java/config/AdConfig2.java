package config;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad zone (adz) as the ad configuration names it: its code and type, the time each platform
 * has to fill, and the platforms it asks in waterfall order. The zone types extend it.
 */
public class AdConfig2 {
    public String adzCode;
    public int adzType;
    /** seconds a platform may take to fill before the next one is asked */
    public int reqOutTime = 10;
    public List<AdEventListener> plats = new ArrayList<>();
}
