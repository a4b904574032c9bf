package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.ads.AdParam;

/**
 * Stand-in for HMS Ads' RewardAd: any non-empty ad id loads, an empty one fails with code 3.
 * Showing acts like a user who watches to the reward and closes. Callbacks are posted on the main looper.
 */
public class RewardAd {
    private final String adId;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam param, RewardAdLoadListener listener) {
        boolean ok = !TextUtils.isEmpty(adId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                loaded = true;
                listener.onRewardedLoaded();
            } else {
                listener.onRewardAdFailedToLoad(3);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Without a loaded ad reports onRewardAdFailedToShow(3); a null listener hears nothing. */
    public void show(Activity activity, RewardAdStatusListener listener) {
        boolean wasLoaded = loaded;
        loaded = false;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (wasLoaded) {
                listener.onRewardAdOpened();
                listener.onRewarded(new Reward());
                listener.onRewardAdClosed();
            } else {
                listener.onRewardAdFailedToShow(3);
            }
        });
    }

    public void destroy() {}
}
