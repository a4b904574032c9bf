package com.huawei.hmf.tasks;

/** Stand-in for HMS' OnSuccessListener: called with the result of a successful Task. */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
