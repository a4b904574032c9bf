package com.huawei.hms.ads.reward;

/** Stand-in for HMS Ads' RewardAdLoadListener: load outcome, ignored unless overridden. */
public class RewardAdLoadListener {
    public void onRewardedLoaded() {}

    public void onRewardAdFailedToLoad(int errorCode) {}
}
