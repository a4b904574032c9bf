/*
 * Wraps one Huawei RewardAd. showAd plays the ad if it is loaded; otherwise it sets showOnLoad and
 * loads, and the load listener plays the ad when ready. The status listener records in
 * huaweiAd.isReward whether onRewarded fired. On close it reports success or failure to
 * huaweiAd._iAdListeners under "Video", then resets the flag. A load failure after showAd, or any
 * failure to show, passes the request to huaweiAd.showVideo(adIndex + 1). With isPreLoad the ad
 * loads at construction and again after each close.
 */
package com.velsavex.ad.huawei;

import android.app.Activity;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.velsavex.Local.LocalTools;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;
import com.velsavex.jni.JNIHelper;

/**
 * One rewarded-video slot in the video chain. adIndex is its position; a miss hands the request
 * to adIndex + 1 through huaweiAd.showVideo.
 */
public class RewardVideoAd {
    private String adId = "";
    private HuaweiAd huaweiAd = null;
    private int adIndex = 0;
    private boolean isPreLoad = false; //是否预加载
    private boolean showOnLoad = false; //加载完成后是否展示
    private Activity mActivity;
    public RewardAd rewardAd = null;

    public RewardVideoAd(HuaweiAd huaweiAd, Activity activity, String adId, boolean isPreLoad, int adIndex) {
        this.huaweiAd = huaweiAd;
        this.mActivity = activity;
        this.adId = adId;
        this.isPreLoad = isPreLoad;
        this.adIndex = adIndex;
        // One RewardAd object is made here and reused for every load; destroy() releases it.
        rewardAd = new RewardAd(mActivity, adId);
        if (isPreLoad) {
            loadAd();
        }
    }

    public void loadAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "激励视频广告 loadAd >>> #id=" + adId + "  #adindex= " + adIndex);
        JNIHelper.eventWithName(AdEventConfig.video_request);
        JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));
        rewardAd.loadAd(new AdParam.Builder().build(), loadListener);
    }

    /**
     * 播放激励视频广告: a loaded ad shows at once, otherwise it loads and then shows.
     */
    public void showAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "显示激励视频广告 showAd #index=" + adIndex + " #isLoaded=" + rewardAd.isLoaded());
        if (rewardAd.isLoaded()) {
            // statusListener is passed on each show, so every showing reports to the same
            // callbacks.
            rewardAd.show(mActivity, statusListener);
        } else {
            showOnLoad = true;
            loadAd();
        }
    }

    public void destroy() {
        rewardAd.destroy();
    }

    private final RewardAdLoadListener loadListener = new RewardAdLoadListener() {
        @Override
        public void onRewardedLoaded() {
            JNIHelper.eventWithName(AdEventConfig.video_request_success);
            JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(adId));
            if (showOnLoad) {
                // The flag is cleared before showing, so a preload that finishes later does not
                // open the ad unasked.
                showOnLoad = false;
                rewardAd.show(mActivity, statusListener);
            }
        }

        @Override
        public void onRewardAdFailedToLoad(int errorCode) {
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "激励视频广告 onRewardAdFailedToLoad #id=" + adId + " #errorCode=" + errorCode);
            JNIHelper.eventWithName(AdEventConfig.video_request_error);
            JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(adId));
            // Only a load asked for by showAd moves the chain on; a failed preload waits.
            if (showOnLoad) {
                showOnLoad = false;
                huaweiAd.showVideo(adIndex + 1);
            }
        }
    };

    private final RewardAdStatusListener statusListener = new RewardAdStatusListener() {
        @Override
        public void onRewardAdOpened() {
            JNIHelper.eventWithName(AdEventConfig.video_show_success);
            JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(adId));
        }

        @Override
        public void onRewardAdFailedToShow(int errorCode) {
            JNIHelper.eventWithName(AdEventConfig.video_show_error);
            JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.SHOW_FAIL, new AdEventParameter(adId));
            // Unlike a load failure, a show failure always moves the chain on. For example, index
            // 1 failing to show calls showVideo(2).
            huaweiAd.showVideo(adIndex + 1);
        }

        @Override
        public void onRewarded(Reward reward) {
            JNIHelper.eventWithName(AdEventConfig.video_reward);
            JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REWARD_SUCCESS, new AdEventParameter(adId));
            // The reward is only recorded here; the result is reported from onRewardAdClosed.
            huaweiAd.isReward = true;
        }

        @Override
        public void onRewardAdClosed() {
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "激励视频广告 onRewardAdClosed #isReward=" + huaweiAd.isReward);
            // videoAdIsPlayIng is cleared whether or not the reward was earned.
            huaweiAd.videoAdIsPlayIng = false;
            // Writes the close time in milliseconds to "splash_time", the same key the
            // interstitial writes when it closes.
            LocalTools.setLocalDataLong("splash_time", System.currentTimeMillis());
            if (huaweiAd.isReward) {
                huaweiAd._iAdListeners.doSuccess("Video", "激励视频奖励成功");
            } else {
                huaweiAd._iAdListeners.doFail("Video", "激励视频未看完");
            }
            // Resetting after the report means a reward from one video never carries over to the
            // next one.
            huaweiAd.isReward = false;
            // Only preload slots reload here; the others load on their next showAd.
            if (isPreLoad) {
                loadAd();
            }
        }
    };
}
