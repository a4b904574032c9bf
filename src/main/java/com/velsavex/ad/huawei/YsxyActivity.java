package com.velsavex.ad.huawei;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.jos.games.Games;
import com.velsavex.Local.LocalTools;
import com.velsavex.common.LogUtil;
import com.velsavex.jni.JNIHelper;

public class YsxyActivity extends Activity {
	private Activity mActivity;
	public String name = "HuaweiAd";
	public long startTime = 0;
	/**
	 * Read once in onCreate; landscape selects the landscape layout, and any other value selects
	 * the portrait one.
	 */
	int ori = Configuration.ORIENTATION_PORTRAIT;
	boolean isInitHuawei = true;
	/**
	 * Set by the first jumpSplashActivity call; the clean-data close callback reads it to learn
	 * that a jump was held back.
	 */
	boolean isJump = false;
	boolean isLogin = false;
	/**
	 * Incremented on each permission result and only logged.
	 */
	int requestPermissionsCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		startTime = System.currentTimeMillis();
		ori = mActivity.getResources().getConfiguration().orientation;
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.welcome_landscap_layout);
		} else {
			setContentView(R.layout.welcome_layout);
		}
		fadeIn(findViewById(R.id.mainlayout));

		TextView copyRight = findViewById(R.id.copyRight);
		TextView registerNum = findViewById(R.id.registerNum);
		String copyRightStr = "示例软件工作室";
		if (JNIHelper.isLocalConfigKey("copyright_owner")) {
			copyRightStr = JNIHelper.getLocalConfigStr("copyright_owner");
		}
		String registerNumStr = "";
		if (JNIHelper.isLocalConfigKey("register_num")) {
			registerNumStr = JNIHelper.getLocalConfigStr("register_num");
		}

		String copyRightString = copyRight.getText().toString().replace("name", copyRightStr);
		copyRight.setText(copyRightString);

		String registerNumString = registerNum.getText().toString().replace("num", registerNumStr);
		registerNum.setText(registerNumString);

		printLog(copyRightStr + ">>软著>>" + registerNumStr);
		ImageView ysImageView = findViewById(R.id.yesold);
		// Only ages 8, 12, 16 and 18 have a drawable; any other value or a missing key leaves the
		// layout's image unchanged.
		if (JNIHelper.isLocalConfigKey("suitable_age")) {
			int suitableAge = JNIHelper.getLocalConfigInt("suitable_age");
			if (suitableAge == 12) {
				ysImageView.setImageResource(R.drawable.ys_12);
			} else if (suitableAge == 16) {
				ysImageView.setImageResource(R.drawable.ys_16);
			} else if (suitableAge == 8) {
				ysImageView.setImageResource(R.drawable.ys_8);
			} else if (suitableAge == 18) {
				ysImageView.setImageResource(R.drawable.ys_18);
			}
		}
		JNIHelper.eventWithName("Android-隐私协议页面-进入");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {// 9.0的刘海屏适配
			WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
			// Lets the window draw into the display cutout along the short edges.
			layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(layoutParams);
		}


		findViewById(R.id.btn_cleanData).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closing the window opens the main activity only if a jump was already attempted;
				// otherwise this screen stays.
				CleanDataWindow.getInstance(mActivity).showWindow(new CleanDataWindow.CleanDataCloseCallBack() {
					@Override
					public void closeCallBack() {
						// 清除数据窗口关闭
						if (isJump) {
							JNIHelper.curActivityToActivity(
									mActivity,
									JNIHelper.getLocalConfigStr("main_activity_class_path")
							);
						}

					}
				});
			}
		});
	}

	/**
	 * 初始化华为SDK
	 */
	private void initHuawei() {
		// 检查应用更新
		HuaweiInitManager.getInstance().checkAppUpdate(this);
		HuaweiInitManager.getInstance().init(this, new HuaweiInitManager.HuaweiInitCallback() {
			@Override
			public void onInitSuccess() {
				printLog("华为SDK初始化成功");
				// Success skips the splash activity and goes straight to the main activity class
				// named in local config.
				JNIHelper.curActivityToActivity(
						mActivity,
						JNIHelper.getLocalConfigStr("main_activity_class_path")
				);
			}

			@Override
			public void onInitFailure(String error) {
				printLog("华为SDK初始化失败：" + error);
				// 重试
				MsgUtils.getInstance().showMsg(mActivity,error, new MsgUtils.MessageAlertInterface() {
					@Override
					public void onMessageAlertCloseListener() {
						initHuawei();
					}
				});

			}

			@Override
			public void onNeedExit() {
				printLog("需要退出应用");
				finish();
				// finish alone would leave the process alive; System.exit(0) ends it.
				System.exit(0);
			}
		});
	}

	private void printLog(String msg) {
		LogUtil.debug(JNIHelper.getSdkConfig().adName, msg);
	}

	/**
	 * 隐藏浮标
	 */
	public void hideFloatWindow() {
		// 隐藏浮标
		Games.getBuoyClient(mActivity).hideFloatWindow();
		printLog("hideFloatWindow >>>>>>>>>>>");
	}

	/**
	 * 跳转
	 */
	public void jumpSplashActivity() {
		printLog("jumpSplashActivity >>>>>>>>>>>" + (System.currentTimeMillis() - startTime) / 1000);


		// Elapsed time is in whole seconds, so 1999 ms counts as 1 and takes this branch, while
		// 2000 ms counts as 2 and skips it.
		if ((System.currentTimeMillis() - startTime) / 1000 < 2) {
			try {
				Thread.sleep(1);
			} catch (Exception e) {
			}
		}

		// Only the first call navigates; the flag stays set even when goSplashActivity returns
		// early for the clean-data window.
		if (!isJump) {
			isJump = true;
			goSplashActivity();
		}

	}

	/**
	 * 进入开屏页
	 */
	public void goSplashActivity() {
		// While the clean-data window is shown, nothing starts here; with isJump already true, its
		// close callback then opens the main activity instead.
		if (CleanDataWindow.getInstance(mActivity).isShow()) {
			return;
		}
		Intent intent = new Intent(mActivity, SplashAdShowActivity.class);
		mActivity.startActivity(intent);
		mActivity.finish();
		JNIHelper.eventWithName("Android-隐私协议页面-结束");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The game buoy is hidden whenever this screen is paused, including when it is left for
		// the next screen.
		hideFloatWindow();
	}

	public void closeLoadingDialog() {
		JNIHelper.hideLoadingView(mActivity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		printLog("Huawei onActivityResult>>>>>requestCode=" + requestCode);
		// Results go only to the Huawei init manager; super is not called.
		HuaweiInitManager.getInstance().handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		requestPermissionsCount++;
		printLog("onRequestPermissionsResult onRequestPermissionsResult=" + requestPermissionsCount);
		// The permission prompt view is hidden after every result, whatever was granted.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				findViewById(R.id.request_promiss_alert).setVisibility(View.INVISIBLE);
			}
		});

		printLog("权限请求完毕>>>>>>");


	}

	@Override
	protected void onResume() {
		super.onResume();
		printLog("onResume isLogin：" + isLogin);
	}


	private void fadeIn(View view) {
		view.setAlpha(0f);
		view.animate().alpha(1f).setDuration(2000).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Runs once the 2000 ms fade-in ends. With the local "is_open_model" flag set it
				// skips the Huawei SDK and goes to the splash page (or, while the clean-data window
				// is open, leaves that to the window's close callback).
				if (LocalTools.getLocalDataBool("is_open_model")) {
					jumpSplashActivity();
				} else {
					initHuawei();
				}
			}
		});
	}
}
