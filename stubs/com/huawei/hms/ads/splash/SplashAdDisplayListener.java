package com.huawei.hms.ads.splash;

/** Stand-in for HMS Ads' SplashAdDisplayListener: splash display events, ignored unless overridden. */
public class SplashAdDisplayListener {
    public void onAdShowed() {}

    public void onAdClick() {}
}
