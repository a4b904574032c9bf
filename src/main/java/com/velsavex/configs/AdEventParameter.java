package com.velsavex.configs;

/**
 * The details sent with an ad event: the ad id.
 */
public class AdEventParameter {
	public String adId;

	public AdEventParameter(String adId) {
		this.adId = adId;
	}
}
