package com.velsavex.jni;

import android.app.Application;

import com.velsavex.ad.huawei.HuaweiAd;

/**
 * The manifest's application: creates the ad module and hands it the application.
 */
public class MyApplication extends Application {
	public static MyApplication myApplication;

	@Override
	public void onCreate() {
		super.onCreate();
		myApplication = this;
		JNIHelper.huaweiAd = new HuaweiAd();
		JNIHelper.huaweiAd.doApplication(this);
	}
}
