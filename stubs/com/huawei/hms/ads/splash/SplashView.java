package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AdParam;

/**
 * Stand-in for HMS Ads' SplashView: an empty view. A non-empty ad id loads, is shown and is
 * dismissed 1000 ms later; an empty one fails with code 3. Posted on the main looper; destroyView
 * cancels whatever is still pending.
 */
public class SplashView extends RelativeLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdDisplayListener displayListener;

    public SplashView(Context context) {
        super(context);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioFocusType(int type) {}

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        displayListener = listener;
    }

    public void load(String adId, int orientation, AdParam param, SplashAdLoadListener listener) {
        if (TextUtils.isEmpty(adId)) {
            handler.post(() -> listener.onAdFailedToLoad(3));
            return;
        }
        handler.post(() -> {
            listener.onAdLoaded();
            displayListener.onAdShowed();
        });
        handler.postDelayed(listener::onAdDismissed, 1000);
    }

    public void destroyView() {
        handler.removeCallbacksAndMessages(null);
    }

    public abstract static class SplashAdLoadListener {
        public void onAdLoaded() {}

        public void onAdFailedToLoad(int errorCode) {}

        public void onAdDismissed() {}
    }
}
