package com.velsavex.common;

import android.content.Context;

public class DensityUtil {
	/**
	 * dp to pixels. Negative values are the layout constants MATCH_PARENT (-1) and WRAP_CONTENT
	 * (-2), which callers pass through here, so they come back unchanged.
	 */
	public static int dip2px(Context context, float dpValue) {
		if (dpValue < 0) return (int) dpValue;
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
