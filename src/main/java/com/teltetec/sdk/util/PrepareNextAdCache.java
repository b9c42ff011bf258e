/*
 * Stores the prepared game as two preference entries, its package name and its image URL, which
 * are read back together as one GameInfoItemVo.
 */
package com.teltetec.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.teltetec.sdk.vo.GameInfoItemVo;

/**
 * The promoted game prepared for the next splash or exit ad, kept across restarts.
 */
public class PrepareNextAdCache {
	private static final String PACKAGE_NAME = "next_ad_package_name";
	private static final String IMG_URL = "next_ad_img_url";

	public static GameInfoItemVo getPrepareNextAd(Context context) {
		SharedPreferences prefs = SharedPreferencesUtil.getPreferences(context);
		String packageName = prefs.getString(PACKAGE_NAME, null);
		// The package name alone decides whether an ad exists; a missing image URL still yields an
		// object, with a null URL.
		if (packageName == null)
			return null;
		return new GameInfoItemVo(packageName, prefs.getString(IMG_URL, null));
	}

	public static void savePrepareNextAd(Context context, GameInfoItemVo gameInfoItemVo) {
		SharedPreferencesUtil.getPreferences(context).edit()
				.putString(PACKAGE_NAME, gameInfoItemVo.getPackageName())
				.putString(IMG_URL, gameInfoItemVo.getImgUrl()).commit();
	}
}
