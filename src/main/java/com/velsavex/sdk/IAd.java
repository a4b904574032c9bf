/*
 * Calls the SDK core makes on the ad module: setup with the game's listeners, ad, account, share
 * and dialog calls, and hooks forwarding host lifecycle events. doApplication runs from
 * Application.onCreate, before init, which JNIHelper.initAd calls with an activity.
 */
package com.velsavex.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * The ad module as the SDK core sees it: setup, the game's ad calls and the host's lifecycle.
 */
public interface IAd {
	/**
	 * JNIHelper passes null for the pay, share and login listeners, so only iAdListeners is
	 * supplied.
	 */
	void init(Context context, IPayListeners iPayListeners, IAdListeners iAdListeners, IShareListeners iShareListeners, ILoginListeners iLoginListeners);
	void showNativeMoreGame();
	void doAttachBaseContext(Context base);
	void doApplication(Context app);
	void showVideo();
	void initNativeInterstitial();
	void initNativeBanner();
	void hideBanner(String location);
	/**
	 * The param is JSON such as {"location":"home"}. The location picks the banner size and any
	 * custom id.
	 */
	void showBanner(String param);
	void showInterstitial();
	void showFullScreenVideo();
	void gotoMiniGameIntent();
	void gotoYSIntent();
	void login();
	void loginOut();
	void share();
	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
	void showPrivacyAgreement();
	void gameExit();
	/**
	 * The param is JSON with pixel x and y, such as {"x":10,"y":20}.
	 */
	void showNativeIcon(String param);
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void hideFloatIcon();
	void doStart();
	void doStop();
	void doNewIntent(Intent intent);
	void doDestroy();
	void doPause();
	void doResume();
	void doRestart();
	void showFloatIcon(int x, int y);
	void doOnTrimMemory();
	void doOnTerminate();
	void doOnLowMemory();
	void doOnConfigurationChanged(Configuration newConfig);
}
