/*
 * Wraps one shared GameHelper in static methods for Google Play Games sign-in, achievements and
 * leaderboards. initGameHelper must run first: it checks that the Google Play services package is
 * installed, stores the activity and listener, then creates and sets up the helper. Until then
 * most wrappers do nothing or return a fallback value. Show and submit requests are posted as
 * messages to mHandler, whose handleMessage checks sign-in and calls the Games API with the stored
 * activity and client. Each of the four leaderboards keeps its own last queued score in a static
 * field, so only rising scores are queued.
 */
package com.teltetec.gpgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.teltetec.sdk.util.AppUtil;
import com.teltetec.sdk.util.LogUtil;

public class GameHelperApi {
	private static final String LEADERBOARD_ID_001 = "YOUR_LEADERBOARD_ID";
	private static final String LEADERBOARD_ID_002 = "YOUR_LEADERBOARD_ID";
	private static final String LEADERBOARD_ID_003 = "YOUR_LEADERBOARD_ID";
	private static final String LEADERBOARD_ID = "YOUR_LEADERBOARD_ID";
	/**
	 * Message codes for mHandler only; they pick a switch case and are not activity request codes,
	 * which are 5001 in handleMessage.
	 */
	private static final int SHOW_LEADERBOARD_BYID = 9001;// 显示leadId排行榜
	private static final int SUBMIT_SCORE_LONG = 9002;// 提交long类型数据
	private static final int SUBMIT_SCORE_INT = 9003;// 提交int类型数据
	private static final int SHOW_ACHIEVEMENTS_REQUESTED = 9004;// 显示成就
	private static final int SHOW_LEADERBOARDS_REQUESTED = 9005;// 显示排行榜
	private static final int SUBMIT_SCORE_001_LONG = 9006;// 提交long类型数据
	private static final int SUBMIT_SCORE_002_LONG = 9007;// 提交long类型数据
	private static final int SUBMIT_SCORE_003_LONG = 9008;// 提交long类型数据
	/**
	 * Static state shared by every method, set by initGameHelper and kept for the life of the
	 * process.
	 */
	private static Activity mActivity = null;
	private static GameHelper.GameHelperListener mGameHelperListener = null;
	// This is the helper object that all the connection happens through.
	private static GameHelper mHelper = null;
	private static final String GMS_PACKAGE = "com.google.android.gms";

	/**
	 * Highest score queued per leaderboard. Each starts at 0, so the first accepted score must be
	 * positive; the values are not persisted and reset when the process restarts.
	 */
	private static long lastAllScore = 0;
	private static long lastAllScore001 = 0;
	private static long lastAllScore002 = 0;
	private static long lastAllScore003 = 0;

