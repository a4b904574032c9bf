/*
 * Wraps one Huawei HMS RewardAd that fills an interstitial slot in a fallback chain run by
 * huaweiAd, where adIndex is this slot's place in the chain. The constructor builds the ad and its
 * load listener, and when isPoll is set it starts a background preload. showAd either shows a
 * loaded ad or hands off to slot adIndex+1, and a non-polling instance loads on demand and shows
 * as soon as the load succeeds. The isPreLoad flag is shared by both listeners and decides whether
 * a load success shows the ad and whether a failure moves on to the next slot. After the ad closes
 * it preloads again and tells huaweiAd the next index.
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

public class IntersititialRewardVideoAd {
	private String TAG = "RewardVideoAd";
	private String adId = "";  // 广告ID
	/**
	 * When true, the current load runs in the background, so a success only caches the ad and a
	 * failure does not advance the chain; showAd clears it.
	 */
	private boolean isPreLoad = false; //是否在预加载
	private HuaweiAd huaweiAd = null;
	/**
	 * Failures and closes pass adIndex+1 to huaweiAd, so for example a failure in slot 2 asks for
	 * slot 3.
	 */
	private int adIndex = 0;
	public RewardAd rewardAd= null;
	private Activity mActivity;
	private boolean isLaya = false;
	public boolean isPoll = false;

	public IntersititialRewardVideoAd(HuaweiAd huaweiAd, Activity mActivity, String adId,int adIndex, boolean isPoll){
		this.adIndex = adIndex;
		this.huaweiAd = huaweiAd;
		this.mActivity = mActivity;
		this.adId = adId;
		this.isLaya = false;
		this.isPoll = isPoll;
		// initAd has to run before preLoadAd, because loadAd hands listener to the SDK and
		// listener stays null until initAd builds it.
		this.initAd();
		JNIHelper.eventWithName("插屏激励视频执行初始化");

		if(isPoll)
			preLoadAd();
	}


	//预加载广告
	private void preLoadAd(){
		LogUtil.debug(JNIHelper.getSdkConfig().adName, "插屏激励视频广告 preLoadAd :#id="+ adId +"  #adindex= "+ adIndex +" #isPoll= "+ isPoll);
		// Non-polling instances never preload, so the preload in doHideAd after a close does
		// nothing for them.
		if(!isPoll) return;

		isPreLoad = true;
		loadAd();
	}


	RewardAdLoadListener listener = null;

	public void initAd(){
		// A second initAd call keeps the existing RewardAd but replaces listener.
		if (rewardAd == null) {
			rewardAd = new RewardAd(mActivity, adId);
		}
		LogUtil.debug(JNIHelper.getSdkConfig().adName, "插屏激励视频广告 loadAd :#id="+ adId +"  #adindex= "+ adIndex);

		//通过Listener监听广告状态

		listener = new RewardAdLoadListener() {
			@Override
			public void onRewardedLoaded() {
				// 激励视频资源加载成功。并可以展示
				LogUtil.debug(JNIHelper.getSdkConfig().adName, "插屏激励视频广告 onRewardedLoaded :#id="+ adId +"  #adindex= "+ adIndex +" #isPreLoad="+ isPreLoad);
				JNIHelper.eventWithName(AdEventConfig.intersititial_reward_video_request_success);
				// The ad is shown at once only for a load started by showAd, where the player is
				// waiting for it.
				if(!isPreLoad) rewardAd.show(mActivity, rewardAdStatusListener);
			}

			@Override
			public void onRewardAdFailedToLoad(int errorCode) {
				// 激励视频资源加载失败
				LogUtil.debug(JNIHelper.getSdkConfig().adName, "插屏激励视频广告 onRewardAdFailedToLoad :#id="+ adId +"  #adindex= "+ adIndex +" #errorCode=" + errorCode);
				JNIHelper.eventWithName(AdEventConfig.intersititial_reward_video_request_error);
				JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(adId));
				// Only a failure during a show request falls through to the next slot; preload
				// failures are just reported.
				if(!isPreLoad) huaweiAd.showIntersitialAdByConfigs(adIndex+1);
			}
		};
	}

	public void loadAd(){
		LogUtil.debug(JNIHelper.getSdkConfig().adName, "插屏激励视频广告  loadAd >>> #id="+ adId +"  #adindex= "+ adIndex);
		JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));
		JNIHelper.eventWithName(AdEventConfig.intersititial_reward_video_request);
		// Each call fetches with default AdParam, and the result arrives in listener.
		rewardAd.loadAd(new AdParam.Builder().build(), listener);
	}

	/**
	 * 播放激励视频广告
	 */
	public void showAd() {
		isPreLoad = false;
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"显示插屏激励视频广告  >>>>>>  showAd: #index="+ adIndex +" #id="+ adId);

		// Polling path: a cached ad is shown directly. Otherwise preLoadAd sets isPreLoad back to
		// true, so this ad only caches when it arrives, and the next slot is shown now instead.
		if (isPoll) {
			if (rewardAd.isLoaded()) {
				rewardAd.show(mActivity, rewardAdStatusListener);
			}else {
				preLoadAd();
				huaweiAd.showIntersitialAdByConfigs(adIndex+1);
			}
		}else {
			isPreLoad = false;
			// Non-polling path: isPreLoad is false, so onRewardedLoaded shows the ad once it
			// loads.
			this.loadAd();
		}
	}

	RewardAdStatusListener rewardAdStatusListener = new RewardAdStatusListener() {
		@Override
		public void onRewardAdOpened() {
			// 广告成功打开。
			JNIHelper.eventWithName(AdEventConfig.intersititial_show_all);
			JNIHelper.eventWithName(AdEventConfig.intersititial_reward_video_show_success);
			JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(adId));
			LogUtil.debug(JNIHelper.getSdkConfig().adName,"插屏激励视频广告   onRewardAdOpened #index="+ adIndex +" #id="+ adId);
		}

		@Override
		public void onRewardAdFailedToShow(int errorCode) {
			// 广告打开失败
			LogUtil.debug(JNIHelper.getSdkConfig().adName,"插屏激励视频广告   onRewardAdFailedToShow #index="+ adIndex +" #id="+ adId +" #errorCode="+ errorCode);
			JNIHelper.eventWithName(AdEventConfig.intersititial_reward_video_show_error);
			JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.SHOW_FAIL, new AdEventParameter(adId));
			// This follows the same rule as a load failure: it falls back to the next slot only
			// when the ad was not a background preload.
			if(!isPreLoad) huaweiAd.showIntersitialAdByConfigs(adIndex+1);
		}

		@Override
		public void onRewardAdClosed() {
			// 广告关闭回调。
			LogUtil.debug(JNIHelper.getSdkConfig().adName,"插屏激励视频广告   onRewardAdClosed #index="+ adIndex +" #id="+ adId);
			// Stores the close time under "splash_time" in local data.
			LocalTools.setLocalDataLong("splash_time",System.currentTimeMillis());
			if(huaweiAd.showReardVideoAdActivity!=null){
				// Closes the activity that huaweiAd keeps for showing the reward video, if one is
				// open.
				huaweiAd.showReardVideoAdActivity.finish();
			}
			doHideAd();

		}

		@Override
		public void onRewarded(Reward reward) {
			// 广告激励。
			JNIHelper.eventWithName(AdEventConfig.intersititial_reward_video_reward);
			JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REWARD_SUCCESS, new AdEventParameter(adId));
			LogUtil.debug(JNIHelper.getSdkConfig().adName,"激励视频广告   onReward:\n");

		}
	};


	// 关闭后重新预加载，并通知下一个插屏
	private void doHideAd(){
		this.preLoadAd();
		// Tells huaweiAd about the close, passing the next slot's index.
		huaweiAd.interAdOnClose(adIndex+1);
	}
}
