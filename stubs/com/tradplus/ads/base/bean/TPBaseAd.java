/* Stand-in for the TradPlus SDK's loaded native ad: its kind (0 = assets the app lays out). */
package com.tradplus.ads.base.bean;

public class TPBaseAd {
    public int getNativeAdType() {
        return 0;
    }
}
