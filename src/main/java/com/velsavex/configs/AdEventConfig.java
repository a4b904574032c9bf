/*
 * Fixed event names for every ad format's stages: the game's call, requests, failures, shows,
 * clicks and rewards. Each value is a format label, a hyphen, then a stage, so events group by the
 * text before the hyphen.
 */
package com.velsavex.configs;

/**
 * Names of the ad events the module reports, spelled as the module spells them.
 */
public class AdEventConfig {
	/**
	 * Rewarded-video names. Each value reads "rewarded video" plus a stage. The stages are call,
	 * call failed, start requesting, all requests failed, a single request with its success or
	 * failure, show success or failure, and reward.
	 */
	public static final String video_call_all = "激励视频-调用";
	public static final String video_call_error_all = "激励视频-调用失败";
	public static final String video_request_all = "激励视频-发起请求";
	public static final String video_error_all = "激励视频-全部请求失败";
	public static final String video_request = "激励视频-请求";
	public static final String video_request_success = "激励视频-请求成功";
	public static final String video_request_error = "激励视频-请求失败";
	public static final String video_show_success = "激励视频-展示成功";
	public static final String video_show_error = "激励视频-展示失败";
	public static final String video_reward = "激励视频-奖励";
	/**
	 * Interstitial-call names use the general "interstitial ad" label. The per-source names below
	 * use their own labels: default interstitial, interstitial rewarded video, interstitial video
	 * and native interstitial.
	 */
	public static final String intersititial_call_all = "插屏广告-调用";
	/**
	 * Despite the field name, the value means a call that was diverted, not one that failed.
	 */
	public static final String intersititial_call_erro_all = "插屏广告-调用转移";
	public static final String intersititial_request_all = "插屏广告-发起请求";
	public static final String intersititial_error_all = "插屏广告-全部请求失败";
	/**
	 * These carry the "default interstitial" label, not the general one above, so they count per
	 * source rather than per call.
	 */
	public static final String intersititial_request = "默认插屏-请求";
	public static final String intersititial_request_success = "默认插屏-请求成功";
	public static final String intersititial_request_error = "默认插屏-请求失败";
	/**
	 * This show event uses the general label. Per-source show successes are the names that follow.
	 */
	public static final String intersititial_show_all = "插屏广告-展示";
	public static final String intersititial_show_success = "默认插屏-展示成功";
	public static final String intersititial_click_success = "默认插屏-点击";
	/**
	 * Interstitial slots served by a rewarded video keep their own label, apart from the plain
	 * rewarded-video names at the top.
	 */
	public static final String intersititial_reward_video_request = "插屏激励视频-请求";
	public static final String intersititial_reward_video_request_success = "插屏激励视频-请求成功";
	public static final String intersititial_reward_video_request_error = "插屏激励视频-请求失败";
	public static final String intersititial_reward_video_show_success = "插屏激励视频-展示成功";
	public static final String intersititial_reward_video_show_error = "插屏激励视频-展示失败";
	public static final String intersititial_reward_video_reward = "插屏激励视频-奖励";
	/**
	 * Interstitial video has no show-failure or reward name here, unlike the rewarded forms.
	 */
	public static final String intersititial_video_request = "插屏视频-请求";
	public static final String intersititial_video_request_success = "插屏视频-请求成功";
	public static final String intersititial_video_request_error = "插屏视频-请求失败";
	public static final String intersititial_video_show_success = "插屏视频-展示成功";
	/**
	 * Native interstitial names include a click event. The video forms above have none.
	 */
	public static final String native_intersititial_request = "原生插屏-请求";
	public static final String native_intersititial_request_success = "原生插屏-请求成功";
	public static final String native_intersititial_request_error = "原生插屏-请求失败";
	public static final String native_intersititial_show_success = "原生插屏-展示成功";
	public static final String native_intersititial_click_success = "原生插屏-点击";
	/**
	 * Banner-call names use the general "Banner ad" label. The native and default banner sources
	 * below report under their own labels.
	 */
	public static final String banenr_call_all = "Banner广告-调用";
	public static final String banner_call_error_all = "Banner广告-调用失败";
	public static final String banner_request_all = "Banner广告-发起请求";
	public static final String banner_error_all = "Banner广告-全部请求失败";
	public static final String banner_show_all = "Banner广告-展示";
	public static final String native_banner_request = "原生Banner-请求";
	public static final String native_banner_request_success = "原生Banner-请求成功";
	public static final String native_banner_request_error = "原生Banner-请求失败";
	public static final String native_banner_show_success = "原生Banner-展示成功";
	public static final String native_banner_click_success = "原生Banner-点击";
	/**
	 * The default banner has only request, success and failure names, with no show or click name.
	 */
	public static final String default_banner_request = "默认Banner-请求";
	public static final String default_banner_request_success = "默认Banner-请求成功";
	public static final String default_banner_request_error = "默认Banner-请求失败";
	/**
	 * Native floating-icon names cover request, success, failure and show success, with no click
	 * name.
	 */
	public static final String native_icon_request = "原生悬浮ICON-请求";
	public static final String native_icon_request_success = "原生悬浮ICON-请求成功";
	public static final String native_icon_request_error = "原生悬浮ICON-请求失败";
	public static final String native_icon_show_success = "原生悬浮ICON-展示成功";
}
