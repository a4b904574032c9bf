/*
 * Holds up to three interstitial ad variants and shows the first non-null one, in this order:
 * default, then native, then reward video. isPoll and type are plain public fields that are not
 * read here.
 */
package com.velsavex.ad.huawei;

public class IntersitialAdEntity{

    public DefaultIntersititialAd defaultInterstitalAd;

    public NativeIntersititialAd nativeInterstitialAd;

    public IntersititialRewardVideoAd intersititialRewardVideoAd;

    public boolean isPoll = false;

    public String type = "default";

    /**
     * 展示广告
     */
    public void showAd(){
        if(defaultInterstitalAd != null){
            defaultInterstitalAd.showAd();
        }else if(nativeInterstitialAd != null){
            nativeInterstitialAd.displayAd();
        }else if(intersititialRewardVideoAd != null){
            intersititialRewardVideoAd.showAd();
        }
    }
}
