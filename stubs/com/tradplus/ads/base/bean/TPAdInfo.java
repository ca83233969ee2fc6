/* Stand-in for the TradPlus SDK's fill info: which child network (ad source) filled, its placement
   id and its eCPM. */
package com.tradplus.ads.base.bean;

public class TPAdInfo {
    public String adSourceName;
    /** the child network's placement id */
    public String adSourceId;
    /** eCPM per thousand impressions, as text */
    public String ecpm;
    public String adNetworkId;
    public String ecpmPrecision;
    public boolean isBiddingNetwork;

    public TPAdInfo copy() {
        TPAdInfo c = new TPAdInfo();
        c.adSourceName = adSourceName;
        c.adSourceId = adSourceId;
        c.ecpm = ecpm;
        c.adNetworkId = adNetworkId;
        c.ecpmPrecision = ecpmPrecision;
        c.isBiddingNetwork = isBiddingNetwork;
        return c;
    }
}
