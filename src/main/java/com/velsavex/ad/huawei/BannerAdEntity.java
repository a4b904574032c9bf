package com.velsavex.ad.huawei;

/**
 * Holds one bottom banner of one of two kinds, native or default.
 */
public class BannerAdEntity {

    public NativeBannerAd nativeBannerAd;

    public DefaultBannerAd defaultBannerAd;

    public boolean isLoop = true;

    public String type = "native";

    public String id = "";

    /**
     * 展示广告, width and height in pixels
     */
    public void showAd(int width, int height) {
        if (nativeBannerAd != null) {
            nativeBannerAd.showAd(width, height);
        } else if (defaultBannerAd != null) {
            defaultBannerAd.showAd(width, height);
        }
    }

    /**
     * 隐藏广告
     */
    public void hideAd() {
        if (nativeBannerAd != null) {
            nativeBannerAd.hideAd();
        } else if (defaultBannerAd != null) {
            defaultBannerAd.hideAd();
        }
    }
}
