package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

/** Stand-in for HMS' AppParams: the JosApps init parameters; nothing here reads them. */
public class AppParams {
    public AppParams(AccountAuthParams params, AntiAddictionCallback callback) {}
}
