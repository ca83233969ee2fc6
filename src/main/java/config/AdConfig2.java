package config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

    // As a mediation's child (a network the mediation unit asks), for its reports: the zone fields
    // above are the zone's; platformId / pPlatId the child's and the mediation's platform.
    public int adzId;
    public int adzUnionType;
    public int platformId;
    public int pPlatId;
    public int adzPlat;
    public String virId;
    /** 1 = the child bids (its bidding is reported) */
    public int bidding;
    /** seconds a show may take before it counts as timed out */
    public int showTimeOut;
    public int setId, flowGroupId, rotaId;
    public String adzReserved, setReserved, flowGroupReserved, rotaReserved;
    /** "requests,fills,shows,clicks" allowed ("0,0,0,0" = no limit) */
    public String timesLimit;
    /** the creative and its install-in-app flag of an API ad's show, kept for its click */
    public String apiCreativeId;
    public boolean canOnlineInstall;
    /** the zone's own settings, by name ("moloco_token_wait_time"...) */
    public Map<String, String> customParams = new HashMap<>();
}
