package com.velsavex.configs;

/**
 * The SDK's own settings: the ad module's name (also the log tag) and the game engine's type.
 */
public class SdkConfig {
	public String adName = "HuaweiAd";
	public String engineType = "";
}
