package com.huawei.hms.jos;

/** Stand-in for HMS' AntiAddictionCallback: told when the player must leave the game. */
public interface AntiAddictionCallback {
    void onExit();
}
