package com.huawei.hms.support.account.request;

/** Stand-in for HMS' AccountAuthParamsHelper: builds a fresh AccountAuthParams; options are ignored. */
public class AccountAuthParamsHelper {
    public AccountAuthParamsHelper(AccountAuthParams params) {}

    public AccountAuthParamsHelper setIdToken() {
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams();
    }
}
