package com.huawei.hms.ads;

/** Stand-in for HMS Ads' BannerAdSize: a requested banner size; the stand-in banner ignores it. */
public class BannerAdSize {
    public BannerAdSize(int width, int height) {}
}
