/*
 * Fakes loading with no request: a posted task gives code 3 for an empty id, else a NativeAd built
 * from it.
 */
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

/**
 * Stand-in for HMS Ads' NativeAdLoader: a non-empty ad id loads a NativeAd made from that id; an
 * empty one fails with code 3 on the AdListener. Posted on the main looper.
 */
public class NativeAdLoader {
    private final Builder builder;

    private NativeAdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdParam param) {
        String adId = builder.adId;
        NativeAd.NativeAdLoadedListener loaded = builder.loadedListener;
        AdListener adListener = builder.adListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adId)) {
                adListener.onAdFailed(3);
            } else {
                loaded.onNativeAdLoaded(new NativeAd(adId, adListener));
            }
        });
    }

    public static class Builder {
        private final String adId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener;

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        /**
         * Options are ignored here; HMS Ads applies them.
         */
        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
