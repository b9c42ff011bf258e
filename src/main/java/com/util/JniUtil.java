/*
 * Links a native game engine with the Java side. init stores the activity, creates the instance
 * that getOpen returns and calls native callGameInit. The instance methods jniCall and jniCallRank
 * dispatch action codes to sharing, rating, ads, more-games and leaderboard helpers. onPause and
 * onResume forward lifecycle changes as state codes. isGaming ties the two dispatchers together:
 * an ad action sets it, so the next rank action submits a score instead of showing the
 * leaderboard.
 */
package com.util;

import com.kidsmobi.mermaidbubble.MainActivity;
import com.teltetec.gpgame.GameHelperApi;
import com.teltetec.sdk.SDKUtil;
import com.teltetec.sdk.util.LogUtil;
import com.topgame.sdk.ad.LoopFullAd;

public class JniUtil {

	private static final int ACTION_SHARE = 1100;
	private static final int ACTION_RATE = 1201;
	private static final int ACTION_EXIT = 1301;
	private static final int ACTION_EXIT_BACK = 1302;
	private static final int ACTION_PAUSE = 2000;
	private static final int ACTION_AD_RESULT = 2001;
	private static final int ACTION_MORE = 2002;
	private static final int ACTION_TO_APP = 2003;
	private static final int ACTION_RANK = 3000;
	private static MainActivity mActivity;
	/**
	 * Set by the pause and ad actions and cleared after one score submission.
	 */
	private static boolean isGaming = false;

	// 初始化游戏
	private static native void callGameInit(String packageName, String metaData);

	public static native void callGameStart();

	private static native void callC(int success);

	public static native void callCJson(int success, int bookId);

	/**
	 * state PAUSE
	 */
	static final int STATE_PAUSE = 10;
	/**
	 * state RESUME
	 */
	static final int STATE_RESUME = 20;

	public static native void callActState(int state);

	/**
	 * Stays null until init runs, so getOpen returns null before then.
	 */
	static JniUtil util;

	public void jniCall(int action) {
		LogUtil.i("jniCall > action:" + action);
		switch (action) {
		case ACTION_SHARE:
			SDKUtil.shareMe(mActivity);
			break;
		case ACTION_RATE:
			SDKUtil.rateMe(mActivity);
			break;
		case ACTION_EXIT:
			SDKUtil.sendShowPromoteDialogMessage();
			break;
		case ACTION_PAUSE:
		case ACTION_AD_RESULT:
			isGaming = true;
			LoopFullAd.showLoopInterstitialAd();
			break;
		case ACTION_TO_APP:
			callGameStart();
			break;
		case ACTION_MORE:
			SDKUtil.moreGame(mActivity);
			break;
		// Codes without a case, such as ACTION_EXIT_BACK, only log here.
		default:
			LogUtil.i("---");
		}

	}

	public void jniCallRank(int action, int score, int score1, int score2) {
		LogUtil.i("paramInt1:" + action
				+ ";jniCallRank > score:" + score + "  score1:" + score1
				+ "  score2:" + score2);
		switch (action) {
		case ACTION_RANK:
			// For example, after action 2001, action 3000 with score 120 submits 120 and clears
			// the flag, and a second 3000 then shows the leaderboard. score1 and score2 are only
			// logged.
			if (isGaming) {
				GameHelperApi.submitLeaderboardDefaultByInt(score);
				isGaming = false;
			} else {
				GameHelperApi.showLeaderboardById();
			}
			break;
		default:
			break;
		}
	}

	public void callPay(int action) {
		LogUtil.i("callPay > action:" + action);
	}

	public static Object getOpen() {
		LogUtil.i("Cocos2dJNI");
		return util;
	}

	public static void init(MainActivity mainActivity) {
		mActivity = mainActivity;
		util = new JniUtil();

		// The metadata argument is the four-letter string "null", not a Java null.
		callGameInit(mActivity.getPackageName(), "null");
	}

	public static void onPause() {
		callActState(STATE_PAUSE);
	}

	public static void onResume() {
		callActState(STATE_RESUME);
	}

	public static void callJni(String msg) {
		LogUtil.i(msg);
	}
}
