/*
 * Connects the game to Huawei Mobile Services ads, analytics and game services through the IAd
 * callbacks. init stores the Activity, registers this object on JNIHelper, sets up analytics
 * reporting and sizes three native interstitial styles from the orientation at that moment. When a
 * local flag is set, it also schedules SDK start-up and launch ads. initNativeInterstitial then
 * builds one list per ad format from local JSON config, and each show call walks its list from an
 * index, with public index overloads so a walk can continue at any position and report failure
 * past the end. Shared flags keep interstitials, rewarded videos and the top banner refresh loop
 * from overlapping, and lifecycle hooks show or hide the floating buoy, stop the refresh timer and
 * launch a splash screen on return.
 */
package com.velsavex.ad.huawei;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.huawei.hms.analytics.type.ReportPolicy;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.velsavex.Local.LocalTools;
import com.velsavex.common.DensityUtil;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;
import com.velsavex.jni.JNIHelper;
import com.velsavex.jni.MyApplication;
import com.velsavex.sdk.IAd;
import com.velsavex.sdk.IAdListeners;
import com.velsavex.sdk.ILoginListeners;
import com.velsavex.sdk.IPayListeners;
import com.velsavex.sdk.IShareListeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuaweiAd  implements IAd  {
	public String name = "HuaweiAd";
	public Context _app= null;
	public IAdListeners _iAdListeners = null; //广告回调//
	/**
	 * These four lists stay null until their init method finds a config array, and each show
	 * method treats null the same as an empty list.
	 */
	public List<NativeFloatAd> nativeFloatAdList = null;
	public List<DefaultIntersetVideoAd> defaultInterstitialVideoAdList = null;
	public List<DefaultBannerAd> defaultBannerAdList = null;

	public List<RewardVideoAd> rewardVideoAdList = null;
	/**
	 * Unlike the lists above, these start empty and are only appended to, so each extra call of an
	 * init method adds a second copy of every configured entry.
	 */
	private List<IntersitialAdEntity> intersitialAdEntityList = new ArrayList<>();
	private List<BannerAdEntity> bannerAdEntityList = new ArrayList<>();

	private List<TopNativeBanner> topBannerAdEntityList = new ArrayList<>();

	/**
	 * Only read here by hideNativeInterstitialAd, which leaves it alone when it is null.
	 */
	public NativeIntersititialAd curNativeInterstitialAd = null;
	/**
	 * Set by the compareAndSet in showInterstitial and cleared on every path that ends an
	 * interstitial flow, so a second request is dropped while one is running.
	 */
	public AtomicBoolean isShowInterstitial = new AtomicBoolean(false);
	public boolean isBannerShow = false;
	public boolean isSplash = false;
	public int interset_ad_show_count = 0;
	public int banner_ad_show_count = 0;
	public int cur_interset_ad_style = 0;
	/**
	 * Filled in init with three width and height boxes in pixels, or MATCH_PARENT, chosen by the
	 * orientation at init. Each box also carries a showCount of 0 and a maxShowCount of -1 for the
	 * first slot and 0 for the others.
	 */
	public JSONObject[] native_style = new JSONObject[3];
	private  Activity  mActivity;
	/**
	 * Both are read once in init and never updated here, so the landscape checks in showBanner
	 * keep using the orientation from start-up.
	 */
	Configuration cf = null;
	int ori = 0;
	public  boolean isReward = false;
	public  BuoyClient buoyClient  = null;
	/**
	 * Set by showVideo() before the list walk and cleared by showVideo(int) once the list is
	 * exhausted, so repeated taps during a walk get a toast instead of a second request.
	 */
	public  boolean videoAdIsPlayIng = false;
	/**
	 * Static, so it is shared by every instance, and it becomes true only in the success listener
	 * of initHuaweiCore.
	 */
	private static boolean hasInit = false;//是否初始化成功//
	String _location = "";
	boolean bannerIsHide = false;
	/**
	 * Stored in milliseconds and compared in seconds. The throttle in showBanner divides the
	 * difference by 1000 before comparing it with requestBannerInterval.
	 */
	long lastRequestBannerTime = 0L;//上次Banner广告请求时间//
	int requestBannerInterval = 60;//banner请求间隔//
	int lastBannerShowModel = 0;//最后一次展示模型//
	/**
	 * These starting values only last until the first showBanner call, which resets all four to
	 * 80, MATCH_PARENT, 57 and 360 before applying per-location overrides.
	 */
	int nativeAdHeight = ViewGroup.LayoutParams.WRAP_CONTENT;//native base 广告高//
	int nativeAdWidth = ViewGroup.LayoutParams.MATCH_PARENT;//native base 广告宽//
	int defaultAdHeight = 360; //defaultBanner广告高//
	int defaultAdAdWidth = 57;//defaultBanner广告宽//
	String custom_id = ""; //指定ID//
	private int lastInterstitialShowModel = 0;//上次插屏广告展示模型//
	/**
	 * Counts interstitial requests, diverted ones included. It is checked with the modulo
	 * intervals in showInterstitial before it is incremented, so the first request always reaches
	 * the normal path.
	 */
	public int requestInterstitialCount = 0;//插屏广告请求次数//
	int signInterval = 3;//签到时候//
	private static final int MIN_DELAY_TIME = 2000; //  两次点击间隔不能少于2000ms
	/**
	 * Static, so isFastClick throttles across every instance of this class.
	 */
	private static long lastClickTime;
	/**
	 * Seconds that must pass since the stored splash_time before doRestart shows a splash. It
	 * keeps its last configured value when the key is missing, and with the default of 0 only
	 * is_splash_market triggers the splash.
	 */
	public int splash_interval_time = 0;
	/**
	 * Holds the parameter of the last showNativeIcon(String) call, so showNativeIcon(int) can pass
	 * it on when it moves to a later index.
	 */
	String curParme = "";
	/**
	 * Only read in gameExit here, where a true value skips the exit ad and dialog entirely.
	 */
	public boolean insertVideoIsPlayIng = false;//插屏是否播放中//
	public boolean isExitGameFullScreen = false;//退出时候是否是满版//
	/**
	 * Each ad object is paired with the Activity that last hosted it, so the matching show method
	 * can finish a still-alive previous host before showing again.
	 */
	InterstitialAd LayaInterstitialAd = null;
	Activity showIntersitialAdActivity = null;
	InterstitialAd LayaInterVideoAd = null;
	Activity showInterVideoAdActivity = null;
	RewardAd LayaRewardAd = null;
	Activity showReardVideoAdActivity = null;
	RewardAdStatusListener rewardAdStatusListener = null;
	/**
	 * Holds the privacy dialog so the agree button can dismiss it. It is assigned from
	 * builder.show() once the dialog is already visible.
	 */
	private AlertDialog alertd = null;


	//自定义banner配置
	Map<String, JSONObject> customBannerConfig = null;
	/**
	 * Guards the top banner refresh loop: showTopBannerAd starts the loop only when it flips this
	 * from false to true, and hideTopNativeBanner sets it back.
	 */
	public AtomicBoolean topBannerIsShowIng = new AtomicBoolean(false);

	/**
	 * Bound to the main looper, so the refresh runnable runs on the UI thread whichever thread
	 * starts it, and removeCallbacksAndMessages(null) can cancel every pending refresh at once.
	 */
	private Handler showTopBannerTimerHandler = new Handler(Looper.getMainLooper());

	/**
	 * The context is cast to Activity at once, so a non-Activity context throws ClassCastException
	 * before any listener or analytics setup happens.
	 */
	@Override

	public void init(Context context, IPayListeners _iPayListeners, IAdListeners _iAdListeners, IShareListeners _iShareListeners, final ILoginListeners _iLoginListeners) {

		this._app = context;//保留当前对象//
		mActivity = (Activity)context;
		// Both delays default to 5 and 8 seconds and can be overridden by local config. For
		// example, delay_sign of 3 posts initHuawei after 3000 ms.
		if(LocalTools.getLocalDataBool("is_open_model")){
			int sign_delay_time = 5;
			if(JNIHelper.isLocalConfigKey("delay_sign")){
				sign_delay_time = JNIHelper.getLocalConfigInt("delay_sign");
			}
			// The no-argument Handler binds to the calling thread's looper, so init must be called
			// on a thread with a looper, normally the main thread.
			new Handler().postDelayed(this::initHuawei, sign_delay_time *1000);
			int launch_ad_delay_time = 8;
			if(JNIHelper.isLocalConfigKey("delay_show_launch_ad")){
				launch_ad_delay_time = JNIHelper.getLocalConfigInt("delay_show_launch_ad");
			}
			new Handler().postDelayed(this::showLaunchAd, launch_ad_delay_time *1000);
		}

		this._iAdListeners = _iAdListeners;
		// Publishes this instance on a static field, so JNIHelper can reach the ad object without
		// holding a reference of its own.
		JNIHelper.huaweiAd = this;
		// Resets sign_time to 0 on every init.
		LocalTools.setLocalDataLong("sign_time",0L);

		HiAnalyticsInstance instance = HiAnalytics.getInstance(context.getApplicationContext());
		// Set the user ID.
		// A fresh random UUID is made on each init, so the analytics userId differs on every
		// start.
		instance.setUserProfile("userId", UUID.randomUUID().toString());
		// Report when moving to the background and on a schedule
		ReportPolicy backgroundPolicy = ReportPolicy.ON_MOVE_BACKGROUND_POLICY;
		ReportPolicy scheduledPolicy = ReportPolicy.ON_SCHEDULED_TIME_POLICY; // Threshold policies
		scheduledPolicy.setThreshold(60);         //unit: seconds
		Set<ReportPolicy> policySet = new HashSet<ReportPolicy>();
		policySet.add(scheduledPolicy);
		policySet.add(backgroundPolicy);
		instance.setReportPolicies(policySet);

		// 旋转类型//
		cf = context.getResources()
				.getConfiguration(); // 获取设备的信息
		// Landscape is compared with ORIENTATION_LANDSCAPE. Any other value, undefined included,
		// takes the portrait styles.
		ori = cf.orientation; // 获取屏幕方向

		try {
			// The three native interstitial styles are sized from the orientation captured once at
			// init. Landscape uses fixed dp boxes converted to pixels. Portrait uses MATCH_PARENT
			// width, and the third portrait style is MATCH_PARENT in both width and height. If
			// this block throws, the exception is swallowed and the remaining native_style slots
			// stay null.
			if (ori == Configuration.ORIENTATION_LANDSCAPE) {

				JSONObject style_one = new JSONObject();
				// dip2px turns dp into pixels for this screen, so for example 350 dp becomes
				// larger pixel counts on denser displays.
				style_one.put("width", DensityUtil.dip2px((Activity) _app, 350));
				style_one.put("height",DensityUtil.dip2px((Activity) _app, 250));
				style_one.put("showCount", 0);
				style_one.put("maxShowCount", -1);

				JSONObject style_two = new JSONObject();
				style_two.put("width", DensityUtil.dip2px((Activity) _app, 350));
				style_two.put("height",DensityUtil.dip2px((Activity) _app, 250));
				style_two.put("showCount", 0);
				style_two.put("maxShowCount", 0);

				JSONObject style_three = new JSONObject();
				style_three.put("width", DensityUtil.dip2px((Activity) _app, 450));
				style_three.put("height",DensityUtil.dip2px((Activity) _app, 350));
				style_three.put("showCount", 0);
				style_three.put("maxShowCount", 0);

				native_style[0] = style_one;
				native_style[1] = style_two;
				native_style[2] = style_three;

			} else {

				JSONObject style_one = new JSONObject();
				style_one.put("width", ViewGroup.LayoutParams.MATCH_PARENT);
				style_one.put("height",DensityUtil.dip2px((Activity) _app, 300));
				style_one.put("showCount", 0);
				style_one.put("maxShowCount", -1);

				JSONObject style_two = new JSONObject();
				style_two.put("width", ViewGroup.LayoutParams.MATCH_PARENT);
				style_two.put("height",DensityUtil.dip2px((Activity) _app, 600));
				style_two.put("showCount", 0);
				style_two.put("maxShowCount", 0);

				JSONObject style_three = new JSONObject();
				style_three.put("width", ViewGroup.LayoutParams.MATCH_PARENT);
				style_three.put("height", ViewGroup.LayoutParams.MATCH_PARENT);
				style_three.put("showCount", 0);
				style_three.put("maxShowCount", 0);

				native_style[0] = style_one;
				native_style[1] = style_two;
				native_style[2] = style_three;
			}
		}catch (Exception e){}
	}

	@Override
	public void showNativeMoreGame() {

	}

	/**
	 * Logs through LogUtil under the configured ad name, the same tag every other log line here
	 * uses.
	 */
	private void printLog(String msg){
		LogUtil.debug(JNIHelper.getSdkConfig().adName, msg);
	}
	// 初始化华为SDK
	private  void initHuawei() {
		// 检查应用更新
		HuaweiInitManager.getInstance().checkAppUpdate(mActivity);
		// 初始化华为SDK
		HuaweiInitManager.getInstance().init(mActivity,
				new HuaweiInitManager.HuaweiInitCallback() {
					@Override
					public void onInitSuccess() {
						printLog("华为SDK初始化成功");
					}

					@Override
					public void onInitFailure(String errorMsg) {
						printLog("华为SDK初始化失败："+errorMsg);
						// The error message is shown, and closing it calls initHuawei again, so
						// start-up keeps retrying, update check included, until it succeeds or
						// onNeedExit ends the process.
						MsgUtils.getInstance().showMsg(mActivity , errorMsg, new MsgUtils.MessageAlertInterface() {
							@Override
							public void onMessageAlertCloseListener() {
								initHuawei();
							}
						});
					}

					@Override
					public void onNeedExit() {
						printLog("需要退出应用");
						// 需要退出应用
						mActivity.finish();
						// finish alone would leave the process running, so System.exit ends it
						// right after the Activity is finished.
						System.exit(0);
					}
				});
	}


	/**
	 * The buoy client is created lazily on first use and then reused. doResume calls this method
	 * and doPause hides the window again.
	 */
	public  void showFloatWindowNewWay() {

		if(buoyClient == null){
			buoyClient = Games.getBuoyClient((Activity) _app);
		}
		buoyClient.showFloatWindow();
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"appActivity showFloatWindowNewWay >>>>>>>>>>>");
	}

	/**
	 * A no-op until showFloatWindowNewWay has created the client, so pausing before the first show
	 * does nothing.
	 */
	public  void hideFloatWindow() {
		if(buoyClient != null) {
			buoyClient.hideFloatWindow();
			LogUtil.debug(JNIHelper.getSdkConfig().adName, "hideFloatWindow >>>>>>>>>>>");
		}
	}

	/**
	 * Runs the game-services start-up with the default game auth parameters. Its anti-addiction
	 * exit callback ends the process outright.
	 */
	public  void initHuaweiCore(){

		LogUtil.debug(JNIHelper.getSdkConfig().adName,"initHuaweiCore >>>>>>  ");
		AccountAuthParams mParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
		JosAppsClient mJosAppsClient = JosApps.getJosAppsClient((Activity) _app);
		// The resource loader gets the context before init is called.
		ResourceLoaderUtil.setmContext(_app);
		mJosAppsClient.init(new AppParams(mParams, new AntiAddictionCallback(){
			@Override
			public void onExit() {
				System.exit(0);
			}
		})).addOnSuccessListener(new OnSuccessListener<Void>() {
			@Override
			public void onSuccess(Void aVoid) {
				LogUtil.debug(JNIHelper.getSdkConfig().adName,"huawei init success  ");
				// The floating buoy is shown right after the flag is set, so it appears as soon as
				// start-up succeeds.
				hasInit = true;
				showFloatWindowNewWay();

			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				// Only ApiException failures are inspected. Any other exception type is ignored
				// without a log line.
				if (e instanceof ApiException) {
					int statusCode = ((ApiException) e).getStatusCode();
					LogUtil.debug(JNIHelper.getSdkConfig().adName,">>>>>>addOnFailureListener #statusCode="+statusCode);
					if(statusCode == 7401) {
						LogUtil.debug(JNIHelper.getSdkConfig().adName,"用户未同意华为联运隐私协议 此处您需禁止玩家进入游戏");
						//用户未同意华为联运隐私协议
					}else if (statusCode == 7002) {
						LogUtil.debug(JNIHelper.getSdkConfig().adName,"Network error");

					} else if (statusCode == 907135003) {
						LogUtil.debug(JNIHelper.getSdkConfig().adName, "init statusCode=" + statusCode);
						// This status alone leads to a retry, and initHuaweiCore is called again
						// at once. Every other code is only logged.
						initHuaweiCore();

					}
				}
			}
		});

	}


	@Override
	public void doAttachBaseContext(Context base) {

	}

	@Override
	public void doApplication(Context app) {
		// From API 28 WebView will not share a data directory between processes, so each secondary
		// process gets its own directory, suffixed with its process name.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			String processName = Application.getProcessName();
			String packageName = app.getPackageName();
			if (!packageName.equals(processName)) {
				WebView.setDataDirectorySuffix(processName);
			}
		}

		HuaweiMobileServicesUtil.setApplication(MyApplication.myApplication);
		JNIHelper.eventWithName("Android-Application-App启动");
		LogUtil.debug(JNIHelper.getSdkConfig().adName, "doApplication: 初始化  ");
	}

	/**
	 * Each call stores the current time, fast or not. For example, calls at 0 ms, 1500 ms and 3000
	 * ms give false, true and true, because each gap is measured from the previous call.
	 */
	public static boolean isFastClick() {
		long currentTime = System.currentTimeMillis();
		long timeD = currentTime - lastClickTime;
		boolean isFast = false;
		if (timeD < MIN_DELAY_TIME) {
			isFast = true;
		}

		lastClickTime = currentTime;
		return isFast;
	}


	/**
	 * Rewarded video requests pass two gates: calls under 2000 ms apart are dropped, and so is any
	 * call made while a walk is already in progress. Each outcome records its own analytics event.
	 */
	@Override
	public void showVideo() {
		JNIHelper.eventWithName(AdEventConfig.video_call_all);  //调用激励视频广告次数//
		boolean isFast =  isFastClick();
		LogUtil.debug(JNIHelper.getSdkConfig().adName, "调用激励视频广告 #isFastClick="+isFast);
		if(isFast){
			JNIHelper.eventWithName(AdEventConfig.video_call_error_all+"-点击太快");
		}else {

			if(videoAdIsPlayIng){
				JNIHelper.eventWithName(AdEventConfig.video_call_error_all+"-视频广告加载中");
				JNIHelper.showToast("视频广告加载中···");
			}else {
				// The flag is set before the walk starts, so a tap that comes while the first ad
				// loads is rejected.
				videoAdIsPlayIng = true;
				JNIHelper.eventWithName(AdEventConfig.video_request_all);
				showVideo(0);
			}
		}
	}

	/**
	 * Shows the entry at vIndex. An index past the end, or an empty or null list, clears
	 * videoAdIsPlayIng and reports "Video" failure to the listener. For example, with two ids,
	 * index 2 ends the walk.
	 */
	public void showVideo(int vIndex){

		if (rewardVideoAdList!=null && rewardVideoAdList.size() > 0 ){
			if(vIndex <rewardVideoAdList.size()){
				rewardVideoAdList.get(vIndex).showAd();
			}else{
				// 视频广告轮询结束//
				LogUtil.debug(JNIHelper.getSdkConfig().adName,"激励视频广告轮询结束 >>>");
				videoAdIsPlayIng = false;
				_iAdListeners.doFail("Video","暂无视频广告");
				JNIHelper.eventWithName(AdEventConfig.video_error_all);
			}
		}else {
			// 视频广告轮询结束//
			LogUtil.debug(JNIHelper.getSdkConfig().adName,"激励视频广告轮询结束 >>>");
			videoAdIsPlayIng = false;
			_iAdListeners.doFail("Video","暂无视频广告");
			JNIHelper.eventWithName(AdEventConfig.video_error_all);
		}
	}

	/**
	 * Builds every ad list from local config, and must run before the show methods, which
	 * otherwise find empty or null lists and take their failure paths.
	 */
	@Override
	public void initNativeInterstitial() {

		initIntersitialAdConfig();
		initInterstitialVideo();
		initVideo();
		initBannerAdConfig();
		initTopBannerAdConfig();
		initNativeFloatIconAd();
		initCustomBannerConfigs();
	}

	@Override
	public void initNativeBanner() {
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"原生Banner初始化 >>>>>> :");

	}

	/**
	 * Builds one float icon per id in native_icon_configs. If the array is missing, the list stays
	 * null.
	 */
	public void initNativeFloatIconAd(){
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"initNativeFloatIconAd >>>> 初始化原生悬浮ICON");
		/** 原生悬浮ICON  - 初始化 start**/
		try {

			int preloadCount = 0;
			if(JNIHelper.isLocalConfigKey("native_float_id_pre_load_count")){
				preloadCount = JNIHelper.getLocalConfigInt("native_float_id_pre_load_count");
			}

			//创建原生广告容器//
			JSONArray adConfigs = JNIHelper.getLocalConfigJSONArray("native_icon_configs");
			if (adConfigs != null) {
				nativeFloatAdList = new ArrayList<>();
				for (int i = 0; i < adConfigs.length(); i++) {
					LogUtil.debug(JNIHelper.getSdkConfig().adName,"原生悬浮ICON ID :"+adConfigs.get(i));
					// Entries whose position is below preloadCount get true for the fourth
					// argument. For example, a count of 2 with three ids gives true, true, false.
					// A non-string id throws, is caught, and leaves the entries already added.
					nativeFloatAdList.add(new NativeFloatAd(this,(Activity)_app,(String) adConfigs.get(i), i < preloadCount,i));
				}
			}
		} catch (Exception e) {
			LogUtil.debug(JNIHelper.getSdkConfig().adName,"原生悬浮ICON初始化失败！>>>>>> :");
		}
	}

	/**
	 * Hides the native, default and top banner families and marks the banner as hidden. The top
	 * banner refresh loop stops too.
	 */
	@Override
	public void hideBanner(String location) {
		isBannerShow = false;
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"Native: 隐藏Banner广告 >>>> location="+location);
		hideNativeBanner();
		hideDefaultBanner();
		hideTopNativeBanner();
	}

	/**
	 * 隐藏顶部nativeBanner广告
	 */
	private void hideTopNativeBanner(){
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"Native: 隐藏顶部原生Banner广告 >>>> ");
		topBannerIsShowIng.set(false);
		// Cancels the pending refresh before hiding, so a timer that fires later cannot show the
		// top banner again.
		showTopBannerTimerHandler.removeCallbacksAndMessages(null);
		if (topBannerAdEntityList != null) {
			for (int j = 0; j < topBannerAdEntityList.size(); j++) {
				topBannerAdEntityList.get(j).hideAd();
			}
		}
	}

	//隐藏默认Banner//
	public void hideDefaultBanner() {
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"Native: 隐藏默认Banner广告 >>>> ");
		hideDefaultBanner(-1);
	}

	//隐藏原生Banner//
	public void hideNativeBanner() {
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"Native: 隐藏原生Banner广告 >>>> ");
		hideNativeBanner(-1);
	}


	/**
	 * Hides every "default" entry except the one at showIndex. The -1 used by the no-argument form
	 * matches no position, so it hides them all.
	 */
	public void hideDefaultBanner(int showIndex){
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"Native: 隐藏默認Banner广告 >>>> "+"index="+showIndex);
		if (bannerAdEntityList != null) {
			for (int i = 0; i < bannerAdEntityList.size(); i++) {
				if(showIndex != i){
					if (bannerAdEntityList.get(i).type.equals("default")){
						bannerAdEntityList.get(i).hideAd();
					}
				}
			}
		}
	}

	/**
	 * Same rule as hideDefaultBanner(int), applied to "native" entries.
	 */
	public void hideNativeBanner(int  showIndex){
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"Native: 隐藏原生Banner广告 >>>> "+"index"+showIndex);
		// 隐藏其他banner广告//
		if (bannerAdEntityList != null) {
			for (int i = 0; i < bannerAdEntityList.size(); i++) {
				if(showIndex != i){
					if (bannerAdEntityList.get(i).type.equals("native")){
						bannerAdEntityList.get(i).hideAd();
					}
				}
			}
		}

	}


	/**
	 * Expects JSON with a "location" string and an optional "isTimeRefresh" boolean. A parse
	 * failure is caught and logged, and no banner is shown.
	 */
	@Override
	public void showBanner(String param) {
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"Native: showBanner >>>> "+param);
		try {
			// 初始化//
			nativeAdHeight = 80;
			nativeAdWidth = ViewGroup.LayoutParams.MATCH_PARENT;
			defaultAdHeight = 57;
			defaultAdAdWidth = 360;
			custom_id = "";
			JNIHelper.eventWithName(AdEventConfig.banenr_call_all);  //调用Banner广告次数//
			if (JNIHelper.isLocalConfigKey("request_banner_interval")) {
				requestBannerInterval = JNIHelper.getLocalConfigInt("request_banner_interval");
			}

			JSONObject jsonObject = new JSONObject(param);
			String location = jsonObject.getString("location");
			long curTime = System.currentTimeMillis();

			if (JNIHelper.isLocalConfigKey("ad_test_model") && JNIHelper.getLocalConfigBool("ad_test_model")) {
				// Only in test mode is the request spacing enforced. For example, with an interval
				// of 60 and a last request 45 s ago, 45 < 60 and the call returns before
				// lastRequestBannerTime is updated.
				long  requestTimeInterval = (curTime - lastRequestBannerTime)/1000;
				// 间隔时间小于banner设置间隔时间，则返回//
				if(requestTimeInterval < requestBannerInterval){
					JNIHelper.eventWithName(AdEventConfig.banner_call_error_all+"-请求时间未达到间隔");
					LogUtil.debug(JNIHelper.getSdkConfig().adName,"请求时间间隔："+requestTimeInterval,"未达到间隔时间："+requestBannerInterval +",不重新请求！");
					return;
				}
			}

			lastRequestBannerTime = curTime;
			// The location is saved before the interstitial and scene checks, so it changes even
			// when one of them returns early.
			_location = location;
			boolean isTimeRefresh = false;

			/**如果是做定时刷新位置则isTimeRefresh = true**/
			if(jsonObject.has("isTimeRefresh")){
				isTimeRefresh = jsonObject.getBoolean("isTimeRefresh");
			}

			if (JNIHelper.isLocalConfigKey("interstitial_show_hidden_banner")){
				boolean show_hidden_banner = JNIHelper.getLocalConfigBool("interstitial_show_hidden_banner");
				if(isShowInterstitial.get() && show_hidden_banner){
					JNIHelper.eventWithName(AdEventConfig.banner_call_error_all+"-插屏显示中不显示Banner");
					LogUtil.debug(JNIHelper.getSdkConfig().adName,"插屏显示中，不显示Banner >>>> ");
					return;
				}
			}

			//是否切换场景后重新刷新Banner//
			if(JNIHelper.isLocalConfigKey("is_banner_scene_refresh")){
				boolean is_banner_scene_refresh = JNIHelper.getLocalConfigBool("is_banner_scene_refresh");
				//切换其他场景，不会刷新，直接显示//
				if(!isTimeRefresh && !is_banner_scene_refresh && isBannerShow){
					JNIHelper.eventWithName(AdEventConfig.banner_call_error_all+"-切换场景不刷新Banner");
					LogUtil.debug(JNIHelper.getSdkConfig().adName,"切换场景不刷新Banner >>>> ");
					return;
				}
			}

			try {
				// Per-location overrides. A missing key falls back to its default, and a location
				// without an entry keeps the defaults set above, custom_id "" included.
				if (customBannerConfig!=null&&customBannerConfig.containsKey(_location)) {
					JSONObject config = customBannerConfig.get(_location);
					if(config!=null){
						if (config.has("native_height")) {
							nativeAdHeight = config.getInt("native_height");
						}else{
							nativeAdHeight = 80;
						}

						if (config.has("native_width")) {
							nativeAdWidth = config.getInt("native_width");
						}else{
							nativeAdWidth = ViewGroup.LayoutParams.MATCH_PARENT;
						}

						if (config.has("default_width")) {
							defaultAdAdWidth = config.getInt("default_width");
						}else{
							defaultAdAdWidth = 360;
						}

						if (config.has("default_height")) {
							defaultAdHeight = config.getInt("default_height");
						}else{
							defaultAdHeight = 57;
						}

						if (config.has("custom_id")) {
							custom_id = config.getString("custom_id");
						}else{
							custom_id = "";
						}
					}
				}

				// In landscape, MATCH_PARENT width becomes 350 and WRAP_CONTENT height becomes 80.
				if(ori == Configuration.ORIENTATION_LANDSCAPE && nativeAdWidth == ViewGroup.LayoutParams.MATCH_PARENT){
					nativeAdWidth = 350;
				}

				if(ori == Configuration.ORIENTATION_LANDSCAPE && nativeAdHeight == ViewGroup.LayoutParams.WRAP_CONTENT){
					nativeAdHeight = 80;
				}

			}catch (Exception e){}

			LogUtil.debug(JNIHelper.getSdkConfig().adName,"当前位置原生Banner广告的宽高！ location=" + _location + "#nativeAdWidth=" + nativeAdWidth + " #nativeAdHeight = " + nativeAdHeight);

			// Test mode alternates between config positions 0 and 1 on each call and does not
			// start the top banner loop.
			if (JNIHelper.isLocalConfigKey("ad_test_model") && JNIHelper.getLocalConfigBool("ad_test_model")) {
					JNIHelper.eventWithName(AdEventConfig.banner_request_all+"-测试模式");
					showBannerAdByConfigs(lastBannerShowModel);
					lastBannerShowModel = lastBannerShowModel == 0 ? 1 : 0;
			}else {
				JNIHelper.eventWithName(AdEventConfig.banner_request_all);
				// An empty custom_id walks the banner configs from the start. Otherwise only
				// entries with that exact id are shown.
				if(custom_id.isEmpty()){
					showBannerAdByConfigs(0);
				}else{
					/**根据ID展示banner**/
					showBannerById(custom_id);
				}
				// Always called in normal mode, but the compareAndSet inside starts the refresh
				// loop only once until the top banner is hidden.
				showTopBannerAd();
			}

		}catch (Exception e){
			LogUtil.debug(JNIHelper.getSdkConfig().adName,"Native: showBanner Exception >>>> "+e.getMessage());
			e.printStackTrace();
		}

	}

	@Override
	public void showInterstitial() {
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"Native: ShowInterstitial >>>> 调用插屏广告 #isShowInterstitial:"+isShowInterstitial.get());

		JNIHelper.eventWithName(AdEventConfig.intersititial_call_all); //调用插屏次数//
		// The compareAndSet lets only one interstitial flow run at a time. Request counts above 0
		// can be diverted. The first call is never diverted. The video interval is checked before
		// the reward interval, so it wins when both divide the count. For example, with a video
		// interval of 2 and a reward interval of 3, count 6 goes to the interstitial video.
		// Diverted calls still increment the count, and they clear isShowInterstitial, because the
		// videos have their own guards and never end an interstitial flow.
		if (isShowInterstitial.compareAndSet(false, true)) {

			/**判断一下是否配置了固定频率插在后面插**/
			/**插屏和插视频相互隔开设计，所以两个只走一个逻辑**/
			if(requestInterstitialCount > 0 && JNIHelper.isLocalConfigKey("interstitial_video_show_interval") && JNIHelper.getLocalConfigInt("interstitial_video_show_interval") >0 ){
				int video_show_interval = JNIHelper.getLocalConfigInt("interstitial_video_show_interval");
				if(requestInterstitialCount %  video_show_interval == 0){
					JNIHelper.eventWithName(AdEventConfig.intersititial_call_erro_all+"-调用插屏间隔："+video_show_interval+"次展示插屏视频广告！");
					LogUtil.debug(JNIHelper.getSdkConfig().adName,"调用插屏间隔："+video_show_interval+"次展示插屏视频广告！");
					showFullScreenVideo();
					requestInterstitialCount++;
					isShowInterstitial.set(false);
					return;
				}
			}

			if(requestInterstitialCount > 0 && JNIHelper.isLocalConfigKey("reward_video_show_interval") && JNIHelper.getLocalConfigInt("reward_video_show_interval") >0 ){
				int reward_video_show_interval = JNIHelper.getLocalConfigInt("reward_video_show_interval");
				if(requestInterstitialCount %  reward_video_show_interval == 0){
					JNIHelper.eventWithName(AdEventConfig.intersititial_call_erro_all+"-调用插屏间隔："+reward_video_show_interval+"次展示激励视频广告！");
					LogUtil.debug(JNIHelper.getSdkConfig().adName,"调用插屏间隔："+reward_video_show_interval+"次展示激励视频广告！");
					showVideo();
					requestInterstitialCount++;
					isShowInterstitial.set(false);
					return;
				}
			}

			// The count goes up before the ad is shown, so the diversion checks on the next call
			// see this request included.
			requestInterstitialCount++;
			if (JNIHelper.isLocalConfigKey("ad_test_model") && JNIHelper.getLocalConfigBool("ad_test_model")) {
				/**都根据测试模式设置，轮流展示**/
				JNIHelper.eventWithName(AdEventConfig.intersititial_request_all+"-测试模式");
				showIntersitialAdByConfigs(lastInterstitialShowModel);
				// Test mode alternates positions 0 and 1 across calls, for example 0, 1, 0.
				lastInterstitialShowModel = lastInterstitialShowModel == 0 ? 1 : 0;
			} else {
				JNIHelper.eventWithName(AdEventConfig.intersititial_request_all);
				showIntersitialAdByConfigs(0);
			}
		}

	}

	@Override
	public void showFullScreenVideo() {
		showFullScreenVideo(0);
	}

	/** 插屏视频*/
	public void showFullScreenVideo(int nSignIndex) {
		// Mirrors showVideo(int): an index past the end, or an empty or null list, sends the
		// interstitial video failure event. It sets no flags.
		LogUtil.debug(JNIHelper.getSdkConfig().adName, "插屏视频: showFullScreenVideo  >>>>>> index"+nSignIndex);
		if(defaultInterstitialVideoAdList!=null  && defaultInterstitialVideoAdList.size()>0){
			if(nSignIndex < defaultInterstitialVideoAdList.size() ) {
				defaultInterstitialVideoAdList.get(nSignIndex).showAd();
			}else{
				// 插屏视频轮询结束//
				LogUtil.debug(JNIHelper.getSdkConfig().adName,"插屏视频轮询结束，展示失败！");
				_iAdListeners.sendEvent("ad_intersititial_video_show_fail","插屏视频展示失败");
			}
		}else {
			LogUtil.debug(JNIHelper.getSdkConfig().adName,"插屏视频轮询结束，展示失败！");
			_iAdListeners.sendEvent("ad_intersititial_video_show_fail","插屏视频展示失败");
		}
	}

	@Override
	public void gotoMiniGameIntent() {

	}

	@Override
	public void gotoYSIntent() {

	}

	@Override
	public void login() {

	}

	@Override
	public void loginOut() {

	}

	@Override
	public void share() {

	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}

	@Override
	public void showPrivacyAgreement() {
		ysxy();
	}

	/**
	 * With exit_ad 1 the dialog opens and an interstitial video plays over it. With 2 an
	 * interstitial is shown directly, skipping the showInterstitial guard and counter, and then
	 * the dialog opens. Any other value, a missing key, or a playing interstitial video does
	 * nothing.
	 */
	@Override
	public void gameExit() {
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"gameExit >>>> 调用退出游戏");
			try {
				if(JNIHelper.isLocalConfigKey("exit_ad") && !insertVideoIsPlayIng){
					//此处计算是为了避免退出界面广告和返回游戏界面冲突//
					LocalTools.setLocalDataLong("splash_time",System.currentTimeMillis());
					int isExitAd = JNIHelper.getLocalConfigInt("exit_ad");
					if(isExitAd == 1){
						isExitGameFullScreen = true;
						exitDialog();//显示弹窗//
						showFullScreenVideo();//弹出插屏视频播放//
						LogUtil.debug(JNIHelper.getSdkConfig().adName,"gameExit >>>> 退出弹视频广告");
					}else if(isExitAd == 2){
						showIntersitialAdByConfigs(0);
						exitDialog();
						LogUtil.debug(JNIHelper.getSdkConfig().adName,"gameExit >>>> 退出弹插屏广告");
					}
				}
			}catch (Exception e){
				LogUtil.debug(JNIHelper.getSdkConfig().adName,"gameExit >>>> 调用退出游戏广告---异常");
			}
	}


	// 退出弹窗//
	public void exitDialog(){

		((Activity)_app).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(_app);
					builder.setMessage("确定要退出吗?");

					builder.setTitle("提示");

					// Confirming finishes the Activity only. The process is not exited here.
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
													int which) {

									dialog.dismiss();//关闭对话框

									((Activity)_app).finish();
								}

							});

					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
								}

							});

					//生成最终的对话框

					AlertDialog dialog = builder.create();
					//显示对话框

					dialog.show();

				}catch (Exception e) {
					System.out.println("EOORO >>>>>"+e.getMessage());
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The parameter is stored in curParme before the walk, so every later index gets the same
	 * value.
	 */
	@Override
	public void showNativeIcon(String param) {
		//事件写入//
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"Native: showNativeIcon >>>> 调用原生悬浮ICON广告："+param);
		//调用原生悬浮ICON广告//
		curParme = param;
		showNativeIcon(0);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards every activity result to HuaweiInitManager, which is the only result handling
		// done here.
		HuaweiInitManager
				.getInstance()
				.handleActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void hideFloatIcon() {
		//事件写入//
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"Native: hideFloatIcon >>>> 隐藏原生悬浮ICON广告 ");
		//调用原生悬浮ICON广告//
		hideFloatIcon(-1);
	}

	/**
	 * Compares against each ad's own adIndex, not its list position, and -1 hides every icon.
	 */
	public void hideFloatIcon(int nIndex){
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"Native: hideFloatIcon >>>> 隐藏原生悬浮ICON广告 #index="+nIndex);
		if(nativeFloatAdList != null && nativeFloatAdList.size() > 0){
			for (int i = 0; i < nativeFloatAdList.size(); i++) {
				if (nIndex != nativeFloatAdList.get(i).adIndex) {
					nativeFloatAdList.get(i).hideAd();
				}
			}
		}
	}

	/**
	 * Shows the entry at nIndex with the stored parameter. Past the end, or with an empty or null
	 * list, it sends the icon failure event.
	 */
	public void showNativeIcon(int nIndex){
		if(nativeFloatAdList != null && nativeFloatAdList.size() > 0 && nIndex < nativeFloatAdList.size()){
			nativeFloatAdList.get(nIndex).showAd(curParme);
			return;
		}
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"原生悬浮ICON广告轮询结束 >>>");
		_iAdListeners.sendEvent("ad_icon_show_fail","悬浮ICON展示失败");
	}

	public void showDefaultBanner() {
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"showDefaultBanner>>>>  ");
	}

	public void showNativeBannerAd(int showIndex) {

	}

	private void  initDefaultBannerAd(){


	}


	@Override
	public void doStart() {

	}

	@Override
	public void doStop() {

	}


	@Override
	public void doNewIntent(Intent intent) {

	}


	@Override
	public void doDestroy() {
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"appActivity doDestroy >>>>>>>>>>>");
		// Rewarded video ads are destroyed here, and the top banner's refresh timer is stopped.
		if (rewardVideoAdList != null) {
			for (int i = 0; i < rewardVideoAdList.size(); i++) {
				rewardVideoAdList.get(i).destroy();
			}
		}
		// This call also clears topBannerIsShowIng, so a later showTopBannerAd can start the loop
		// again.
		hideTopNativeBanner();
	}

	/**
	 * Paired with doResume: the buoy is hidden while paused and shown again on resume.
	 */
	@Override
	public void doPause() {
		hideFloatWindow();

	}

	@Override
	public void doResume() {
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"appActivity doResume >>>>>>>>>>>");
		showFloatWindowNewWay();
	}

	/**
	 * When the app returns from the background, the native interstitial is hidden first. A splash
	 * Activity then opens if enough time has passed since the stored splash_time or if
	 * is_splash_market is set.
	 */
	@Override
	public void doRestart() {
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"huawei   doRestart >>>>>>>>"  );
		hideNativeInterstitialAd();

		//从后台返回游戏//
		long splashTime = LocalTools.getLocalDataLong("splash_time");
		//是否配置了切换场景展示开屏广告//
		try{
			if (JNIHelper.isLocalConfigKey("back_game_ad_interval_time")) {
				splash_interval_time = JNIHelper.getLocalConfigInt("back_game_ad_interval_time");
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		// For example, an interval of 30 with splash_time 45 s ago gives 45 >= 30, so the splash
		// opens.
		long curInterval = (System.currentTimeMillis() - splashTime) / 1000;
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"doRestart: " + " #splash_interval_time="+splash_interval_time + " #curInterval="+curInterval);
		if ((splash_interval_time > 0 && curInterval >= splash_interval_time)||JNIHelper.is_splash_market) {
			// The timestamp and the market flag are reset before the delayed start, so a second
			// restart within the interval shows no splash again.
			LocalTools.setLocalDataLong("splash_time", System.currentTimeMillis());
			JNIHelper.is_splash_market = false;
			((Activity) _app).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Runnable runnable = new Runnable() {
						public void run() {
							Intent it = new Intent(_app, SplashAdShowActivity.class);
							it.putExtra("data", "解锁");
							((Activity) _app).startActivity(it);
							LogUtil.debug(JNIHelper.getSdkConfig().adName,"show SplashAdShowActivity" );
						}
					};
					//500毫秒后启动解锁屏幕//
					new Handler().postDelayed(runnable, 500);
				}
			});
		}
	}

	@Override
	public void showFloatIcon(int x, int y) {

	}

	@Override
	public void doOnTrimMemory(){


	}


	@Override
	public void doOnTerminate(){


	}


	@Override
	public void doOnLowMemory(){


	}


	@Override
	public void doOnConfigurationChanged(Configuration newConfig){


	}


	/***
	 * 显示默认插屏广告
	 */
	public void showDefaultInterstitialAdByLaya(Activity activity) {
		// The previous host Activity is finished only while it is still alive, and then the new
		// one is recorded. LayaInterstitialAd must be non-null before this is called.
		if(showIntersitialAdActivity != null &&  !showIntersitialAdActivity.isFinishing() && !showIntersitialAdActivity.isDestroyed()){
			showIntersitialAdActivity.finish();
		}
		showIntersitialAdActivity = activity;
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"showDefaultInterstitialAdByLaya");
		LayaInterstitialAd.show(activity);
	}

	/***
	 * 显示默认插屏视频广告
	 */
	public void showInterstitialVideoAdByLaya(Activity activity) {

		// Same host replacement as for the interstitial, and LayaInterVideoAd must be non-null.
		if(showInterVideoAdActivity != null &&  !showInterVideoAdActivity.isFinishing() &&  !showInterVideoAdActivity.isDestroyed()){
			showInterVideoAdActivity.finish();
		}
		showInterVideoAdActivity = activity;
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"showInterstitialVideoAdByLaya");
		LayaInterVideoAd.show(activity);
	}

	/***
	 * 显示默认激励视频广告
	 *
	 */
	public void showRewardVideoAdByLaya(Activity activity) {

		// Passes rewardAdStatusListener to show, so that listener must be set up before the call
		// to receive the rewarded video's status.
		if(showReardVideoAdActivity != null &&  !showReardVideoAdActivity.isFinishing() &&  !showReardVideoAdActivity.isDestroyed()){
			showReardVideoAdActivity.finish();
		}
		showReardVideoAdActivity = activity;
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"showRewardVideoAdByLaya");
		LayaRewardAd.show(activity,rewardAdStatusListener);
	}


	/**
	 * Builds the rewarded video list from reward_video_configs. Each call replaces the list.
	 */
	public void initVideo() {
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"激励视频初始化！>>>>>> :");
		/** 激励视频  - 初始化 start**/
		try {

			int preloadCount = 0;
			if(JNIHelper.isLocalConfigKey("reward_video_id_pre_load_count")){
				preloadCount = JNIHelper.getLocalConfigInt("reward_video_id_pre_load_count");

			}

			//创建激励视频广告//
			JSONArray adConfigs = JNIHelper.getLocalConfigJSONArray("reward_video_configs");
			if (adConfigs != null) {
				rewardVideoAdList = new ArrayList<>();
				for (int i = 0; i < adConfigs.length(); i++) {

					LogUtil.debug(JNIHelper.getSdkConfig().adName,"激励视频ID :"+adConfigs.get(i));
					// The first preloadCount ids get true for the fourth argument. For example, a
					// count of 1 gives true for index 0 only.
					rewardVideoAdList.add(new RewardVideoAd(this,(Activity)_app,(String) adConfigs.get(i), i < preloadCount,i));
				}
			}
		} catch (Exception e) {
			LogUtil.debug(JNIHelper.getSdkConfig().adName,"激励视频初始化失败！>>>>>> :");
		}

	}

	/**
	 * Same pattern as initVideo, reading interstitial_video_configs and its own preload count key.
	 */
	private void initInterstitialVideo(){
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"插屏视频广告: initInterstitialVideo >>>> ");
		try {

			//创建插屏视频广告//
			int preloadCount = 0;
			if(JNIHelper.isLocalConfigKey("default_insert_video_id_pre_load_count")){
				preloadCount = JNIHelper.getLocalConfigInt("default_insert_video_id_pre_load_count");

			}
			JSONArray adConfigs = JNIHelper.getLocalConfigJSONArray("interstitial_video_configs");
			if (adConfigs != null) {
				defaultInterstitialVideoAdList = new ArrayList<>();
				for (int i = 0; i < adConfigs.length(); i++) {

					LogUtil.debug(JNIHelper.getSdkConfig().adName,"插屏视频ID :"+adConfigs.get(i));
					defaultInterstitialVideoAdList.add(new DefaultIntersetVideoAd(this,(Activity)_app,(String) adConfigs.get(i), i < preloadCount,i));
				}
			}
		} catch (Exception e) {
			LogUtil.debug(JNIHelper.getSdkConfig().adName,"插屏视频初始化失败！>>>>>> :");
		}
	}

	/**
	 * The dialog is shown only when the stored "ysxy" value is not "true". showPrivacyAgreement
	 * calls ysxy directly and skips this check.
	 */
	public void showDialogYsxy() {
		Log.w(JNIHelper.getSdkConfig().adName,"showDialogYsxy: "+LocalTools.getLocalDataStr("ysxy").equals("true"));
		if (!LocalTools.getLocalDataStr("ysxy").equals("true"))
		{
			ysxy();
		}
	}


	private void ysxy() {

		// Inflates the privacy layout into an AlertDialog. Viewing the policy or user agreement
		// opens WebActivity, and the agreement text passes a jumpType extra.
		AlertDialog.Builder builder = new AlertDialog.Builder(_app);
		LayoutInflater inflater = ((Activity)_app).getLayoutInflater();
		View view =inflater.inflate(R.layout.ysxy_layout, null);
		TextView text5 = view.findViewById(R.id.text5);
		text5.setClickable(true);
		text5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent it=new Intent();
				it.setClass((Activity) _app,WebActivity.class);
				((Activity) _app).startActivity(it);
				// Only reading the policy: agreement is stored by dialog_yes alone.
				Log.w(JNIHelper.getSdkConfig().adName,"showDialogYsxy: 查看隐私政策 ");
			}
		});

		TextView userText = view.findViewById(R.id.userText);
		userText.setClickable(true);
		userText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent it=new Intent();
				it.setClass((Activity) _app,WebActivity.class);
				it.putExtra("jumpType","userText");
				((Activity) _app).startActivity(it);
				Log.w(JNIHelper.getSdkConfig().adName,"showDialogYsxy: 查看用户协议 ");
			}
		});

		TextView dialog_no = view.findViewById(R.id.dialog_no);
		dialog_no.setClickable(true);
		// Declining only shows a toast. The dialog stays open, so the user has to agree to go on.
		dialog_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.w(JNIHelper.getSdkConfig().adName,"showDialogYsxy: 不同意隐私政策 退出游戏 ");
				Toast toast=Toast.makeText(_app,"您需要阅读并同意才可以使用本应用",Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER,0,0);
				toast.show();
			}
		});

		TextView dialog_yes = view.findViewById(R.id.dialog_yes);
		dialog_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The agreement is stored before the dialog is dismissed, so showDialogYsxy will
				// not show it again.
				LocalTools.setLocalDataStr("ysxy", "true");
				if (alertd!=null)
				{
					alertd.dismiss();
				}
				Log.w(JNIHelper.getSdkConfig().adName,"showDialogYsxy: 同意隐私政策继续游戏 ");
			}
		});

		builder.setView(view);
		alertd =	builder.show();
		int orientation = JNIHelper.getScreenOrientation(_app);
		// In landscape the dialog height is fixed at 350 dp, and the width wraps its content.
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			alertd.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(_app,350));
		}
	}

	/**
	 * Maps each location to its config object. A repeated location keeps the later entry, and an
	 * entry without "location" throws, is caught, and stops the loop with earlier entries kept.
	 */
	public void initCustomBannerConfigs(){
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"初始化自定义banner配置！>>>>>> :");
		try{
			if(JNIHelper.isLocalConfigKey("custom_banner_configs")){
				JSONArray configs = JNIHelper.getLocalConfigJSONArray("custom_banner_configs");
				if(configs!=null){
					customBannerConfig = new HashMap<>();
					JSONObject itemJsb = null;
					for(int i=0;i<configs.length();i++){
						itemJsb = (JSONObject)configs.get(i);
						LogUtil.debug(JNIHelper.getSdkConfig().adName,"自定义banner配置 :"+itemJsb.toString());
						customBannerConfig.put(itemJsb.getString("location"),itemJsb);
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Each config needs "type", and "id" for known types. A missing key throws and is caught,
	 * leaving the entries already added.
	 */
	public void initIntersitialAdConfig(){
		try {
			JSONArray configs = JNIHelper.getLocalConfigJSONArray("interstitial_configs");
			LogUtil.debug(JNIHelper.getSdkConfig().adName,"initIntersitialAdConfig ");
			if (configs != null) {

				LogUtil.debug(JNIHelper.getSdkConfig().adName,"intersitial_configs >>>"+configs.toString());
				JSONObject jsonObject = null;
				String type = "" ;
				for (int i = 0; i < configs.length(); i++) {
					IntersitialAdEntity entity = new IntersitialAdEntity();
					jsonObject = configs.getJSONObject(i);
					type = jsonObject.getString("type");

					boolean isPoll = false;
					if(jsonObject.has("is_poll") && jsonObject.getBoolean("is_poll")){
						isPoll = true;
					}
					entity.type = type;
					entity.isPoll = isPoll;

					// A type other than native, default or video still adds an entity, but with no
					// ad object set on it.
					if (type.equals("native")) {
						entity.nativeInterstitialAd = new NativeIntersititialAd(this, (Activity) _app, jsonObject.getString("id"),i,isPoll);
					} else if (type.equals("default")) {
						entity.defaultInterstitalAd= new DefaultIntersititialAd(this, (Activity) _app, jsonObject.getString("id"),i,isPoll);
					} else if (type.equals("video")) {
						entity.intersititialRewardVideoAd =  new IntersititialRewardVideoAd(this, (Activity) _app, jsonObject.getString("id"),i,isPoll);
					}
					intersitialAdEntityList.add(entity);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Starts or continues the interstitial walk at showIndex.
	 */
	public void showIntersitialAdByConfigs(int showIndex){
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"showintersitialAdByConfigs #index= "+showIndex +" #index < intersitialAdEntityList.size()="+ (showIndex < intersitialAdEntityList.size()));
		// Past the end of the list, or on an empty list, the failure events fire and
		// isShowInterstitial is cleared, so the next interstitial call can run.
		if (!intersitialAdEntityList.isEmpty() && showIndex < intersitialAdEntityList.size()) {
			intersitialAdEntityList.get(showIndex).showAd();
		} else {
			LogUtil.debug(JNIHelper.getSdkConfig().adName,"当次插屏广告所有配置请求失败！");
			JNIHelper.eventWithName(AdEventConfig.intersititial_error_all);
			JNIHelper.eventAd(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.AD_ID_REQUEST_FAIL);
			isShowInterstitial.set(false);
		}
	}

	/***
	 *
	 * @param showIndex 展示Banner//
	 */
	public void showBannerAdByConfigs(int showIndex){
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"showBannerAdByConfigs #index= "+showIndex +" #index < showBannerAdByConfigs.size()="+ (showIndex < bannerAdEntityList.size()));
		if (!bannerAdEntityList.isEmpty() && showIndex < bannerAdEntityList.size()) {
			// Entries with isLoop false are skipped by trying the next position. For example, with
			// isLoop false then true, index 0 moves on and index 1 is shown. isLoop is only
			// assigned when the config has "is_loop".
			if(bannerAdEntityList.get(showIndex).isLoop){
				bannerAdEntityList.get(showIndex).showAd(DensityUtil.dip2px(_app,nativeAdWidth),DensityUtil.dip2px(_app,nativeAdHeight));
			}else{
				LogUtil.debug(JNIHelper.getSdkConfig().adName,"当前Banner不做轮训！");
				showBannerAdByConfigs(showIndex + 1);
			}
		} else {
			JNIHelper.eventWithName(AdEventConfig.banner_error_all);
			LogUtil.debug(JNIHelper.getSdkConfig().adName,"当次Banner广告所有配置请求失败！");
		}
	}

	/***
	 * 延迟刷新顶部banner//
	 */
	private void delayRefreshToponBanner(){
		// Defaults to 15 seconds, for example 15000 ms. A configured 2.7 is truncated to 2 before
		// conversion, giving 2000 ms.
		double banner_refresh_time = 15;
		if(JNIHelper.isLocalConfigKey("banner_refresh_time")){
			banner_refresh_time = JNIHelper.getLocalConfigDouble("banner_refresh_time");
		}
		// 秒数先取整再换算毫秒
		showTopBannerTimerHandler.postDelayed(timerRunnable, (long) banner_refresh_time * 1000L);
	}

	//定时任务runnable
	private Runnable timerRunnable = new Runnable() {
		// Shows the first top banner config and schedules itself again, so the loop runs until
		// hideTopNativeBanner removes the pending callback.
		@Override
		public void run() {
			showTopBannerAdByConfigs(0);
			delayRefreshToponBanner();
		}
	};

	/**
	 * 展示原生顶部Banner
	 */
	public void showTopBannerAd() {
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"showTopBannerAd ");
		// The first caller shows a top banner at once and arms the timer, and later callers return
		// until the flag is cleared.
		if(topBannerIsShowIng.compareAndSet(false,true)){
			showTopBannerAdByConfigs(0);
			delayRefreshToponBanner();
		}
	}

	/**
	 * Shows the top banner at showIndex, or past the end sends the banner failure event.
	 */
	public void showTopBannerAdByConfigs(int showIndex){
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"showTopBannerAdByConfigs #index= "+showIndex +" #index < showBannerAdByConfigs.size()="+ (showIndex < bannerAdEntityList.size()));
		if (!topBannerAdEntityList.isEmpty() && showIndex < topBannerAdEntityList.size()) {
			topBannerAdEntityList.get(showIndex).showAd();
		} else {
			JNIHelper.eventWithName(AdEventConfig.banner_error_all);
			LogUtil.debug(JNIHelper.getSdkConfig().adName,"当次Banner广告所有配置请求失败！");
		}

	}

	/**
	 *
	 * @param id 展示指定ID的广告//
	 */
	public void showBannerById(String id){
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"展示指定ID的广告！ id:"+id);
		// Every entry whose id matches is shown, not just the first. No failure event is sent when
		// nothing matches.
		for(BannerAdEntity bannerAdEntity:bannerAdEntityList){
			if(bannerAdEntity.id.equals(id)){
				bannerAdEntity.showAd(DensityUtil.dip2px(_app,nativeAdWidth),DensityUtil.dip2px(_app,nativeAdHeight));
			}
		}
	}

	/**
	 * Each entry needs "type" and "id". Banners are built with false for the fourth argument, and
	 * "is_loop" only sets isLoop when it is present.
	 */
	public void initBannerAdConfig(){
		try {
			JSONArray configs = JNIHelper.getLocalConfigJSONArray("banner_configs");
			LogUtil.debug(JNIHelper.getSdkConfig().adName,"initBannerAdConfig ");
			if (configs != null) {

				LogUtil.debug(JNIHelper.getSdkConfig().adName,"banner_configs >>>"+configs.toString());
				JSONObject jsonObject = null;
				String type = "";
				for (int i = 0; i < configs.length(); i++) {
					BannerAdEntity entity = new BannerAdEntity();
					jsonObject = configs.getJSONObject(i);
					type = jsonObject.getString("type");
					entity.type = type;
					entity.id = jsonObject.getString("id");

					if (jsonObject.has("is_loop")){
						entity.isLoop = jsonObject.getBoolean("is_loop");
					}
					if (type.equals("native")) {
						entity.nativeBannerAd = new NativeBannerAd(this, (Activity) _app, jsonObject.getString("id"),false,i);
					} else if (type.equals("default")) {
						entity.defaultBannerAd= new DefaultBannerAd(this, (Activity) _app, jsonObject.getString("id"),false,i);
					}
					bannerAdEntityList.add(entity);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void initTopBannerAdConfig(){
		try {
			JSONArray configs = JNIHelper.getLocalConfigJSONArray("top_banner_configs");
			LogUtil.debug(JNIHelper.getSdkConfig().adName,"initTopBannerAdConfig ");
			if (configs != null) {

				LogUtil.debug(JNIHelper.getSdkConfig().adName,"banner_configs >>>"+configs.toString());
				for (int i = 0; i < configs.length(); i++) {

					// Top banner configs are plain id strings rather than objects, and every one
					// gets false for the fourth argument.
					topBannerAdEntityList.add(new TopNativeBanner(this, (Activity) _app, configs.getString(i),false,i));
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}



	/**
	 * Forwards to the listener set in init, so it throws NullPointerException if called before
	 * init.
	 */
	public void sendEvent(String name,String value){

		_iAdListeners.sendEvent(name,value);
	}

	/**
	 * 隐藏原生插屏广告
	 */
	public void hideNativeInterstitialAd(){

		LogUtil.debug(JNIHelper.getSdkConfig().adName,"hideNativeInterstitialAd");
		if(curNativeInterstitialAd != null){
			curNativeInterstitialAd.hideSelf();
		}
	}


	/**
	 * Resumes the interstitial walk at showIndex itself, showing the first entry there or later
	 * with isPoll true. For example, with isPoll false, true and index 0, entry 1 is shown. Past
	 * the end, the failure events fire and isShowInterstitial is cleared.
	 */
	public void interAdOnClose(int showIndex){
		if (!intersitialAdEntityList.isEmpty() && showIndex < intersitialAdEntityList.size()) {
			if(intersitialAdEntityList.get(showIndex).isPoll){
				intersitialAdEntityList.get(showIndex).showAd();
			}else {
				interAdOnClose(showIndex+1);
			}
		} else {
			LogUtil.debug(JNIHelper.getSdkConfig().adName,"当次插屏广告都有轮训完毕！");
			JNIHelper.eventWithName(AdEventConfig.intersititial_error_all);
			JNIHelper.eventAd(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.AD_ID_REQUEST_FAIL);
			isShowInterstitial.set(false);
		}
	}

	/**
	 * 展示开屏广告
	 */
	public void showLaunchAd(){
		// Builds one launch ad object per config entry, in config order, in a single pass. Unknown
		// types are skipped, and a malformed entry stops the pass with earlier objects already
		// created.
		if(JNIHelper.isLocalConfigKey("launch_ad_configs")){
			LogUtil.debug(JNIHelper.getSdkConfig().adName,"showLaunchAd >>> ");
			try {
				JSONArray configs = JNIHelper.getLocalConfigJSONArray("launch_ad_configs");
				LogUtil.debug(JNIHelper.getSdkConfig().adName,"showLaunchAd ");
				if (configs != null) {
					LogUtil.debug(JNIHelper.getSdkConfig().adName,"launch_ad_configs >>>"+configs.toString());
					JSONObject jsonObject = null;
					String type = "" ;
					String id = "";
					for (int i = 0; i < configs.length(); i++) {
						jsonObject = configs.getJSONObject(i);
						type = jsonObject.getString("type");
						id = jsonObject.getString("id");
						if (type.equals("native")) {
							new LaunchNativeInterAd(mActivity,id);
						} else if (type.equals("default")) {
							new LaunchInterAd(mActivity,id);
						} else if (type.equals("video")) {
							new LaunchVideoAd(mActivity,id);
						}else if (type.equals("splash")) {
							new LaunchSplashAd(mActivity,id);
						}
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

}
