/*
 * Logs info, debug and error lines under one tag; String.valueOf turns a null message into the
 * text null.
 */
package com.teltetec.sdk.util;

import android.util.Log;

public class LogUtil {
	public static final String TAG = "TeltetecSDK";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