	/**
	 * When the services package is missing it returns before storing anything, so mHelper stays
	 * null and the later wrappers become no-ops or fallbacks.
	 */
	public static void initGameHelper(Activity activity, GameHelper.GameHelperListener gameHelperListener) {
		if (!AppUtil.checkPackage(activity, GMS_PACKAGE)) {
			LogUtil.i("Google play services not install");
			return;
		}
		LogUtil.i("---initGameHelper---");
		mActivity = activity;
		mGameHelperListener = gameHelperListener;
		// A repeat call reuses the existing helper, which keeps the activity it was built with,
		// while mActivity takes the new one.
		if (mHelper == null) {
			getGameHelper();
		}
		// A setup failure is only logged; mHelper stays assigned and later calls still reach it.
		try {
			mHelper.setup(mGameHelperListener);
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
	}

	private static GameHelper getGameHelper() {
		if (mHelper == null)
			mHelper = new GameHelper(mActivity, 1);
		return mHelper;
	}

	/**
	 * Posting rather than calling directly runs the UI work later in handleMessage, on the
	 * handler's thread.
	 */
	public static void onShowAchievementsRequested() {
		mHandler.sendEmptyMessage(SHOW_ACHIEVEMENTS_REQUESTED);
	}

	public static void onShowLeaderboardsRequested() {
		mHandler.sendEmptyMessage(SHOW_LEADERBOARDS_REQUESTED);
	}

	public static void showLeaderboardById() {
		mHandler.sendEmptyMessage(SHOW_LEADERBOARD_BYID);
	}

	/**
	 * Accepts only a score strictly above the last one queued: after 120 is queued, 120 and 90 are
	 * logged and dropped while 150 passes. The field is updated when the message is queued,
	 * whether or not handleMessage later submits it.
	 */
	public static void submitLeaderboardDefault(long score) {
		if (score <= lastAllScore) {
			LogUtil.e("Invalid score " + score);
			return;
		}
		Message m = new Message();
		m.what = SUBMIT_SCORE_LONG;
		// Autoboxed to Long; handleMessage casts it back with (Long), so the boxed type must stay
		// Long.
		m.obj = score;
		lastAllScore = score;
		mHandler.sendMessage(m);
	}

	/**
	 * The int widens to long, so it gets the same check, field and message code as long scores.
	 */
	public static void submitLeaderboardDefaultByInt(int score) {
		submitLeaderboardDefault(score);
	}

	/**
	 * Same rule as submitLeaderboardDefault, but against lastAllScore001 and the message that
	 * targets LEADERBOARD_ID_001.
	 */
	public static void submitLeaderboard1(long score) {
		if (score <= lastAllScore001) {
			LogUtil.e("Invalid score " + score);
			return;
		}
		Message m = new Message();
		m.what = SUBMIT_SCORE_001_LONG;
		m.obj = score;
		lastAllScore001 = score;
		mHandler.sendMessage(m);
	}

	public static void submitLeaderboard1ByInt(int score) {
		submitLeaderboard1(score);
	}

	public static void submitLeaderboard2(long score) {
		if (score <= lastAllScore002) {
			LogUtil.e("Invalid score " + score);
			return;
		}
		Message m = new Message();
		m.what = SUBMIT_SCORE_002_LONG;
		m.obj = score;
		lastAllScore002 = score;
		mHandler.sendMessage(m);
	}

	public static void submitLeaderboard2ByInt(int score) {
		submitLeaderboard2(score);
	}

	public static void submitLeaderboard3(long score) {
		if (score <= lastAllScore003) {
			LogUtil.e("Invalid score " + score);
			return;
		}
		Message m = new Message();
		m.what = SUBMIT_SCORE_003_LONG;
		m.obj = score;
		lastAllScore003 = score;
		mHandler.sendMessage(m);
	}

	public static void submitLeaderboard3ByInt(int score) {
		submitLeaderboard3(score);
	}

	/**
	 * The host activity's lifecycle calls are forwarded here; onStart needs both the helper and
	 * the stored activity.
	 */
	public static void onStart() {
		if (mHelper != null && mActivity != null) {
			mHelper.onStart(mActivity);
		}
	}

	public static void onStop() {
		if (mHelper != null) {
			mHelper.onStop();
		}
	}

	/**
	 * A null listener is ignored; otherwise it is stored and also pushed to an existing helper.
	 */
	public static void setGameHelperListener(GameHelper.GameHelperListener gameHelperListener) {
		if (gameHelperListener != null) {
			mGameHelperListener = gameHelperListener;
			if (mHelper != null) {
				mHelper.setGameHelperListener(mGameHelperListener);
			}
		}
	}

	/**
	 * Activity results must be forwarded here to reach the helper; before initialisation they are
	 * dropped.
	 */
	public static void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (mHelper != null)
			mHelper.onActivityResult(requestCode, responseCode, intent);
	}

	/**
	 * These getters return a fallback when no helper exists: null client, false for signed in, an
	 * empty invitation id.
	 */
	public static GoogleApiClient getApiClient() {
		return mHelper != null ? mHelper.getApiClient() : null;
	}

	public static boolean isSignedIn() {
		return mHelper != null ? mHelper.isSignedIn() : false;
	}

	public static void beginUserInitiatedSignIn() {
		if (mHelper != null)
			mHelper.beginUserInitiatedSignIn();
	}

	public static void signOut() {
		if (mHelper != null)
			mHelper.signOut();
	}

	public static void showAlert(String message) {
		if (mHelper != null)
			mHelper.makeSimpleDialog(message).show();
	}

