/*
 * Robolectric tests of the Play Games path through GameHelperApi and GameHelper. launch installs a
 * package under the Play services name, adds a Google account if asked, and starts the app through
 * TestLaunch. Whether the account exists decides whether a connect succeeds or the resolution
 * screen opens. Submitted scores are read from log lines under the Games tag.
 */
package com.teltetec.gpgame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.kidsmobi.mermaidbubble.MainActivity;
import com.teltetec.sdk.TestLaunch;
import com.teltetec.sdk.util.LogUtil;
import com.util.JniUtil;

import java.io.File;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameHelperApiTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Launches the app on a device with Play services, and with a Google account when asked. */
	private ActivityController<MainActivity> launch(boolean account, Intent intent) throws Exception {
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(app.getPackageManager()).installPackage(gms);
		if (account)
			addAccount();
		return TestLaunch.launch(new File("no-list.json"), intent);
	}

	private void addAccount() {
		shadowOf(AccountManager.get(app)).addAccount(new Account("player@example.com", "com.google"));
	}

	private static IntentForResult started(Activity activity) {
		// Idles the main looper first so queued starts have run; the result is null when no screen
		// was started.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	private static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static String submitted() {
		shadowOf(Looper.getMainLooper()).idle();
		// Strips each submission's fixed prefix, so the joined text reads as scores separated by
		// spaces, e.g. 100 50, while other lines such as signOut stay whole.
		return ShadowLog.getLogsForTag("Games").stream()
				.map(item -> item.msg.replace("submitScore YOUR_LEADERBOARD_ID ", "")).collect(Collectors.joining(" "));
	}

	@Test
	public void userSignInThroughTheSignInScreenWithItsFailurePath() throws Exception {
		ActivityController<MainActivity> controller = launch(false, null);
		MainActivity activity = controller.get();
		assertFalse(GameHelperApi.isSignedIn());
		assertFalse(GameHelperApi.hasSignInError());
		GameHelperApi.enableDebugLog(true);
		GameHelperApi.beginUserInitiatedSignIn();
		// Cancelling the screen makes giveUp record RESULT_CANCELED as the activity result.
		shadowOf(activity).receiveResult(started(activity).intent, Activity.RESULT_CANCELED, null);
		assertEquals(Activity.RESULT_CANCELED, GameHelperApi.getSignInError().getActivityResultCode());
		GameHelperApi.beginUserInitiatedSignIn();
		addAccount();
		// The account is added before the OK result, so the connect that RESULT_OK starts succeeds
		// and clears the error.
		shadowOf(activity).receiveResult(started(activity).intent, Activity.RESULT_OK, null);
		assertTrue(GameHelperApi.isSignedIn());
		assertFalse(GameHelperApi.hasSignInError());
		assertTrue(ShadowLog.getLogsForTag(LogUtil.TAG).stream().anyMatch(item -> item.msg.startsWith("GameHelper: ")));

		GameHelperApi.signOut();
		// Sign-out cleared mConnectOnStart, so the restart stays signed out until an explicit
		// sign-in, which succeeds at once because the account is present.
		controller.pause().stop().restart().resume();
		assertFalse(GameHelperApi.isSignedIn());
		GameHelperApi.beginUserInitiatedSignIn();
		assertTrue(GameHelperApi.isSignedIn());
	}

	@Test
	public void autoSignInHandsOnTheInvitationAndStopsWithTheActivity() throws Exception {
		ActivityController<MainActivity> controller = launch(true, new Intent().putExtra("invitation", "inv-1"));
		// The launch intent's invitation extra is expected back after the automatic connect.
		assertEquals("inv-1", GameHelperApi.getInvitationId());
		GameHelperApi.reconnectClient();
		assertTrue(GameHelperApi.isSignedIn());
		controller.pause().stop();
		assertFalse(GameHelperApi.isSignedIn());
	}

	@Test
	public void screensOpenWhenSignedInElseAlertOrSignIn() throws Exception {
		MainActivity activity = launch(false, null).get();
		GameHelperApi.showAlert("Title", "Text");
		assertEquals("Title", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("Text", alert());
		// Signed out, the achievements and leaderboards requests start no screen and show an
		// alert, while showLeaderboardById opens the sign-in screen.
		GameHelperApi.onShowAchievementsRequested();
		assertNull(started(activity));
		assertEquals("Please sign in to view achievements.", alert());
		GameHelperApi.onShowLeaderboardsRequested();
		assertNull(started(activity));
		assertEquals("Please sign in to view leaderboards.", alert());
		GameHelperApi.showLeaderboardById();
		IntentForResult signIn = started(activity);
		addAccount();
		shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, null);

		GameHelperApi.onShowAchievementsRequested();
		GameHelperApi.onShowLeaderboardsRequested();
		GameHelperApi.showLeaderboardById();
		// Signed in, each of the three requests starts a Play Games screen, read back as scores,
		// leaderboards and achievements, all with request code 5001.
		for (String screen : new String[] { "LEADERBOARD_SCORES", "LEADERBOARDS", "ACHIEVEMENTS" }) {
			IntentForResult shown = started(activity);
			assertEquals("com.google.android.gms.games.VIEW_" + screen, shown.intent.getAction());
			assertEquals(5001, shown.requestCode);
		}
	}

	@Test
	public void onlyStrictlyHigherScoresReachEachBoard() throws Exception {
		launch(true, null);
		GameHelperApi.submitLeaderboardDefault(100);
		GameHelperApi.submitLeaderboardDefaultByInt(100);
		GameHelperApi.submitLeaderboard1ByInt(50);
		GameHelperApi.submitLeaderboard1(40);
		GameHelperApi.submitLeaderboard2(60);
		GameHelperApi.submitLeaderboard2ByInt(0);
		GameHelperApi.submitLeaderboard3ByInt(70);
		GameHelperApi.submitLeaderboard3(71);
		// Each board keeps one best across its plain and ByInt calls and takes only a strictly
		// higher score: on the default board the second 100 is dropped, board 1 keeps 50 over 40,
		// board 2 keeps 60 over 0, and board 3 takes 70 then 71.
		assertEquals("100 50 60 70 71", submitted());
		GameHelperApi.signOut();
		GameHelperApi.submitLeaderboardDefault(200);
		// Signed out, 200 is not submitted; only the sign-out's own log line is added.
		assertEquals("100 50 60 70 71 signOut", submitted());
	}

	@Test
	public void rankSubmitsAfterAGameElseOpensTheLeaderboard() throws Exception {
		MainActivity activity = launch(true, null).get();
		JniUtil engine = (JniUtil) JniUtil.getOpen();
		engine.jniCall(2000);
		engine.jniCallRank(3000, 500, 0, 0);
		engine.jniCallRank(3000, 600, 0, 0);
		// After engine call 2000, the two rank calls submit only 500 and start the leaderboard
		// scores screen.
		assertEquals("500", submitted());
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES", started(activity).intent.getAction());
	}
}
