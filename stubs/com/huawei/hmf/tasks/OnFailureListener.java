package com.huawei.hmf.tasks;

/** Stand-in for HMS' OnFailureListener: called with the exception of a failed Task. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
