/* Stand-in for the Mintegral bid loss reasons. */
package com.mbridge.msdk.mbbid.out;

public class BidLossCode {

    public static int bidPriceNotHighest() {
        return 102;
    }
}
