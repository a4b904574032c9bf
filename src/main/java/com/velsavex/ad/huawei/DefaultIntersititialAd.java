/*
 * Runs one Huawei HMS interstitial slot, identified by adIndex, inside a chain of slots that
 * HuaweiAd steps through by index. The constructor reads the banner-hiding option and then calls
 * initAd, which creates the InterstitialAd and, for polling slots only, starts a load at once. The
 * isPreLoad flag is shared between the load paths and adListener: it decides whether a finished
 * load is kept or shown straight away. When a slot has no ad ready, or an on-demand load fails,
 * control passes to HuaweiAd with adIndex + 1, and every load, show and click is reported through
 * JNIHelper.
 */
package com.velsavex.ad.huawei;

import android.app.Activity;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;
import com.velsavex.jni.JNIHelper;

public class DefaultIntersititialAd {

    private String adId = "";
    private HuaweiAd huaweiAd = null;
    private int adIndex = 0;
    InterstitialAd interstitialAd = null;

    /**
     * Stays false unless the local config defines the key; when true, the banner is hidden each
     * time the interstitial opens or records an impression.
     */
    private boolean isInterstitalhideBanner = false;
    private boolean isLaya = false;
    public boolean isPoll = false;//是否轮询
    /**
     * Read by adListener: true means a load that completes is only cached, false means it is shown
     * as soon as it arrives.
     */
    private boolean isPreLoad = false;//是否是预加载

    AdParam adParam = null;
    private Activity mActivity;

