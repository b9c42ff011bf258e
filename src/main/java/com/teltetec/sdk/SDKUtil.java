/*
 * Static entry points of the ad SDK. init creates the one AdDialogHandler, queues a splash request
 * on it and sets the repeating push alarm. Each ad request the handler serves then calls
 * prepareNextAd, which on a background thread picks the next promoted game from a remote list and
 * stores it for the following ad. The other methods open sharing, store pages or a link from the
 * manifest. init must come before sendShowPromoteDialogMessage and onDestroy, which use its
 * handler.
 */
package com.teltetec.sdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.teltetec.sdk.util.AppUtil;
import com.teltetec.sdk.util.ImageCacheUtil;
import com.teltetec.sdk.util.LogUtil;
import com.teltetec.sdk.util.PrepareNextAdCache;
import com.teltetec.sdk.vo.GameInfoItemVo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SDKUtil {
	/**
	 * Sent as the splash request's obj and autoboxed to the Long the handler casts back; it falls
	 * inside the auto-close range, so the splash closes after 3 s.
	 */
	private static final long SPLASH_TIME = 3000;
	/**
	 * 8 × 3,600,000 ms = 28,800,000 ms, used both as the delay to the first push and as the repeat
	 * period.
	 */
	static final long PUSH_INTERVAL = 8 * AlarmManager.INTERVAL_HOUR;
	private static final String MARKET_URL = "market://details?id=";
	private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";
	// Prepares one ad at a time, off the main thread.
	static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
	private static AdDialogHandler mAdDialogHandler;

	public static void init(Activity activity) {
		mAdDialogHandler = new AdDialogHandler(activity);
		// Queued rather than handled at once, so the splash check runs after the current onCreate
		// returns.
		mAdDialogHandler.obtainMessage(AdDialogHandler.SHOW_SPLASH_AD, SPLASH_TIME).sendToTarget();
		setPushAlarm(activity);
	}

	// The same request code replaces the alarm set at an earlier launch.
	private static void setPushAlarm(Context context) {
		Intent intent = new Intent(context, GameService.class)
				.setAction(context.getPackageName() + ".action.PUSH");
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC does not wake the device; a push that falls due during sleep is delivered at the
		// next wake.
		alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + PUSH_INTERVAL,
				PUSH_INTERVAL, pendingIntent);
	}

	// Stores the game after the prepared one in the promoted-game list, once its image is cached.
	public static void prepareNextAd(Activity activity) {
		final Context context = activity.getApplicationContext();
		EXECUTOR.execute(() -> {
			try {
				URL listUrl = new URL(getMetaData(context, "ad_list_url"));
				JSONArray list;
				try (InputStream in = listUrl.openStream()) {
					list = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				}
				GameInfoItemVo prepared = PrepareNextAdCache.getPrepareNextAd(context);
				int next = 0;
				// Each match moves next to the entry after the prepared game, wrapping at the end:
				// with 3 entries and the prepared game at index 2, next = (2 + 1) % 3 = 0. With no
				// prepared ad or no match, next stays 0; an empty list makes getJSONObject throw,
				// and the catch only logs it.
				for (int i = 0; prepared != null && i < list.length(); i++) {
					if (prepared.getPackageName().equals(list.getJSONObject(i).getString("packageName")))
						next = (i + 1) % list.length();
				}
				JSONObject item = list.getJSONObject(next);
				GameInfoItemVo gameInfoItemVo = new GameInfoItemVo(item.getString("packageName"),
						new URL(listUrl, item.getString("imgUrl")).toString());
				if (!ImageCacheUtil.existsCacheFileInSDCard(context, gameInfoItemVo.getImgUrl()))
					ImageCacheUtil.downloadToSDCard(context, gameInfoItemVo.getImgUrl());
				// Saved only after the image is on disk, so if the download throws, the earlier
				// prepared ad stays.
				PrepareNextAdCache.savePrepareNextAd(context, gameInfoItemVo);
				LogUtil.i("Next ad prepared: " + gameInfoItemVo.getPackageName());
			} catch (Exception e) {
				LogUtil.e("prepareNextAd failed: " + e);
			}
		});
	}

	private static String getMetaData(Context context, String name)
			throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA).metaData.getString(name);
	}

	public static void sendShowPromoteDialogMessage() {
		mAdDialogHandler.sendEmptyMessage(AdDialogHandler.SHOW_EXIT_AD);
	}

	public static void onPause() {
		if (mAdDialogHandler != null)
			mAdDialogHandler.onPause();
	}

	// Cleanup before exit: drops pending ad requests and closes the ad dialogs.
	public static void onDestroy(Activity activity) {
		mAdDialogHandler.removeCallbacksAndMessages(null);
		mAdDialogHandler.onPause();
	}

	public static void shareMe(Activity activity) {
		CharSequence appName = AppUtil.getAppName(activity);
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, appName)
				.putExtra(Intent.EXTRA_TEXT, appName + " " + STORE_URL + activity.getPackageName());
		activity.startActivity(Intent.createChooser(intent, appName));
	}

	public static void rateMe(Activity activity) {
		openMarket(activity, activity.getPackageName());
	}

	public static void moreGame(Activity activity) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(getMetaData(activity, "more_games_url"))));
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e(e.getMessage());
		}
	}

	static void openMarket(Activity activity, String packageName) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL + packageName)));
	}
}
