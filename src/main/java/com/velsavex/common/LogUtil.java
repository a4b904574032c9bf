package com.velsavex.common;

import android.util.Log;

public class LogUtil {
	/**
	 * Logs every part after the tag, joined by spaces, at debug level.
	 */
	public static void debug(String tag, Object... msgs) {
		StringBuilder sb = new StringBuilder();
		for (Object msg : msgs) {
			if (sb.length() > 0) sb.append(' ');
			sb.append(msg);
		}
		Log.d(tag, sb.toString());
	}
}
