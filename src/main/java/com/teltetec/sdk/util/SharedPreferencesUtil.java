/*
 * Keeps the SDK's private preferences file, which PrepareNextAdCache shares, and the push alarm's
 * saved last push time and message index.
 */
package com.teltetec.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
	private static final String PREFS_NAME = "teltetec_sdk";
	private static final String LAST_PUSH_TIME = "last_push_time";
	private static final String PUSH_MESSAGE_INDEX = "push_message_index";

	/**
	 * Package-private, so code outside this util package reaches the file only through these
	 * helpers.
	 */
	static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static long getLastPushTimeStamp(Context context) {
		// Returns 0 when nothing was saved yet, which is a time long past.
		return getPreferences(context).getLong(LAST_PUSH_TIME, 0);
	}

	public static void saveLastPushGameTimeStamp(Context context) {
		getPreferences(context).edit().putLong(LAST_PUSH_TIME, System.currentTimeMillis()).commit();
	}

	public static int getPushMessageIndex(Context context) {
		return getPreferences(context).getInt(PUSH_MESSAGE_INDEX, 0);
	}

	public static void savePushMessageIndex(Context context, int index) {
		getPreferences(context).edit().putInt(PUSH_MESSAGE_INDEX, index).commit();
	}
}
