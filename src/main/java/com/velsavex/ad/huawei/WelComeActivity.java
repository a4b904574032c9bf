/*
 * Runs the app's launch screen: it fills in the app name, version and icon, asks for consent to
 * the privacy terms, requests a remote config, and then either shows a Huawei splash ad or moves
 * straight on to YsxyActivity. Two tracks must both finish before anything moves on. One is the
 * config request, which ends in loadedConfig and sets isConfigLoaded. The other is the consent and
 * permission track, which ends in ysxyInitSuccess and sets isYsxyInitSuccess. Whichever finishes
 * second sees the other's flag and picks the next step from isOpenModel, while the compare-and-set
 * flags isAdShowed and isJumped let the ad load and the hand-off each happen at most once.
 */
package com.velsavex.ad.huawei;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.velsavex.Local.LocalTools;
import com.velsavex.common.DensityUtil;
import com.velsavex.common.EncryptUtil;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;
import com.velsavex.jni.AdParamUtil;
import com.velsavex.jni.JNIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class WelComeActivity extends Activity {
    /**
     * Milliseconds the splash ad gets, counted from the load request, before timeoutRunnable moves
     * on: 10 * 1000 = 10 seconds.
     */
    private static final int AD_TIMEOUT = 10 * 1000;
    SplashView splashAd = null;
    /**
     * Set only in loadedConfig, when the config has ad_mode equal to "open"; it decides between
     * showSplash and jumpToMainActivity.
     */
    boolean isOpenModel = false;
    /**
     * Starts empty, so lookups such as has("request_permissions_count") work before any reply
     * arrives. onSuccess replaces it first with the raw reply, then with the decrypted payload
     * when code is 0.
     */
    JSONObject versionConfig = new JSONObject();
    /**
     * Replaced in onCreate with the real orientation.
     */
    int ori = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Assigned only in showSplash; it stays null when no ad was requested, which is why onDestroy
     * checks it.
     */
    SplashView splashView = null;
    /**
     * Bound to the main looper, so timeoutRunnable runs on the UI thread, where startActivity and
     * finish are called.
     */
    Handler timeoutHandler = new Handler(Looper.getMainLooper());

    // 开屏是否展示
    AtomicBoolean isAdShowed = new AtomicBoolean(false);
    // 是否跳转主页
    AtomicBoolean isJumped = new AtomicBoolean(false);

    /**
     * Set by loadedConfig once the config reply, or its failure, has been handled.
     */
    private AtomicBoolean isConfigLoaded = new AtomicBoolean(false);
    /**
     * Set once by ysxyInitSuccess; its compare-and-set also keeps the SDK init calls from running
     * twice.
     */
    private AtomicBoolean isYsxyInitSuccess = new AtomicBoolean(false);

    /**
     * Posted by showSplash. If a load failure or a dismissal has already moved on, isJumped turns
     * this second jump into a log line only.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "开屏广告超时，跳转主界面");
            jumpToMainActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_splash_layout);
        // Read once here; both consent dialogs use it to cap their height in landscape.
        ori = getResources().getConfiguration().orientation;
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "requestConfig start >>");
        // Runs before the config request starts. If consent is already stored, this goes straight
        // to ysxyInitSuccess, which then waits for the config.
        showDialogYsxy();

        // The callbacks may arrive before or after consent. Every path (success, an error code, a
        // parse or decrypt exception, or onFail) ends in loadedConfig, so this gate always opens.
        AdParamUtil.requestConfig(this, new AdParamUtil.RequestListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    versionConfig = new JSONObject(data);

                    // Only a reply with code 0 is decrypted from its "data" field. Any other reply
                    // stays as versionConfig, and loadedConfig shows the ad only if that raw reply
                    // itself has ad_mode "open".
                    if (versionConfig.has("code") && versionConfig.getInt("code") == 0) {
                        //解密
                        String deStr = EncryptUtil.aesDecrypt(versionConfig.getString("data"),
                                "AES_KEY_PLACEHOLDER");
                        versionConfig = new JSONObject(deStr);

                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "requestConfig success>>", versionConfig.toString());
                    } else {
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "服务器请求失败，不请求权限！。");
                    }
                    loadedConfig();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that does not parse or decrypt opens the config gate like a failed
                    // request; without "ad_mode" in versionConfig, isOpenModel stays false.
                    loadedConfig();
                }
            }

            @Override
            public void onFail(int code) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "requestConfig onFail>>", code);
                loadedConfig();
            }
        });

        // Fills the header from the package's own label, version name and icon; if the package
        // lookup fails, the views are left as inflated.
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            TextView app_name = findViewById(R.id.app_name);
            app_name.setText(getResources().getString(packageInfo.applicationInfo.labelRes));

            TextView app_version = findViewById(R.id.app_version);
            app_version.setText(packageInfo.versionName);
            ImageView app_icon = findViewById(R.id.app_icon);
            app_icon.setImageDrawable(getResources().getDrawable(packageInfo.applicationInfo.icon));
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * The showSplash call is posted with runOnUiThread because this runs from the request
     * callbacks, and SplashView work belongs on the UI thread.
     */
    private void loadedConfig() {
        try {
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "loadedConfig>>", versionConfig.toString() + " #isYsxyInitSuccess:" + isYsxyInitSuccess.get());
            // Any other ad_mode value, or none, leaves isOpenModel false and the launch skips the
            // ad. The open state is also stored through LocalTools under "is_open_model".
            if (versionConfig.has("ad_mode") && versionConfig.getString("ad_mode").equals("open")) {
                isOpenModel = true;
                //保存开屏已启动的状态
                LocalTools.setLocalDataBool("is_open_model", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even when parsing failed, so the consent track is never left waiting.
        isConfigLoaded.set(true);
        // If consent is not done yet, nothing happens here; ysxyInitSuccess will later see
        // isConfigLoaded and make the same choice.
        if (isYsxyInitSuccess.get()) {
            // 展示开屏广告
            if (isOpenModel) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSplash();
                    }
                });
            } else {
                jumpToMainActivity();
            }
        }
    }

    /**
     * Loads the splash ad into the layout's SplashView and arms the timeout. The first call wins
     * the isAdShowed compare-and-set, and later calls only log.
     */
    private void showSplash() {
        printLog("showSplash >>>" + isAdShowed.get());
        if (isAdShowed.compareAndSet(false, true)) {
            // The slot id comes from local config under "splash_pos_id" and is reported again with
            // the show event.
            String unitId = JNIHelper.getLocalConfigStr("splash_pos_id");
            AdParam adParam = new AdParam.Builder().build();

            JNIHelper.eventWithName("开屏广告-调用");
            SplashView.SplashAdLoadListener loadListener = new SplashView.SplashAdLoadListener() {
                @Override
                public void onAdLoaded() {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "开屏广告请求成功：");
                    JNIHelper.eventWithName("开屏广告-请求成功");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "开屏广告获取失败： #errorCode" + errorCode);
                    JNIHelper.eventWithName("开屏广告-请求失败");
                    // A load failure, a dismissal and the timeout are the three ways out of the
                    // splash; each one goes through the isJumped guard.
                    jumpToMainActivity();
                }

                @Override
                public void onAdDismissed() {
                    jumpToMainActivity();
                }
            };

            splashView = findViewById(R.id.splash_ad_view);
            splashView.setAudioFocusType(1);
            SplashAdDisplayListener adDisplayListener = new SplashAdDisplayListener() {
                @Override
                public void onAdShowed() {
                    JNIHelper.eventAdWithObj(YouZhiAdType.SPLASH, YouzhiAdStatus.SHOW_SUCCESS,
                            new AdEventParameter(unitId));
                    JNIHelper.eventWithName("开屏广告-展示成功");
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "开屏展示成功：");
                    // Hides the app name and icon block once the ad is on screen.
                    findViewById(R.id.logo_area).setVisibility(View.GONE);
                }

                @Override
                public void onAdClick() {
                    JNIHelper.eventWithName("开屏广告-点击");
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "开屏点击成功：");
                }
            };
            splashView.setAdDisplayListener(adDisplayListener);

            // The ad is always requested in portrait, whatever ori holds.
            splashView.load(unitId, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, adParam, loadListener);
            JNIHelper.eventWithName("开屏广告-发起请求");
            printLog("开屏广告-发起请求 #id:" + unitId);

            // Clears any earlier timeout before arming a new one, so at most one is pending.
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler.postDelayed(timeoutRunnable, AD_TIMEOUT);
        }
    }

    /**
     * Starts YsxyActivity and finishes this one. isJumped lets only the first caller through,
     * whether that is a config without an ad, a load failure, a dismissal or the timeout.
     */
    private void jumpToMainActivity() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "跳转隐私页面" + isJumped.get());
        if (isJumped.compareAndSet(false, true)) {
            startActivity(new Intent(this, YsxyActivity.class));
            WelComeActivity.this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad view if showSplash ran, and drops a pending timeout so it cannot fire
        // after the activity is gone.
        if (splashView != null) {
            splashView.destroyView();
        }
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStop() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "SplashActivity onStop.");
        super.onStop();
    }


    // 用户协议与隐私政策  -----

    private AlertDialog alertd = null;
    /**
     * Reassigned by each preference helper below, so these fields point at whichever file was
     * opened last.
     */
    SharedPreferences sPreferences = null;
    SharedPreferences.Editor editor = null;
    //退出游戏
    private AlertDialog exitAlert = null;

    /**
     * Shows the consent dialog unless consent is already stored. Agreeing stores consent and,
     * above API 22, goes through the permission check. At API 22 and below, or if that step
     * throws, agreeing goes straight to ysxyInitSuccess. Declining opens the exit dialog instead.
     */
    public void showDialogYsxy() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "显示用户隐私协议弹窗>> 本地缓存>>", getysxydata());
        if (!getysxydata()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The dialog can't be cancelled or closed by an outside touch, so one of its buttons
            // is the only way out.
            builder.setCancelable(false);
            View myview = getLayoutInflater().inflate(R.layout.ysxy_layout, null);
            TextView text5 = myview.findViewById(R.id.text5);
            TextView dialog_no = myview.findViewById(R.id.dialog_no);

            //隐私政策
            text5.setClickable(true);
            text5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty type is passed for the privacy policy link and "userText" for the
                    // user agreement link; WebActivity receives it as "jumpType".
                    showYsxy("");
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "显示用户隐私协议弹窗>>  查看隐私政策");
                }
            });

            //用户协议政策
            TextView userText = myview.findViewById(R.id.userText);
            userText.setClickable(true);
            userText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showYsxy("userText");
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "showDialogYsxy: 查看用户协议 ");
                }
            });

            //退出游戏界面
            dialog_no.setClickable(true);
            dialog_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCheckOutDialogView();
                }
            });

            Button dialog_yes = myview.findViewById(R.id.dialog_yes);
            dialog_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveysxydata(true);
                    try {
                        alertd.dismiss();
                        // LOLLIPOP_MR1 is API 22, so runtime permissions are checked only from API
                        // 23 on, where the platform requires them.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            checkAndRequestPermissions();
                        } else {
                            ysxyInitSuccess();
                        }
                    } catch (Exception e) {
                        ysxyInitSuccess();
                        e.printStackTrace();
                    }
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "显示用户隐私协议弹窗>>  同意隐私政策继续游戏");
                }
            });

            builder.setView(myview);
            alertd = builder.show();
            alertd.setCanceledOnTouchOutside(false);
            // In landscape the dialog height is capped at 350dp so it fits the shorter screen.
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                alertd.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(this, 350));
            }
        } else {
            ysxyInitSuccess();
        }
    }

    /**
     * Stores the answer under "isMarried" in "ysxy_config". commit writes synchronously, so
     * getysxydata sees the new value at once and on later launches.
     */
    public void saveysxydata(boolean check) {
        sPreferences = getSharedPreferences("ysxy_config", MODE_PRIVATE);
        editor = sPreferences.edit();
        editor.putBoolean("isMarried", check);
        editor.commit();
    }

    /**
     * Returns false until consent has been stored as true, which includes the first launch.
     */
    public boolean getysxydata() {
        sPreferences = getSharedPreferences("ysxy_config", MODE_PRIVATE);
        return sPreferences.getBoolean("isMarried", false);
    }

    //显示隐私协议
    private void showYsxy(String type) {
        Intent intent_web = new Intent(this, WebActivity.class);
        intent_web.putExtra("jumpType", type);
        startActivity(intent_web);
    }

    /**
     * Opens after declining, closing the consent dialog first. Its close icon reopens the consent
     * dialog, and its decline button stores false and finishes. Its agree button takes the same
     * path as agreeing in the first dialog.
     */
    public void showCheckOutDialogView() {
        if (alertd != null) {
            alertd.dismiss();
        }
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "showCheckOutDialogView！>>>>>");
        AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);
        View myview = getLayoutInflater().inflate(R.layout.ysxy_exit_layout, null);
        ImageView image = myview.findViewById(R.id.close_check_out);

        image.setClickable(true);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitAlert != null) {
                    exitAlert.dismiss();
                }

                showDialogYsxy();
            }
        });

        TextView dialog_no = myview.findViewById(R.id.dialog_no);

        dialog_no.setClickable(true);
        dialog_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveysxydata(false);
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "显示用户隐私协议弹窗>>  不同意隐私政策 退出游戏");
                // Finishing here ends the launch without reaching ysxyInitSuccess, so none of the
                // SDKs are initialised.
                WelComeActivity.this.finish();
            }
        });

        Button dialog_yes = myview.findViewById(R.id.dialog_yes);
        dialog_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clickable is cleared on the first tap, so repeated taps don't store consent or
                // request permissions twice.
                if (!dialog_yes.isClickable()) {
                    return;
                }

                dialog_yes.setClickable(false);
                saveysxydata(true);
                try {
                    exitAlert.dismiss();
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        checkAndRequestPermissions();
                    } else {
                        ysxyInitSuccess();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "显示用户隐私协议弹窗>>  同意隐私政策继续游戏");
            }
        });

        exitDialog.setView(myview);
        exitAlert = exitDialog.show();
        exitAlert.setCanceledOnTouchOutside(false);
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            exitAlert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(this, 350));
        }
    }

    /**
     * End of the consent track. The SDK, statistics and Huawei ad inits run only on the first
     * call. Every call then checks isConfigLoaded and, if the config is in, shows the ad or hands
     * off.
     */
    private void ysxyInitSuccess() {
        if (isYsxyInitSuccess.compareAndSet(false, true)) {
            //初始化sdk
            JNIHelper.InitYouWanSDK(this);
            //初始化统计
            JNIHelper.initStatics(this);

            //华为
            HwAds.init(this);
        }

        LogUtil.debug(JNIHelper.getSdkConfig().adName, "ysxyInitSuccess >>>> #isConfigLoaded=" + isConfigLoaded.get());
        if (isConfigLoaded.get()) {
            // 展示开屏广告
            if (isOpenModel) {
                showSplash();
            } else {
                jumpToMainActivity();
            }
        }
    }


    // 动态权限请求   -----
    private List<String> mNeedRequestPMSList = new ArrayList<>();
    /**
     * Passed to ActivityCompat.requestPermissions; onRequestPermissionsResult continues the launch
     * for any result it receives.
     */
    private final int REQUEST_PERMISSIONS_CODE = 100;

    /**
     * Counts this attempt before asking, so the next launch's limit check includes it. It then
     * shows the request_promiss_alert view and asks for everything in mNeedRequestPMSList at once.
     */
    private void requestPermissions() {
        saveRequestPermissionsCount();
        String[] needPermissionList = new String[mNeedRequestPMSList.size()];
        mNeedRequestPMSList.toArray(needPermissionList);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.request_promiss_alert).setVisibility(View.VISIBLE);
            }
        });
        ActivityCompat.requestPermissions(this, needPermissionList, REQUEST_PERMISSIONS_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission request ends here, whatever was granted: the launch goes on.
        findViewById(R.id.request_promiss_alert).setVisibility(View.GONE);
        ysxyInitSuccess();
    }

    /**
     * Each call adds one to the stored count; for example, a stored 2 becomes 3.
     */
    public void saveRequestPermissionsCount() {
        sPreferences = getSharedPreferences("request_permissions_count", MODE_PRIVATE);

        int count = getRequestPermissionsCount();
        count++;

        editor = sPreferences.edit();
        editor.putInt("count", count);
        editor.commit();
    }

    /**
     * Returns 0 when nothing has been stored yet.
     */
    public int getRequestPermissionsCount() {
        sPreferences = getSharedPreferences("request_permissions_count", MODE_PRIVATE);

        return sPreferences.getInt("count", 0);
    }

    /**
     * Collects missing phone-state and storage permissions. It asks only when something is missing
     * and the config's request_permissions_count is above the stored attempt count; a limit of 2
     * with 2 attempts stored skips the request. If the config hasn't arrived yet, versionConfig
     * has no limit and the request is skipped. Every path except the request itself goes straight
     * to ysxyInitSuccess.
     */
    private void checkAndRequestPermissions() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "checkAndRequestPermissions >>>>");
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (mNeedRequestPMSList.size() != 0) {
            if (versionConfig.has("request_permissions_count")) {
                try {
                    int count = versionConfig.getInt("request_permissions_count");
                    int cacheCount = getRequestPermissionsCount();
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, ">>>request_permissions_count" + count + " #cacheCount=" + cacheCount);
                    if (cacheCount >= count) {
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "服务器配置请求权限的次数达到，不进行权限！。");
                        ysxyInitSuccess();
                        return;
                    }
                    // This branch does not call ysxyInitSuccess; the flow continues in
                    // onRequestPermissionsResult, after the permission request.
                    requestPermissions();
                } catch (Exception e) {
                    ysxyInitSuccess();
                }
            } else {
                ysxyInitSuccess();
            }
        } else {
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "权限都已经有了，那么直接调用SDK请求广告。");
            ysxyInitSuccess();
        }
    }


    /**
     * Logs under the SDK config's ad name, the same tag the other log calls here use.
     */
    private void printLog(String content) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, content);
    }
}
