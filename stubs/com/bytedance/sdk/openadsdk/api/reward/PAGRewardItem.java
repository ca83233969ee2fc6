/* Stand-in for a Pangle reward: its name and amount. */
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardItem {
    private final String rewardName;
    private final int rewardAmount;

    public PAGRewardItem(String rewardName, int rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }
}
