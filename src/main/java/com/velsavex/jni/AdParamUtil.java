package com.velsavex.jni;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.velsavex.common.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdParamUtil {
	public interface RequestListener {
		void onSuccess(String data);

		void onFail(int code);
	}

	/**
	 * GETs the remote config at local config "config_url" for this app's package, off the main
	 * thread. The body goes to onSuccess; a non-200 status gives onFail(status), a failed request
	 * onFail(-1). Both are called on the main thread.
	 */
	public static void requestConfig(Activity activity, RequestListener listener) {
		String url = Uri.parse(JNIHelper.getLocalConfigStr("config_url")).buildUpon()
				.appendQueryParameter("package", activity.getPackageName()).build().toString();
		Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			int code = -1;
			String body = null;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				code = conn.getResponseCode();
				if (code == 200) {
					try (InputStream in = conn.getInputStream()) {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] buf = new byte[4096];
						for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
						body = out.toString("UTF-8");
					}
				}
				conn.disconnect();
			} catch (Exception e) {
				LogUtil.debug(JNIHelper.getSdkConfig().adName, "requestConfig error", e.toString());
				code = -1;
			}
			int failCode = code;
			String data = body;
			main.post(() -> {
				if (data != null) listener.onSuccess(data);
				else listener.onFail(failCode);
			});
		}).start();
	}
}
