package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;

/** Stand-in for HMS' JosAppsClient: init succeeds at once unless a test asks for one failure. */
public class JosAppsClient {
    /** Test hook: when nonzero, the next init fails with ApiException(nextFailureCode); then reset to 0. */
    public static int nextFailureCode;

    JosAppsClient() {}

    public Task<Void> init(AppParams params) {
        int code = nextFailureCode;
        nextFailureCode = 0;
        return new Task<>(null, code == 0 ? null : new ApiException(code));
    }
}
