package com.huawei.hms.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

/**
 * Stand-in for HMS Ads' BannerView: an empty view. Any non-empty ad id loads and is shown
 * (onAdLoaded, then onAdImpression); an empty one fails with code 3. Posted on the main looper.
 */
public class BannerView extends FrameLayout {
    private String adId;
    private AdListener listener;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerAdSize(BannerAdSize size) {}

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam param) {
        AdListener l = listener;
        boolean ok = !TextUtils.isEmpty(adId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                l.onAdLoaded();
                l.onAdImpression();
            } else {
                l.onAdFailed(3);
            }
        });
    }

    public void destroy() {}
}
