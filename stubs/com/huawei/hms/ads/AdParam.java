package com.huawei.hms.ads;

/** Stand-in for HMS Ads' AdParam: ad request parameters; the stand-ins need none. */
public class AdParam {
    private AdParam() {}

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
