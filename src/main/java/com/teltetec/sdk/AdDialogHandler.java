/*
 * Runs on an activity's handler and shows a splash or exit ad dialog built from the ad that
 * PrepareNextAdCache holds for that activity. After either message it calls SDKUtil.prepareNextAd
 * so that a later request gets a freshly prepared ad. Both dialogs are kept in fields so onPause
 * can dismiss whichever one is showing.
 */
package com.teltetec.sdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.kidsmobi.mermaidbubble.R;
import com.teltetec.sdk.util.ImageCacheUtil;
import com.teltetec.sdk.util.LogUtil;
import com.teltetec.sdk.util.PrepareNextAdCache;
import com.teltetec.sdk.vo.GameInfoItemVo;

import java.util.Timer;
import java.util.TimerTask;

public class AdDialogHandler extends Handler {
	private Activity mActivity;
	private SplashAdDialog splashAdDialog;
	private ExitAdDialog exitAdDialog;
	public static final int SHOW_SPLASH_AD = 1001;// 显示开屏广告
	public static final int SHOW_EXIT_AD = 1002;// 显示退出广告

	public AdDialogHandler(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case SHOW_SPLASH_AD:
			LogUtil.i("--Splash Ad--");
			// SHOW_SPLASH_AD needs obj to be a Long delay in milliseconds; any other type throws
			// ClassCastException here.
			long splashTime = (Long) msg.obj;
			splashAd(splashTime);
			SDKUtil.prepareNextAd(mActivity);
			break;
		case SHOW_EXIT_AD:
			LogUtil.i("--Show Exit Ad--");
			showExitAd();
			SDKUtil.prepareNextAd(mActivity);
			break;
		default:
			LogUtil.e("---");
			break;
		}
	}

	/**
	 * No dialog is shown in landscape, or when there is no prepared ad or its image file is not in
	 * the local cache.
	 */
	private void splashAd(long splashTime) {
		int orientation = mActivity.getResources().getConfiguration().orientation;
		boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
		if (isLandscape) {
			return;
		}
		GameInfoItemVo gameInfoItemVo = PrepareNextAdCache
				.getPrepareNextAd(mActivity);
		String imgUrl = null;
		if (gameInfoItemVo != null)
			imgUrl = gameInfoItemVo.getImgUrl();
		if (imgUrl == null
				|| !ImageCacheUtil.existsCacheFileInSDCard(mActivity, imgUrl)) {
			LogUtil.i("Not have splash ad");
			return;
		}
		splashAdDialog = new SplashAdDialog(mActivity,
				R.style.dialog_splash, gameInfoItemVo);
		splashAdDialog.show();
		// Auto-close runs only for delays of 1 to 6999 ms; for example, 3000 closes the dialog
		// after three seconds, while 0, a negative value or 7000 and above leave it open until it
		// is dismissed or onPause runs.
		if (splashTime > 0 && splashTime < 7000) {
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					// The task cancels its own timer so the timer thread ends after this single
					// run.
					timer.cancel();
					if (splashAdDialog != null && splashAdDialog.isShowing()) {
						splashAdDialog.dismiss();
						LogUtil.i("Auto close SplashAdDialog!");
					} else {
						LogUtil.i("SplashAdDialog already close!");
					}
				}
			};
			timer.schedule(task, splashTime);
		}
	}

	/**
	 * With no prepared ad, exit skips the dialog: it runs SDK cleanup, finishes the activity and
	 * kills the process.
	 */
	private void showExitAd() {
		GameInfoItemVo gameInfoItemVo = PrepareNextAdCache.getPrepareNextAd(mActivity);
		if (gameInfoItemVo != null) {
			exitAdDialog = new ExitAdDialog(mActivity,
					R.style.dialog_splash, gameInfoItemVo);
			exitAdDialog.show();
		} else {
			SDKUtil.onDestroy(mActivity);
			mActivity.finish();
			Process.killProcess(Process.myPid());
		}
	}

	public void onPause() {
		if (exitAdDialog != null && exitAdDialog.isShowing())
			exitAdDialog.dismiss();
		if (splashAdDialog != null && splashAdDialog.isShowing())
			splashAdDialog.dismiss();
	}
}
