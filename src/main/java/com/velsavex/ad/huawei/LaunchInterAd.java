/*
 * Loads one Huawei HMS interstitial when the object is built and shows it as soon as it loads,
 * with no separate show call. The constructor calls initAd, which creates the InterstitialAd,
 * attaches adListener and starts the request. adListener's callbacks then report request, show and
 * click events through JNIHelper and write debug logs. A failed load is reported and logged, but
 * nothing retries it or falls back to another ad.
 */
package com.velsavex.ad.huawei;

import android.app.Activity;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.jni.JNIHelper;

public class LaunchInterAd {
	private String adId = "";  // 广告ID
	private Activity mActivity;
	public LaunchInterAd(Activity mActivity, String adId){
		this.mActivity = mActivity;
		this.adId = adId;
		// Loading starts straight away, so each instance serves a single load-and-show cycle.
		this.initAd();
	}


	InterstitialAd interstitialAd = null;
	AdParam adParam = null;

	public void initAd(){
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"初始化启动插屏广告: initDefaultInterstitialAd >>>> #id="+ adId);

		interstitialAd = new InterstitialAd(mActivity);
		interstitialAd.setAdId(adId);
		adParam = new AdParam.Builder().build();
		// The listener is attached before loadAd so that the load result reaches it.
		interstitialAd.setAdListener(adListener);
		interstitialAd.loadAd(adParam);

		JNIHelper.eventWithName(AdEventConfig.intersititial_request);
	}

	/**
	 * Field initializers run before the constructor body, so adListener is already set when the
	 * constructor calls initAd.
	 */
	AdListener adListener = new AdListener() {
		@Override
		public void onAdFailed(int errorCode) {
			// 广告加载失败。
			JNIHelper.eventWithName(AdEventConfig.intersititial_request_error);
			// A failure is only reported, and no retry or fallback is started here.
			LogUtil.debug(JNIHelper.getSdkConfig().adName,"默认插屏广告  onInterstitialAdLoadFail:"+errorCode+ "#id="+ adId);
		}

		@Override
		public void onAdLoaded() {
			// 广告加载成功回调。
			JNIHelper.eventWithName(AdEventConfig.intersititial_request_success);
			LogUtil.debug(JNIHelper.getSdkConfig().adName,"默认插屏广告  >>>> onAdLoaded #id="+ adId);
			// The ad is shown on the activity given at construction as soon as it loads.
			interstitialAd.show(mActivity);
		}

		@Override
		public void onAdOpened() {
			// 广告打开时触发。
			JNIHelper.eventWithName(AdEventConfig.intersititial_show_all);
			JNIHelper.eventWithName(AdEventConfig.intersititial_show_success);
			LogUtil.debug(JNIHelper.getSdkConfig().adName,"默认插屏广告   onAdOpened:");
		}

		@Override
		public void onAdClicked() {
			// 广告被用户点击后触发。
			JNIHelper.eventWithName(AdEventConfig.intersititial_click_success);
			LogUtil.debug(JNIHelper.getSdkConfig().adName,"默认插屏广告   onAdClosed:\n");
		}

		@Override
		public void onAdLeave() {
		}

		@Override
		public void onAdClosed() {
			// 广告关闭回调。
			LogUtil.debug(JNIHelper.getSdkConfig().adName,"默认插屏广告   onInterstitialAdClose:#id="+ adId);
		}

		@Override
		public void onAdImpression() {
			// 广告曝光时回调。
			JNIHelper.eventWithName(AdEventConfig.intersititial_show_all);
			// These are the same two event names that onAdOpened sends.
			JNIHelper.eventWithName(AdEventConfig.intersititial_show_success);
			LogUtil.debug(JNIHelper.getSdkConfig().adName,"默认插屏广告   onAdImpression:");

		}
	};

}
