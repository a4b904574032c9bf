/*
 * Static getters and setters over one private SharedPreferences file, looked up again through
 * MyApplication.myApplication on every call, so that field must be set before first use. The ad
 * classes use it to record the "splash_time" timestamp.
 */
package com.velsavex.Local;

import android.content.Context;
import android.content.SharedPreferences;

import com.velsavex.jni.MyApplication;

/**
 * The module's local data, kept in one SharedPreferences file. Absent values read false, 0 and "".
 */
public class LocalTools {
	private static SharedPreferences prefs() {
		return MyApplication.myApplication.getSharedPreferences("local_data", Context.MODE_PRIVATE);
	}

	public static boolean getLocalDataBool(String key) {
		return prefs().getBoolean(key, false);
	}

	public static void setLocalDataBool(String key, boolean value) {
		// apply() updates the in-memory values at once and writes to disk in the background, so a
		// read right after the write already sees the new value.
		prefs().edit().putBoolean(key, value).apply();
	}

	public static long getLocalDataLong(String key) {
		return prefs().getLong(key, 0L);
	}

	public static void setLocalDataLong(String key, long value) {
		prefs().edit().putLong(key, value).apply();
	}

	public static String getLocalDataStr(String key) {
		return prefs().getString(key, "");
	}

	public static void setLocalDataStr(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}
}
