package com.app.utils;

import android.text.TextUtils;

public class ParseUtils {
	/**
	 * 将字符串转换为int，失败时返回0
	 * @param expr 值
	 * @return 值
	 */
	public static int parseIntSafe(String expr) {
		if(!TextUtils.isEmpty(expr)) {
			try {
				// Accepts decimal ints only. null, "", "1.5" or out-of-range values give 0.
				return Integer.valueOf(expr);
			} catch(NumberFormatException e) { }
		}
		return 0;
	}
}
