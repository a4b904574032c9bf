/*
 * Requests a Huawei splash ad as soon as the object is constructed and overlays it on the activity
 * once it has loaded. initAd creates the SplashView and attaches load and display listeners that
 * report events through JNIHelper, then calls load. The view is added full-screen only in
 * onAdLoaded, and is removed and destroyed in onAdDismissed.
 */
package com.velsavex.ad.huawei;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.velsavex.common.LogUtil;
import com.velsavex.jni.JNIHelper;

public class LaunchSplashAd {
    private Activity mActivity;
    private  String adId;
    public LaunchSplashAd(Activity act,String id){
        mActivity = act;
        adId = id;
        initAd();
    }

    public void initAd(){
        AdParam adParam = new AdParam.Builder().build();
        JNIHelper.eventWithName("开屏广告-调用");
        SplashView splashView = new SplashView(mActivity);
        SplashView.SplashAdLoadListener adListener = new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdLoaded() {
                printLog("onAdLoaded");
                JNIHelper.eventWithName("开屏广告-请求成功");
                // The view joins the activity only after a successful load, so a failed load
                // leaves the screen untouched.
                mActivity.addContentView(splashView, new
                        RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }

            @Override
            public void onAdDismissed() {
                printLog("onAdDismissed");
                ((ViewGroup) splashView.getParent()).removeView(splashView);
                splashView.destroyView();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                printLog("onAdFailedToLoad： #errorCode"+errorCode);
                JNIHelper.eventWithName("开屏广告-请求失败");
            }
        };
        splashView.setAudioFocusType(1);
        splashView.setAdDisplayListener(new SplashAdDisplayListener() {
            @Override
            public void onAdShowed() {
                JNIHelper.eventWithName("开屏广告-展示成功");
                //SDK上报广告展示统计结果给应用
                printLog("开屏展示成功：");
            }

            @Override
            public void onAdClick() {
                JNIHelper.eventWithName("开屏广告-点击");
                //上报广告点击统计结果给应用
                printLog("开屏点击成功：");
            }
        });

        // The request always asks for portrait orientation, whatever the activity's current
        // orientation is.
        splashView.load(adId, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, adParam, adListener);
        JNIHelper.eventWithName("开屏广告-发起请求");
    }

    private void printLog(String text){
        LogUtil.debug(JNIHelper.getSdkConfig().adName,"LaunchSplashAd:" + text);
    }
}
