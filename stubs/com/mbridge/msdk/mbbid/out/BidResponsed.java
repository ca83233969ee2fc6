/* Stand-in for a Mintegral client-side bid: its token (to load the ad) and price; the win and loss
   notices are recorded (see BidManager.notices). */
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

public class BidResponsed {
    private final String bidToken;
    private final String price;

    BidResponsed(String bidToken, String price) {
        this.bidToken = bidToken;
        this.price = price;
    }

    public String getBidToken() {
        return bidToken;
    }

    public String getPrice() {
        return price;
    }

    public void sendWinNotice(Context context) {
        BidManager.notice("win " + bidToken);
    }

    public void sendLossNotice(Context context, int reason) {
        BidManager.notice("loss " + bidToken + " " + reason);
    }

    @Override
    public String toString() {
        return "BidResponsed{" + bidToken + ", " + price + "}";
    }
}
