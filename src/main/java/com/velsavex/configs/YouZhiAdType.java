/*
 * Format labels that head an ad event name, such as splash, interstitial, native interstitial,
 * native banner or rewarded video.
 */
package com.velsavex.configs;

/**
 * Ad types named in ad events.
 */
public class YouZhiAdType {
	public static final String SPLASH = "开屏广告";
	public static final String INTERSTITIAL = "插屏广告";
	public static final String NATIVE_INTERSTITIAL = "原生插屏广告";
	public static final String NATIVE_BANNER = "原生Banner广告";
	public static final String REWARD_VIDEO = "激励视频广告";
}
