package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for HMS Ads' InterstitialAd: any non-empty ad id loads, an empty one fails with code 3.
 * Showing acts like a user who watches the ad and closes it. Callbacks are posted on the main looper.
 */
public class InterstitialAd {
    private String adId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {}

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam param) {
        AdListener l = listener;
        boolean ok = !TextUtils.isEmpty(adId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                loaded = true;
                l.onAdLoaded();
            } else {
                l.onAdFailed(3);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity) {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            l.onAdOpened();
            l.onAdImpression();
            l.onAdClosed();
        });
    }
}
