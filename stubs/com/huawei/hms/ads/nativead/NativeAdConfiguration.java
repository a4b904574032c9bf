package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.AdSize;

/** Stand-in for HMS Ads' NativeAdConfiguration: native ad options; the stand-in ads ignore them. */
public class NativeAdConfiguration {
    private NativeAdConfiguration() {}

    public static class Builder {
        public Builder setChoicesPosition(int position) {
            return this;
        }

        public Builder setRequestCustomDislikeThisAd(boolean requestCustomDislike) {
            return this;
        }

        public Builder setAdSize(AdSize size) {
            return this;
        }

        public NativeAdConfiguration build() {
            return new NativeAdConfiguration();
        }
    }
}
