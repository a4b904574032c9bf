package com.huawei.hms.ads.reward;

/** Stand-in for HMS Ads' Reward: the reward earned by watching; it carries nothing here. */
public class Reward {
}
