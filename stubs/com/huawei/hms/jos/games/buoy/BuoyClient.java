package com.huawei.hms.jos.games.buoy;

/** Stand-in for HMS' BuoyClient: shows no float window, only records whether it would be shown. */
public class BuoyClient {
    /** Whether the float window is shown; one state for the whole process, shared by every client. */
    public static boolean floatWindowShown;

    public void showFloatWindow() {
        floatWindowShown = true;
    }

    public void hideFloatWindow() {
        floatWindowShown = false;
    }
}
