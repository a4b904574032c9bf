package com.huawei.hms.ads;

/** Stand-in for HMS Ads' AdListener: ad events, all ignored unless overridden. */
public class AdListener {
    public void onAdLoaded() {}

    public void onAdFailed(int errorCode) {}

    public void onAdClosed() {}

    public void onAdClicked() {}

    public void onAdLeave() {}

    public void onAdOpened() {}

    public void onAdImpression() {}
}
