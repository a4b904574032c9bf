package com.huawei.hms.analytics;

import android.content.Context;

/** Stand-in for HMS' HiAnalytics: hands out the one recording instance of the process. */
public final class HiAnalytics {
    private static HiAnalyticsInstance instance;

    private HiAnalytics() {}

    public static synchronized HiAnalyticsInstance getInstance(Context context) {
        if (instance == null) {
            instance = new HiAnalyticsInstance();
        }
        return instance;
    }
}
