package com.huawei.hms.utils;

import android.content.Context;

/** Stand-in for HMS' ResourceLoaderUtil: only records the context it is given. */
public final class ResourceLoaderUtil {
    public static Context context;

    private ResourceLoaderUtil() {}

    public static void setmContext(Context c) {
        context = c;
    }
}
