/* Stand-in for the AdMob mediation adapters and the Mintegral SDK, which are not served on this host.
 * Written from the app's calls only. */
package com.mbridge.msdk.out;

/** A reward of a rewarded ad: its name and its amount as text. */
public class RewardInfo {
    private final String rewardName;
    private final String rewardAmount;

    public RewardInfo(String rewardName, String rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }
}
