/*
 * Stage labels that follow an ad format label in event names. AD_ID_REQUEST_FAIL means requests
 * for all ids failed, and REWARD_SUCCESS marks a granted reward.
 */
package com.velsavex.configs;

/**
 * Ad states named in ad events.
 */
public class YouzhiAdStatus {
	public static final String REQUEST = "请求";
	public static final String REQUEST_SUCCESS = "请求成功";
	public static final String REQUEST_FAIL = "请求失败";
	public static final String AD_ID_REQUEST_FAIL = "所有ID请求失败";
	public static final String SHOW_SUCCESS = "展示成功";
	public static final String SHOW_FAIL = "展示失败";
	public static final String CLICK = "点击";
	public static final String REWARD_SUCCESS = "奖励成功";
}
