/* Stand-in for the Maticoo SDK's reward description handed to the rewarded callback. */
package com.zmaticoo.sdk.ads.rewardads;

public class MaticooRewardInfo {
    private final String placementId;

    public MaticooRewardInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "reward of " + placementId;
    }
}
