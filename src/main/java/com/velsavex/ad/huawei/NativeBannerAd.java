/*
 * Loads a Huawei native ad with NativeAdLoader, binds it into the native_banner_template layout
 * and places it in a full-screen RelativeLayout overlay that is added to the activity once. While
 * isPreLoad is true, a loaded ad is parked in preLoadNativeAd and failures stay silent. The first
 * showAd clears isPreLoad for good; from then on loads display as they arrive, and failures pass
 * the chain to adIndex + 1. curNativeAd holds the most recently loaded ad until hideAd or the next
 * load destroys it. Showing sets huaweiAd.isBannerShow and passes adIndex to huaweiAd's hide
 * methods.
 */
package com.velsavex.ad.huawei;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AppDownloadButton;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;
import com.velsavex.jni.JNIHelper;

/**
 * One native bottom banner in the banner chain, shown at the bottom centre at the size given in
 * pixels. adIndex is its position; a failed load hands the request to adIndex + 1.
 */
public class NativeBannerAd {
    private String adId = "";
    private HuaweiAd huaweiAd = null;
    private int adIndex = 0;
    private boolean isPreLoad = false;
    private Activity mActivity;
    private NativeAd preLoadNativeAd = null;
    private NativeAd curNativeAd = null;
    private RelativeLayout rootContainer = null;
    /**
     * -1 and -2 equal LayoutParams MATCH_PARENT and WRAP_CONTENT. They are the size used if an ad
     * is shown before showAd(width, height) has set one.
     */
    private int adWidth = -1;
    private int adHeight = -2;

    public NativeBannerAd(HuaweiAd huaweiAd, Activity activity, String adId, boolean isPreLoad, int adIndex) {
        this.huaweiAd = huaweiAd;
        this.mActivity = activity;
        this.adId = adId;
        this.isPreLoad = isPreLoad;
        this.adIndex = adIndex;
        if (isPreLoad) {
            loadAd();
        }
    }

    public void loadAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生Banner loadAd #id=" + adId + " #index=" + adIndex);
        JNIHelper.eventWithName(AdEventConfig.native_banner_request);
        // Each load sends two events: a named request event and a typed NATIVE_BANNER REQUEST
        // event carrying the ad id.
        JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_BANNER, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));
        new NativeAdLoader.Builder(mActivity, adId)
                .setNativeAdOptions(new NativeAdConfiguration.Builder().setRequestCustomDislikeThisAd(true).setChoicesPosition(4).build())
                .setNativeAdLoadedListener(nativeAd -> {
                    JNIHelper.eventWithName(AdEventConfig.native_banner_request_success);
                    // The old ad is destroyed before the new one replaces it, so only one NativeAd
                    // is held at a time.
                    if (curNativeAd != null) {
                        curNativeAd.destroy();
                    }
                    curNativeAd = nativeAd;
                    if (isPreLoad) {
                        preLoadNativeAd = nativeAd;
                    } else {
                        showAd(nativeAd);
                    }
                })
                .setAdListener(new AdListener() {
                    @Override
                    public void onAdFailed(int errorCode) {
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生Banner onAdFailed " + errorCode + " #id=" + adId + " #index=" + adIndex);
                        JNIHelper.eventWithName(AdEventConfig.native_banner_request_error);
                        JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_BANNER, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(adId));
                        // A failed preload leaves the slot idle; only a load for display moves on.
                        // For example, index 0 failing calls showBannerAdByConfigs(1).
                        if (!isPreLoad) {
                            huaweiAd.showBannerAdByConfigs(adIndex + 1);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        JNIHelper.eventWithName(AdEventConfig.native_banner_click_success);
                    }

                    @Override
                    public void onAdImpression() {
                        JNIHelper.eventWithName(AdEventConfig.banner_show_all);
                        JNIHelper.eventWithName(AdEventConfig.native_banner_show_success);
                    }
                })
                .build()
                .loadAd(new AdParam.Builder().build());
    }

    /**
     * Shows a preloaded ad, or loads one and shows it when it arrives.
     */
    public void showAd(int width, int height) {
        adWidth = width;
        adHeight = height;
        // Showing switches the slot out of preload mode for the rest of its life; the constructor
        // is the only place that can set the flag true.
        isPreLoad = false;
        if (preLoadNativeAd != null) {
            NativeAd nativeAd = preLoadNativeAd;
            // The parked ad is taken once, so the next showAd starts a new load.
            preLoadNativeAd = null;
            showAd(nativeAd);
        } else {
            loadAd();
        }
    }

    private void showAd(NativeAd nativeAd) {
        if (rootContainer == null) {
            rootContainer = new RelativeLayout(mActivity);
            mActivity.addContentView(rootContainer, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        // Clearing the overlay keeps a single banner view on screen when a new ad replaces an old
        // one.
        rootContainer.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rootContainer.addView(createAdView(nativeAd), layoutParams);
        huaweiAd.isBannerShow = true;
        huaweiAd.hideNativeBanner(adIndex);
        huaweiAd.hideDefaultBanner(adIndex);
    }

    private View createAdView(NativeAd nativeAd) {
        // The layout is inflated without a parent, and only its NativeView child is returned and
        // added. The title, media, source and call-to-action views are registered on it before
        // setNativeAd binds the ad.
        View adView = LayoutInflater.from(mActivity).inflate(R.layout.native_banner_template, null);
        NativeView nativeView = adView.findViewById(R.id.native_small_view);
        nativeView.setTitleView(adView.findViewById(R.id.ad_title));
        nativeView.setMediaView(adView.findViewById(R.id.ad_media));
        nativeView.setAdSourceView(adView.findViewById(R.id.ad_source));
        nativeView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        ((TextView) nativeView.getTitleView()).setText(nativeAd.getTitle());
        nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        ((TextView) nativeView.getAdSourceView()).setText(nativeAd.getAdSource());
        ((Button) nativeView.getCallToActionView()).setText(nativeAd.getCallToAction());
        nativeView.setNativeAd(nativeAd);
        // A download ad gets the download button in place of the call-to-action button.
        AppDownloadButton downloadButton = nativeView.findViewById(R.id.app_download_btn);
        if (nativeView.register(downloadButton)) {
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.refreshAppStatus();
            nativeView.getCallToActionView().setVisibility(View.GONE);
        } else {
            downloadButton.setVisibility(View.GONE);
        }
        // Dislike and the close button both remove the ad; only the close button also clears
        // huaweiAd.isBannerShow.
        nativeAd.setDislikeAdListener(this::hideAd);
        adView.findViewById(R.id.native_close).setOnClickListener(v -> {
            hideAd();
            huaweiAd.isBannerShow = false;
        });
        return nativeView;
    }

    /**
     * The overlay stays attached and empty for reuse; only its child views and the current
     * NativeAd are released.
     */
    public void hideAd() {
        if (rootContainer != null) {
            rootContainer.removeAllViews();
        }
        if (curNativeAd != null) {
            curNativeAd.destroy();
            curNativeAd = null;
        }
    }
}
