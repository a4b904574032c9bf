package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

/**
 * Stand-in for HMS' AccountAuthManager. A sign-in result Intent carries the account as String
 * extra "account" (its display name); without it parsing fails with ApiException(2012).
 */
public final class AccountAuthManager {
    private AccountAuthManager() {}

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra("account");
        return name == null ? new Task<>(null, new ApiException(2012)) : new Task<>(new AuthAccount(name), null);
    }
}
