package com.huawei.hms.analytics;

import android.os.Bundle;

import com.huawei.hms.analytics.type.ReportPolicy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Stand-in for HMS' HiAnalyticsInstance: sends nothing, only records what it is asked. */
public class HiAnalyticsInstance {
    public final Map<String, String> userProfiles = new HashMap<>();
    public Set<ReportPolicy> reportPolicies;
    /** Ids of the reported events, in order. */
    public final List<String> events = new ArrayList<>();

    HiAnalyticsInstance() {}

    public void setUserProfile(String name, String value) {
        userProfiles.put(name, value);
    }

    public void setReportPolicies(Set<ReportPolicy> policies) {
        reportPolicies = policies;
    }

    public void onEvent(String eventId, Bundle params) {
        events.add(eventId);
    }
}
