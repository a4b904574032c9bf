package com.huawei.hms.support.account.result;

/** Stand-in for HMS' AuthAccount: a signed-in account with a display name and account flag 0. */
public class AuthAccount {
    private final String displayName;

    public AuthAccount(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getAccountFlag() {
        return 0;
    }
}
