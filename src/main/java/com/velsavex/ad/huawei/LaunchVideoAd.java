/*
 * Loads a Huawei reward ad and shows it as soon as it loads, reporting request, success and
 * failure events through JNIHelper. The constructor calls initAd directly. Each initAd call
 * creates a new RewardAd, so repeating it issues a separate request.
 */
package com.velsavex.ad.huawei;

import android.app.Activity;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.jni.JNIHelper;

public class LaunchVideoAd {
    private boolean isPreLoad = false;
    private HuaweiAd huaweiAd = null;
    /**
     * adIndex and isPreLoad keep their initial values in this class and appear only in log text.
     */
    private int adIndex = 0;
    private Activity mActivity;
    private String adId;
    public  LaunchVideoAd(Activity act,String id){
        mActivity = act;
        adId = id;
        initAd();
    }

    public void initAd(){
        RewardAd rewardAd  = new RewardAd(mActivity,adId);
        RewardAdLoadListener adLoadListener = new RewardAdLoadListener() {

            @Override
            public void onRewardedLoaded() {
                // 广告加载完成后直接展示
                LogUtil.debug(JNIHelper.getSdkConfig().adName,"插屏激励视频广告 onRewardedLoaded :#id=" + adId + "  #adindex= " + adIndex + " #isPreLoad=" + isPreLoad);
                JNIHelper.eventWithName(AdEventConfig.intersititial_reward_video_request_success);
                // The ad is shown on the constructing activity with a null status listener, so no
                // reward or close callbacks are handled here.
                rewardAd.show(mActivity, null);
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                /**
                 * 激励视频广告预加载逻辑
                 当激励视频广告预加载失败时调用，errorCode为错误码。
                 */
                LogUtil.debug(JNIHelper.getSdkConfig().adName,"插屏激励视频广告 onRewardAdFailedToLoad :#id=" + adId + "  #adindex= " + adIndex + " #errorCode=" + errorCode);
                JNIHelper.eventWithName(AdEventConfig.intersititial_reward_video_request_error);
            }
        };
        rewardAd.loadAd(new AdParam.Builder().build(), adLoadListener);
        JNIHelper.eventWithName(AdEventConfig.intersititial_reward_video_request);
    }
}
