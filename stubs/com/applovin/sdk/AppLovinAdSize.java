/* Stand-in for the AppLovin ad sizes (dp). */
package com.applovin.sdk;

public class AppLovinAdSize {
    /**
     * Only BANNER exists here; the AppLovin SDK also defines sizes such as MREC, LEADER and
     * INTERSTITIAL.
     */
    public static final AppLovinAdSize BANNER = new AppLovinAdSize(320, 50);

    private final int width;
    private final int height;

    private AppLovinAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
