package com.huawei.hms.ads;

import android.content.Context;

/** Stand-in for HMS Ads' HwAds: the ads stand-ins need no setup, so init does nothing. */
public final class HwAds {
    private HwAds() {}

    public static void init(Context context) {}
}
