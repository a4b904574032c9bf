/*
 * Loads a Huawei native ad for a floating icon, binds it into native_float_icon_template and
 * places it at a dp offset from the top-left of a full-screen overlay that is added to the
 * activity once. A preload parks the ad, and failures stay silent until the first showAd(param)
 * clears isPreLoad. After that, loads show on arrival and failures call
 * huaweiAd.showNativeIcon(adIndex + 1). Showing calls huaweiAd.hideFloatIcon with this slot's
 * adIndex.
 */
package com.velsavex.ad.huawei;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.velsavex.common.DensityUtil;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.jni.JNIHelper;

import org.json.JSONObject;

/**
 * One floating icon ad in the icon chain, shown at the param's "x" and "y" (dp). adIndex is its
 * position; a failed load hands the request to adIndex + 1.
 */
public class NativeFloatAd {
    private String adId = "";
    private HuaweiAd huaweiAd = null;
    public int adIndex = 0;
    private boolean isPreLoad = false;
    private Activity mActivity;
    private NativeAd preLoadNativeAd = null;
    private NativeAd curNativeAd = null;
    private RelativeLayout rootContainer = null;
    /**
     * The JSON position from the last showAd(String) call, parsed only when an ad is actually
     * displayed.
     */
    private String param = "";

    public NativeFloatAd(HuaweiAd huaweiAd, Activity activity, String adId, boolean isPreLoad, int adIndex) {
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
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生悬浮ICON loadAd #id=" + adId + " #index=" + adIndex);
        JNIHelper.eventWithName(AdEventConfig.native_icon_request);
        new NativeAdLoader.Builder(mActivity, adId)
                .setNativeAdLoadedListener(nativeAd -> {
                    JNIHelper.eventWithName(AdEventConfig.native_icon_request_success);
                    // The previous ad is destroyed before the new one replaces it.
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
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生悬浮ICON onAdFailed " + errorCode + " #id=" + adId);
                        JNIHelper.eventWithName(AdEventConfig.native_icon_request_error);
                        // Failures stay silent while preloading. After the first showAd, a failure
                        // at index 1 calls showNativeIcon(2).
                        if (!isPreLoad) {
                            huaweiAd.showNativeIcon(adIndex + 1);
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        JNIHelper.eventWithName(AdEventConfig.native_icon_show_success);
                    }
                })
                .build()
                .loadAd(new AdParam.Builder().build());
    }

    /**
     * @param param JSON with the icon's position in dp: {"x":..,"y":..}
     */
    public void showAd(String param) {
        this.param = param;
        isPreLoad = false;
        if (preLoadNativeAd != null) {
            NativeAd nativeAd = preLoadNativeAd;
            // The parked ad is used once; the next showAd loads a new one.
            preLoadNativeAd = null;
            showAd(nativeAd);
        } else {
            loadAd();
        }
    }

    private void showAd(NativeAd nativeAd) {
        JSONObject position = new JSONObject();
        try {
            // A bad or empty param leaves position as an empty object, so optInt returns 0 and the
            // icon sits at the top-left corner.
            position = new JSONObject(param);
        } catch (Exception e) {
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生悬浮ICON 位置参数错误", param);
        }
        if (rootContainer == null) {
            rootContainer = new RelativeLayout(mActivity);
            mActivity.addContentView(rootContainer, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        // Clearing first keeps a single icon on screen when a new ad replaces the old one.
        rootContainer.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins are the only placement rules, so x and y are measured from the overlay's
        // top-left. For example, {"x":20,"y":100} gives a left margin of dip2px(20) and a top
        // margin of dip2px(100).
        layoutParams.leftMargin = DensityUtil.dip2px(mActivity, position.optInt("x"));
        layoutParams.topMargin = DensityUtil.dip2px(mActivity, position.optInt("y"));
        rootContainer.addView(createAdView(nativeAd), layoutParams);
        huaweiAd.hideFloatIcon(adIndex);
    }

    private View createAdView(NativeAd nativeAd) {
        // Only the title and media are bound for the icon template; there is no download button or
        // dislike handling here.
        View adView = LayoutInflater.from(mActivity).inflate(R.layout.native_float_icon_template, null);
        NativeView nativeView = adView.findViewById(R.id.native_icon_view);
        nativeView.setTitleView(adView.findViewById(R.id.ad_title));
        nativeView.setMediaView(adView.findViewById(R.id.ad_media));
        ((TextView) nativeView.getTitleView()).setText(nativeAd.getTitle());
        nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        nativeView.setNativeAd(nativeAd);
        // The close button only removes the icon and sets no state on huaweiAd.
        adView.findViewById(R.id.native_close).setOnClickListener(v -> hideAd());
        return nativeView;
    }

    /**
     * Leaves the empty overlay attached for the next show and destroys the current NativeAd.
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