    public DefaultIntersititialAd(HuaweiAd huaweiAd, Activity activity, String adId, int adIndex, boolean isPoll) {
        this.adIndex = adIndex;
        this.huaweiAd = huaweiAd;
        mActivity = activity;
        this.adId = adId;
        this.isPoll = isPoll;
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "JNIHelper.getSdkConfig().engineType:" + JNIHelper.getSdkConfig().engineType);
        isLaya = false;
        // The key is checked for presence first, so a missing key leaves the default false instead
        // of reading a value that is not there.
        if(JNIHelper.isLocalConfigKey("interstitial_show_hidden_banner")){
            isInterstitalhideBanner = JNIHelper.getLocalConfigBool("interstitial_show_hidden_banner");
        }
        JNIHelper.eventWithName("默认插屏执行初始化");
        // adListener is a field initializer, which Java runs before the constructor body, so the
        // listener already exists when initAd triggers the first load.
        this.initAd();
    }

    public void initAd(){
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "初始化默认插屏广告: initDefaultInterstitialAd >>>> #id=" + adId + "  #adindex= " + adIndex);
        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(mActivity);
        // Initialize the ad slot ID.
        interstitialAd.setAdId(adId);
        preLoadAd();
    }

    public void preLoadAd(){
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "DefaultInterstitialAd >>>> preLoadAd #id=" + adId + "  #adindex= " + adIndex + " #isPoll= " + isPoll);
        // Non-polling slots never load ahead; they load only when showAd asks for an ad.
        if(!isPoll){
            return;
        }
        isPreLoad = true;
        this.loadAd();
    }

    public void loadAd(){
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "显示默认插屏广告  >>>>>>  loadAd: #index=" + adIndex);

        // A new AdParam is built for each request, and the listener is set again before every
        // load.
        adParam = new AdParam.Builder().build();
        interstitialAd.setAdListener(adListener);
        interstitialAd.loadAd(adParam);

        JNIHelper.eventWithName(AdEventConfig.intersititial_request);
    }

    public void showAd() {
        JNIHelper.eventWithName("默认插屏被调用");
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "显示默认插屏广告  >>>>>>  showAd: #index=" + adIndex + " #isReady=" + this.isReady());
        // Example: if the slot at index 2 is polling but its cached ad has not loaded, it restarts
        // its own preload and asks HuaweiAd to try index 3, so this call still looks for an ad
        // elsewhere.
        if(isPoll){
            if(isReady()) {
                interstitialAd.show(mActivity);
            }else{
                this.preLoadAd();
                huaweiAd.showIntersitialAdByConfigs(adIndex + 1);
            }
        }else{
            // Clearing the flag makes onAdLoaded show this ad as soon as it arrives.
            isPreLoad = false; //不是预加载，点击岳配置拉取
            this.loadAd();
        }
    }

    /**
     * Reached from onAdClosed; a polling slot starts loading its next ad before HuaweiAd handles
     * the close with the following index.
     */
    public void doHideAd(){
        //关闭后，先请求，在执行后续事件
        this.preLoadAd();
        huaweiAd.interAdOnClose(this.adIndex + 1);
    }

    // Listen to ad events.
    AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            // Called when an ad is loaded successfully.
            JNIHelper.eventWithName(AdEventConfig.intersititial_request_success);
            JNIHelper.eventAdWithObj(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(adId));
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "默认插屏广告  >>>> onAdLoaded #id=" + adId + "  #adindex=" + adIndex + " #isPreLoad=" + isPreLoad);
            //预加载,不显示
            if(!isPreLoad){
                interstitialAd.show(mActivity);
            }
        }

        @Override
        public void onAdFailed(int errorCode) {
            // Called when an ad fails to be loaded.
            JNIHelper.eventWithName(AdEventConfig.intersititial_request_error);
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "默认插屏广告  onInterstitialAdLoadFail:" + errorCode + "#id=" + adId + "  #adindex=" + adIndex);
            JNIHelper.eventAdWithObj(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(adId));

            //预加载,不显示
            if(!isPreLoad) {
                huaweiAd.showIntersitialAdByConfigs(adIndex + 1);
            }
        }

        @Override
        public void onAdClosed() {
            // Called when an ad is closed.
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "默认插屏广告   onInterstitialAdClose:#id=" + adId + "  #adindex=" + adIndex);
            if(isLaya){
                huaweiAd.showIntersitialAdActivity.finish();
            }
            doHideAd();
        }

        @Override
        public void onAdClicked() {
            // Called when an ad is clicked.
            JNIHelper.eventWithName(AdEventConfig.intersititial_click_success);
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "默认插屏广告   onAdClosed:\n");
            JNIHelper.eventAdWithObj(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.CLICK, new AdEventParameter(adId));
        }

        @Override
        public void onAdOpened() {
            // Called when an ad is opened.
            JNIHelper.eventWithName(AdEventConfig.intersititial_show_all);
            JNIHelper.eventWithName(AdEventConfig.intersititial_show_success);
            JNIHelper.eventAdWithObj(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(adId));
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "默认插屏广告   onAdOpened:");
            // Both onAdOpened and onAdImpression send the same show events and apply the same
            // banner-hiding rule.
            if(isInterstitalhideBanner){
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "插屏显示成功后隐藏banner >>>>");
                huaweiAd.hideBanner("");
            }
        }

        @Override
        public void onAdImpression() {
            // Called when an ad impression occurs.
            JNIHelper.eventWithName(AdEventConfig.intersititial_show_all);
            JNIHelper.eventWithName(AdEventConfig.intersititial_show_success);
            JNIHelper.eventAdWithObj(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(adId));
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "默认插屏广告   onAdImpression:");
            if(isInterstitalhideBanner){
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "插屏显示成功后隐藏banner >>>>");
                huaweiAd.hideBanner("");
            }
        }

        @Override
        public void onAdLeave() {
            // Called when an ad leaves an app.
        }
    };

    private boolean isReady() {
        // The null check covers calls made before initAd has created the ad object.
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public void showAd(Activity activity) {
        // The given activity replaces the stored one, and later shows from this slot use it.
        mActivity = activity;
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "显示默认插屏视频广告  >>>>>>  showAd: #index=" + adIndex);
        // Display an interstitial ad.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "显示默认插屏视频缓存的广告  >>>>>>  showAd: #index=" + adIndex);
            interstitialAd.show(mActivity);
        }else{
            // A load asked for by this call shows when it arrives, even on a polling slot.
            isPreLoad = false;
            this.loadAd();
        }
    }
}
