package com.huawei.hms.api;

import android.app.Application;

/** Stand-in for HMS' HuaweiMobileServicesUtil: only records the application it is given. */
public final class HuaweiMobileServicesUtil {
    public static Application application;

    private HuaweiMobileServicesUtil() {}

    public static void setApplication(Application app) {
        application = app;
    }
}
