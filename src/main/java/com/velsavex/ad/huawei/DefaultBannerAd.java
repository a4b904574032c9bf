/*
 * Builds a Huawei BannerView inside a full-screen RelativeLayout overlay that is added to the
 * activity once, then loads it and reports request, success, failure and impression events through
 * JNIHelper. On a load it sets huaweiAd.isBannerShow and passes its own adIndex to huaweiAd's hide
 * methods. On a failure it removes its view and asks huaweiAd to try the next configured slot.
 * Each showAd replaces the previous view, so one instance holds at most one BannerView.
 */
package com.velsavex.ad.huawei;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.banner.BannerView;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.jni.JNIHelper;

/**
 * One default (banner view) bottom banner in the banner chain, shown at the bottom centre at the
 * size given in pixels. adIndex is its position; a failed load hands the request to adIndex + 1.
 * A banner view loads when it is shown, so isPreLoad changes nothing here.
 */
public class DefaultBannerAd {
    private String adId = "";
    private HuaweiAd huaweiAd = null;
    private int adIndex = 0;
    private Activity mActivity;
    private BannerView bannerView = null;
    private RelativeLayout rootContainer = null;

    public DefaultBannerAd(HuaweiAd huaweiAd, Activity activity, String adId, boolean isPreLoad, int adIndex) {
        this.huaweiAd = huaweiAd;
        this.mActivity = activity;
        this.adId = adId;
        this.adIndex = adIndex;
    }

    public void showAd(int width, int height) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "默认Banner showAd #id=" + adId + " #index=" + adIndex);
        // The overlay is created on the first show only and then reused. It matches the parent, so
        // the bottom-centre rules place the banner against the screen edge.
        if (rootContainer == null) {
            rootContainer = new RelativeLayout(mActivity);
            mActivity.addContentView(rootContainer, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        // Destroying the old view before making a new one keeps a repeated showAd from stacking
        // banners or keeping an old loaded view alive.
        hideAd();
        bannerView = new BannerView(mActivity);
        bannerView.setAdId(adId);
        // The ad size is in dp, per location from custom_banner_configs (default 360 x 57).
        bannerView.setBannerAdSize(new BannerAdSize(huaweiAd.defaultAdAdWidth, huaweiAd.defaultAdHeight));
        bannerView.setAdListener(adListener);
        // width and height are the caller's pixel size for the view's slot in the layout, separate
        // from the dp ad size set above.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rootContainer.addView(bannerView, layoutParams);
        bannerView.loadAd(new AdParam.Builder().build());
        JNIHelper.eventWithName(AdEventConfig.default_banner_request);
    }

    public void hideAd() {
        if (bannerView != null) {
            rootContainer.removeView(bannerView);
            bannerView.destroy();
            bannerView = null;
        }
    }

    private final AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            JNIHelper.eventWithName(AdEventConfig.default_banner_request_success);
            huaweiAd.isBannerShow = true;
            huaweiAd.hideNativeBanner(adIndex);
            huaweiAd.hideDefaultBanner(adIndex);
        }

        @Override
        public void onAdFailed(int errorCode) {
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "默认Banner onAdFailed " + errorCode + " #id=" + adId + " #index=" + adIndex);
            JNIHelper.eventWithName(AdEventConfig.default_banner_request_error);
            // The failed view is removed first, so the next slot starts from an empty spot. For
            // example, index 2 failing calls showBannerAdByConfigs(3).
            hideAd();
            huaweiAd.showBannerAdByConfigs(adIndex + 1);
        }

        @Override
        public void onAdImpression() {
            JNIHelper.eventWithName(AdEventConfig.banner_show_all);
        }
    };
}