	public static void showAlert(String title, String message) {
		if (mHelper != null)
			mHelper.makeSimpleDialog(title, message).show();
	}

	public static void enableDebugLog(boolean enabled) {
		if (mHelper != null)
			mHelper.enableDebugLog(enabled);
	}

	public static String getInvitationId() {
		return mHelper != null ? mHelper.getInvitationId() : "";
	}

	public static void reconnectClient() {
		if (mHelper != null)
			mHelper.reconnectClient();
	}

	/**
	 * Without a helper this reports an error, so callers treat missing setup as a failed sign-in.
	 */
	public static boolean hasSignInError() {
		return mHelper != null ? mHelper.hasSignInError() : true;
	}

	public static GameHelper.SignInFailureReason getSignInError() {
		return mHelper != null ? mHelper.getSignInError() : null;
	}

	/**
	 * A Handler built without a Looper binds to the looper of the thread that initialises this
	 * class.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_ACHIEVEMENTS_REQUESTED:
				// Achievements and the all-leaderboards view show an alert when not signed in or
				// no activity is stored.
				if (isSignedIn() && mActivity != null)
					mActivity.startActivityForResult(
							Games.Achievements.getAchievementsIntent(getApiClient()), 5001);
				else
					showAlert("Please sign in to view achievements.");
				break;
			case SHOW_LEADERBOARDS_REQUESTED:
				if (isSignedIn() && mActivity != null)
					mActivity.startActivityForResult(
							Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 5001);
				else
					showAlert("Please sign in to view leaderboards.");
				break;
			case SHOW_LEADERBOARD_BYID:
				// The single-leaderboard view starts user sign-in instead of showing an alert.
				if (isSignedIn() && mActivity != null)
					mActivity.startActivityForResult(
							Games.Leaderboards.getLeaderboardIntent(getApiClient(), LEADERBOARD_ID),
							5001);
				else {
					LogUtil.d("beginUserInitiatedSignIn");
					beginUserInitiatedSignIn();
				}
				break;
			case SUBMIT_SCORE_LONG:
				// The cast matches the Long boxed by the submit methods; each of these cases
				// checks sign-in again because it may have changed since queueing.
				long submitScoreL = (Long) msg.obj;
				if (isSignedIn()) {
					LogUtil.i("score:" + submitScoreL);
					Games.Leaderboards
							.submitScore(getApiClient(), LEADERBOARD_ID, submitScoreL);
				} else
					LogUtil.e("Please sign in to submitScore.");
				break;
			case SUBMIT_SCORE_INT:
				int submitScoreInt = (Integer) msg.obj;
				if (isSignedIn()) {
					LogUtil.i("score:" + submitScoreInt);
					Games.Leaderboards.submitScore(getApiClient(), LEADERBOARD_ID, submitScoreInt);
				} else
					LogUtil.e("Please sign in to submitScore.");
				break;
			// Each numbered code maps to its own leaderboard id field.
			case SUBMIT_SCORE_001_LONG:
				long submitScore001L = (Long) msg.obj;
				if (isSignedIn()) {
					LogUtil.i("score:" + submitScore001L);
					Games.Leaderboards
							.submitScore(getApiClient(), LEADERBOARD_ID_001, submitScore001L);
				} else
					LogUtil.e("Please sign in to submitScore.");
				break;
			case SUBMIT_SCORE_002_LONG:
				long submitScore002L = (Long) msg.obj;
				if (isSignedIn()) {
					LogUtil.i("score:" + submitScore002L);
					Games.Leaderboards
							.submitScore(getApiClient(), LEADERBOARD_ID_002, submitScore002L);
				} else
					LogUtil.e("Please sign in to submitScore.");
				break;
			case SUBMIT_SCORE_003_LONG:
				long submitScore003L = (Long) msg.obj;
				if (isSignedIn()) {
					LogUtil.i("score:" + submitScore003L);
					Games.Leaderboards
							.submitScore(getApiClient(), LEADERBOARD_ID_003, submitScore003L);
				} else
					LogUtil.e("Please sign in to submitScore.");
				break;
			}
		}
	};
}
