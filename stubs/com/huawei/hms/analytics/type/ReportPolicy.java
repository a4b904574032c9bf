package com.huawei.hms.analytics.type;

/** Stand-in for HMS' ReportPolicy: when analytics would be reported; the threshold is only kept. */
public enum ReportPolicy {
    ON_MOVE_BACKGROUND_POLICY,
    ON_SCHEDULED_TIME_POLICY;

    private long threshold;

    public void setThreshold(long threshold) {
        this.threshold = threshold;
    }
}
