/* Stand-in for the AppLovin ad service: loads the next ad of a zone (see AppLovinSdk.answer). */
package com.applovin.sdk;

public class AppLovinAdService {

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        AppLovinSdk.answer(zoneId, listener);
    }
}
