package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;

/** Stand-in for HMS' AccountAuthService: silent sign-in succeeds at once unless a test asks for one failure. */
public class AccountAuthService {
    /** Test hook: when nonzero, the next silentSignIn fails with ApiException(nextFailureCode); then reset to 0. */
    public static int nextFailureCode;

    public Task<AuthAccount> silentSignIn() {
        int code = nextFailureCode;
        nextFailureCode = 0;
        return code == 0 ? new Task<>(new AuthAccount("Player"), null) : new Task<>(null, new ApiException(code));
    }

    /** The explicit sign-in screen. */
    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.signIn");
    }
}
