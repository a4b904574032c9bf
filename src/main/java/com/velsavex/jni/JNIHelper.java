/*
 * Static glue between the game and the ad module. It parses assets/local_config.json once on first
 * use, builds SdkConfig from it, and turns ad results and plain events into analytics events named
 * by hyphen-joined parts. It also offers small screen helpers. MyApplication.onCreate must set
 * myApplication and huaweiAd before initAd or any config read. initStatics must run before events
 * reach analytics; until then report only logs them.
 */
package com.velsavex.jni;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.velsavex.ad.huawei.HuaweiAd;
import com.velsavex.ad.huawei.R;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.SdkConfig;
import com.velsavex.sdk.IAdListeners;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The SDK core's entry points: the ad module, local config, events and small screen helpers.
 */
public class JNIHelper {
	/**
	 * Set by MyApplication.onCreate. It is null before that, so initAd called earlier would throw.
	 */
	public static HuaweiAd huaweiAd = null;
	public static boolean is_splash_market = false;
	/** assets/local_config.json, read once. */
	public static JSONObject localConfig = null;
	/**
	 * Built once by getSdkConfig and then reused, so later changes to localConfig don't reach it.
	 */
	private static SdkConfig sdkConfig = null;
	/**
	 * Null until initStatics runs. report checks it and logs only.
	 */
	private static HiAnalyticsInstance analytics = null;

	/** The game's listener: logs each result and reports it as an event. */
	private static final IAdListeners adListeners = new IAdListeners() {
		@Override
		public void doFail(String type, String msg) {
			// Names come out as, for example, "doFail-Video-<msg>". The tests count exactly these
			// texts in the log.
			eventWithName("doFail-" + type + "-" + msg);
		}

		@Override
		public void doSuccess(String type, String msg) {
			eventWithName("doSuccess-" + type + "-" + msg);
		}

		@Override
		public void sendEvent(String name, String value) {
			eventWithName("sendEvent-" + name + "-" + value);
		}
	};

	/** The start the game's activity calls. */
	public static void initAd(Activity activity) {
		// Only the ad listener is supplied; pay, share and login listeners go in as null. The
		// native interstitial is then preloaded after init.
		huaweiAd.init(activity, null, adListeners, null, null);
		huaweiAd.initNativeInterstitial();
	}

	private static JSONObject getLocalConfig() {
		if (localConfig == null) {
			// The read isn't synchronized. The first caller parses the file, and any read or parse
			// failure becomes an IllegalStateException instead of falling back to an empty config.
			try (InputStream in = MyApplication.myApplication.getAssets().open("local_config.json")) {
				// The delimiter \A matches only at the start of input, so next() returns the whole
				// file as one token. An empty file throws there and lands in the catch.
				localConfig = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			} catch (Exception e) {
				throw new IllegalStateException("local_config.json", e);
			}
		}
		return localConfig;
	}

	public static SdkConfig getSdkConfig() {
		if (sdkConfig == null) {
			SdkConfig config = new SdkConfig();
			// When a key is absent, optString returns the fallback. The ad name then stays
			// "HuaweiAd", the log tag the tests read.
			config.adName = getLocalConfig().optString("ad_name", config.adName);
			config.engineType = getLocalConfig().optString("engine_type", config.engineType);
			sdkConfig = config;
		}
		return sdkConfig;
	}

	/**
	 * The getters below return 0, false, "", NaN or null for absent keys. Use this check to tell
	 * an absent key from a stored zero or false.
	 */
	public static boolean isLocalConfigKey(String key) {
		return getLocalConfig().has(key);
	}

	public static int getLocalConfigInt(String key) {
		return getLocalConfig().optInt(key);
	}

	public static boolean getLocalConfigBool(String key) {
		return getLocalConfig().optBoolean(key);
	}

	public static String getLocalConfigStr(String key) {
		return getLocalConfig().optString(key);
	}

	public static double getLocalConfigDouble(String key) {
		return getLocalConfig().optDouble(key);
	}

	public static JSONArray getLocalConfigJSONArray(String key) {
		return getLocalConfig().optJSONArray(key);
	}

	public static void eventWithName(String name) {
		report(name, new Bundle());
	}

	/**
	 * Event name is type-status. For example, REWARD_VIDEO with REQUEST gives "激励视频广告-请求".
	 */
	public static void eventAd(String type, String status) {
		report(type + "-" + status, new Bundle());
	}

	public static void eventAdWithObj(String type, String status, AdEventParameter parameter) {
		Bundle params = new Bundle();
		// The ad id is the only parameter carried.
		params.putString("adId", parameter.adId);
		report(type + "-" + status, params);
	}

	private static void report(String name, Bundle params) {
		// Logs every event, even before analytics exists. An event without an adId logs an empty
		// string in its place.
		LogUtil.debug(getSdkConfig().adName, "event", name, params.getString("adId", ""));
		if (analytics != null) {
			analytics.onEvent(name, params);
		}
	}

	/** Loads the configs if not yet loaded and reports the SDK start. */
	public static void InitYouWanSDK(Activity activity) {
		// Parses the config at start, so a broken file fails here rather than at a later ad call.
		getLocalConfig();
		eventWithName("Android-SDK初始化");
	}

	public static void initStatics(Activity activity) {
		analytics = HiAnalytics.getInstance(activity.getApplicationContext());
	}

	public static void showToast(String msg) {
		// Posting to the main looper lets callers on any thread request a toast, since Toast needs
		// a looper thread.
		new Handler(Looper.getMainLooper()).post(() ->
				Toast.makeText(MyApplication.myApplication, msg, Toast.LENGTH_SHORT).show());
	}

	/** ActivityInfo's SCREEN_ORIENTATION_LANDSCAPE (0) or SCREEN_ORIENTATION_PORTRAIT (1). */
	public static int getScreenOrientation(Context context) {
		// Any orientation other than landscape, including square or undefined, maps to portrait.
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	/** Hides the loading indicator that the welcome layouts show while the sign-in runs. */
	public static void hideLoadingView(Activity activity) {
		// findViewById returns null when the current layout has no loading view. The call then
		// does nothing.
		View loading = activity.findViewById(R.id.loading_view);
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
	}

	/** Starts the named activity and finishes the current one. */
	public static void curActivityToActivity(Activity activity, String className) {
		try {
			// Class.forName needs the fully qualified name. If the class is missing, nothing
			// starts and the current activity stays open.
			activity.startActivity(new Intent(activity, Class.forName(className)));
			activity.finish();
		} catch (ClassNotFoundException e) {
			LogUtil.debug(getSdkConfig().adName, "curActivityToActivity: no class", className);
		}
	}
}
