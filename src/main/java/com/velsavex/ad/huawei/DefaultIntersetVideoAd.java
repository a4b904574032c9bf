/*
 * Wraps one Huawei InterstitialAd with a fixed ad id. showAd plays the ad if it is loaded;
 * otherwise it sets showOnLoad and loads, and the listener plays the ad when the load finishes.
 * huaweiAd.insertVideoIsPlayIng is true from open to close, and closing writes the current time to
 * the local "splash_time" value. With isPreLoad the slot loads at construction and again after
 * each close, so a later showAd can play at once.
 */
package com.velsavex.ad.huawei;

import android.app.Activity;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.velsavex.Local.LocalTools;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;
import com.velsavex.jni.JNIHelper;

/**
 * One interstitial-video slot in the chain of huaweiAd.showFullScreenVideo. adIndex is its
 * position; a failed load hands the request to adIndex + 1.
 */
public class DefaultIntersetVideoAd {
    private String adId = "";
    private HuaweiAd huaweiAd = null;
    private int adIndex = 0;
    private boolean isPreLoad = false; //是否预加载
    private boolean showOnLoad = false; //加载完成后是否展示
    private Activity mActivity;
    InterstitialAd interstitialAd = null;

    public DefaultIntersetVideoAd(HuaweiAd huaweiAd, Activity activity, String adId, boolean isPreLoad, int adIndex) {
        this.huaweiAd = huaweiAd;
        this.mActivity = activity;
        this.adId = adId;
        this.isPreLoad = isPreLoad;
        this.adIndex = adIndex;
        // The ad id and listener are set before any loadAd, so the listener also receives the
        // result of the constructor's preload.
        interstitialAd = new InterstitialAd(mActivity);
        interstitialAd.setAdId(adId);
        interstitialAd.setAdListener(adListener);
        if (isPreLoad) {
            loadAd();
        }
    }

    public void loadAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "插屏视频广告 loadAd >>> #id=" + adId + "  #adindex= " + adIndex);
        // Events are sent before the request, so every attempt is counted whether or not it loads.
        JNIHelper.eventWithName(AdEventConfig.intersititial_video_request);
        interstitialAd.loadAd(new AdParam.Builder().build());
    }

    /**
     * A loaded ad shows at once, otherwise it loads and then shows.
     */
    public void showAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "显示插屏视频广告 showAd #index=" + adIndex + " #isLoaded=" + interstitialAd.isLoaded());
        if (interstitialAd.isLoaded()) {
            interstitialAd.show(mActivity);
        } else {
            showOnLoad = true;
            loadAd();
        }
    }

    AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            JNIHelper.eventWithName(AdEventConfig.intersititial_video_request_success);
            if (showOnLoad) {
                // The flag is cleared before showing, so a later preload that finishes does not
                // pop the ad up unasked.
                showOnLoad = false;
                interstitialAd.show(mActivity);
            }
        }

        @Override
        public void onAdFailed(int errorCode) {
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "插屏视频广告 onAdFailed:" + errorCode + " #id=" + adId);
            JNIHelper.eventWithName(AdEventConfig.intersititial_video_request_error);
            JNIHelper.eventAdWithObj(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(adId));
            // Only a load asked for by showAd moves the chain on; a failed preload waits.
            if (showOnLoad) {
                showOnLoad = false;
                huaweiAd.showFullScreenVideo(adIndex + 1);
            }
        }

        @Override
        public void onAdOpened() {
            // Set here on open and cleared on close; nothing else in this class changes it.
            huaweiAd.insertVideoIsPlayIng = true;
            JNIHelper.eventWithName(AdEventConfig.intersititial_video_show_success);
            JNIHelper.eventAdWithObj(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(adId));
        }

        @Override
        public void onAdClicked() {
            JNIHelper.eventAdWithObj(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.CLICK, new AdEventParameter(adId));
        }

        @Override
        public void onAdClosed() {
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "插屏视频广告 onAdClosed #id=" + adId);
            huaweiAd.insertVideoIsPlayIng = false;
            // Stores the close time in milliseconds under "splash_time" via LocalTools, the same
            // key the rewarded video writes when it closes.
            LocalTools.setLocalDataLong("splash_time", System.currentTimeMillis());
            // Only preload slots reload here; a non-preload slot loads again on its next showAd.
            if (isPreLoad) {
                loadAd();
            }
        }
    };
}
