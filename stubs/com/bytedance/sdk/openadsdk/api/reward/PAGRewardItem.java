/* Stand-in for a Pangle reward: the adapter reads nothing of it. */
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardItem {
}
