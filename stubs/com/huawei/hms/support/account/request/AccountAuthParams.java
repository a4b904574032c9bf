package com.huawei.hms.support.account.request;

/** Stand-in for HMS' AccountAuthParams: sign-in parameters; the stand-ins carry no settings. */
public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams();
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams();

    AccountAuthParams() {}
}
