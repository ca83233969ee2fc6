/* Stand-in for the Moloco SDK's loaded-ad handle: the ad unit it was loaded for. */
package com.moloco.sdk.publisher;

public class MolocoAd {
    private final String adUnitId;

    MolocoAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return adUnitId;
    }
}
