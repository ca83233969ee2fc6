/* Stand-in for an APS bid: its price point, its bid info (to fetch the creative) and creative id. */
package com.amazon.device.ads;

public class DTBAdResponse {
    final String pricePoint;
    final String bidInfo;
    private final String crid;

    DTBAdResponse(String pricePoint, String bidInfo, String crid) {
        this.pricePoint = pricePoint;
        this.bidInfo = bidInfo;
        this.crid = crid;
    }

    public String getCrid() {
        return crid;
    }
}
