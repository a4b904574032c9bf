package com.huawei.hms.ads.reward;

/** Stand-in for HMS Ads' RewardAdStatusListener: show events, ignored unless overridden. */
public class RewardAdStatusListener {
    public void onRewardAdOpened() {}

    public void onRewardAdFailedToShow(int errorCode) {}

    public void onRewardAdClosed() {}

    public void onRewarded(Reward reward) {}
}
