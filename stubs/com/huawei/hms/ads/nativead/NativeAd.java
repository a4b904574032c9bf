package com.huawei.hms.ads.nativead;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.VideoOperator;

/**
 * Stand-in for HMS Ads' NativeAd: texts made from the ad id, no video. Reports an impression when
 * bound to a NativeView and a click when that view is clicked, to its loader's AdListener (posted
 * on the main looper); nothing after destroy().
 */
public class NativeAd {
    private final String adId;
    private final AdListener adListener;
    private boolean destroyed;

    NativeAd(String adId, AdListener adListener) {
        this.adId = adId;
        this.adListener = adListener;
    }

    public String getTitle() {
        return "Ad " + adId;
    }

    public String getAdSource() {
        return "Source " + adId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public MediaContent getMediaContent() {
        return new MediaContent();
    }

    public VideoOperator getVideoOperator() {
        return new VideoOperator();
    }

    public void setDislikeAdListener(DislikeAdListener listener) {}

    public void destroy() {
        destroyed = true;
    }

    /** Posts a click (true) or an impression (false) to the AdListener, unless destroyed by then. */
    void report(boolean click) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (click) {
                adListener.onAdClicked();
            } else {
                adListener.onAdImpression();
            }
        });
    }

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
