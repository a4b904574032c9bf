package com.huawei.hms.ads;

/** Stand-in for HMS Ads' AdSize: a requested ad size; the stand-in ads ignore it. */
public class AdSize {
    public AdSize(int width, int height) {}
}
