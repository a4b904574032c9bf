/*
 * Loads a splash ad into the layout's SplashView and leaves the screen once, through jump(), when
 * the ad is dismissed, fails to load or ten seconds pass. jump finishes when the "data" extra is
 * "解锁"; otherwise it opens the activity named by the local config "main_activity_class_path".
 * Display, click, request, success and failure are reported as named events.
 */
package com.velsavex.ad.huawei;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;
import com.velsavex.jni.JNIHelper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shows a splash ad, then the game's main activity. Opened with the "data" extra "解锁" (back from
 * the background) it only finishes, leaving the game where it was.
 */
public class SplashAdShowActivity extends Activity {
    /**
     * Ten seconds in milliseconds, the fallback if the ad neither dismisses nor fails.
     */
    private static final int AD_TIMEOUT = 10 * 1000;
    private SplashView splashView;
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by the first jump(), so later calls from the timeout, failure or dismissal do nothing.
     * compareAndSet makes the check and the set a single step.
     */
    private final AtomicBoolean isJumped = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_splash_layout);
        String unitId = JNIHelper.getLocalConfigStr("splash_pos_id");
        splashView = findViewById(R.id.splash_ad_view);
        splashView.setAudioFocusType(1);
        splashView.setAdDisplayListener(new SplashAdDisplayListener() {
            @Override
            public void onAdShowed() {
                JNIHelper.eventAdWithObj(YouZhiAdType.SPLASH, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(unitId));
                JNIHelper.eventWithName("开屏广告-展示成功");
            }

            @Override
            public void onAdClick() {
                JNIHelper.eventWithName("开屏广告-点击");
            }
        });
        splashView.load(unitId, 1, new AdParam.Builder().build(), new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdLoaded() {
                JNIHelper.eventWithName("开屏广告-请求成功");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "SplashAdShowActivity onAdFailedToLoad", errorCode);
                JNIHelper.eventWithName("开屏广告-请求失败");
                jump();
            }

            @Override
            public void onAdDismissed() {
                jump();
            }
        });
        JNIHelper.eventWithName("开屏广告-发起请求");
        // Posted after the load starts. jump() removes it, so it fires only if no load callback
        // has ended the screen first.
        timeoutHandler.postDelayed(this::jump, AD_TIMEOUT);
    }

    private void jump() {
        if (!isJumped.compareAndSet(false, true)) {
            return;
        }
        timeoutHandler.removeCallbacksAndMessages(null);
        if ("解锁".equals(getIntent().getStringExtra("data"))) {
            finish();
        } else {
            JNIHelper.curActivityToActivity(this, JNIHelper.getLocalConfigStr("main_activity_class_path"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timeoutHandler.removeCallbacksAndMessages(null);
        // Removing the callbacks stops the timeout from running jump() on a destroyed activity;
        // destroyView releases the splash view.
        splashView.destroyView();
    }
}
