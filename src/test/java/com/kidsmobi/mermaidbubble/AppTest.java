/*
 * Robolectric tests of the app's start-up. The shadow replaces JniUtil's two static engine calls
 * and records them in a list, so tests can check what the Java side asked of the engine. The tests
 * cover the launch and pause/resume forwarding, the log lines of engine calls, and the levels a
 * CDL activity writes to the engine's preferences.
 */
package com.kidsmobi.mermaidbubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.teltetec.gpgame.GameHelperApi;
import com.teltetec.sdk.CDL;
import com.teltetec.sdk.TestLaunch;
import com.teltetec.sdk.util.LogUtil;
import com.teltetec.sdk.util.TestLine;
import com.util.JniUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.ShadowEngine.class)
public class AppTest {
	/** The engine's side of JniUtil's native calls. */
	@Implements(JniUtil.class)
	public static class ShadowEngine {
		/**
		 * Static, so it outlives each test; the first test clears it, and the second only checks
		 * for one entry.
		 */
		static final List<String> calls = new ArrayList<>();

		@Implementation
		protected static void callActState(int state) {
			calls.add("state " + state);
		}

		@Implementation
		protected static void callGameStart() {
			calls.add("start");
		}
	}

	private static boolean logged(String msg) {
		// Matches a whole message under the SDK tag, not a prefix.
		return ShadowLog.getLogsForTag(LogUtil.TAG).stream().anyMatch(item -> item.msg.equals(msg));
	}

	@Test
	public void launchSetsTheEngineBridgeAndSdkGoingAndForwardsLifecycle() throws Exception {
		ShadowEngine.calls.clear();
		ActivityController<MainActivity> controller = TestLaunch.launch(new File("no-list.json"), null);
		assertNotNull(JniUtil.getOpen());
		assertTrue(logged("--Splash Ad--"));
		assertTrue(logged("Google play services not install"));
		// With no Play services package installed, the expected log line appears and no API client
		// is built.
		assertNull(GameHelperApi.getApiClient());
		controller.pause().resume();
		// After the launch the list holds state 20; pause adds state 10, and resume adds state 20
		// again.
		assertEquals(List.of("state 20", "state 10", "state 20"), ShadowEngine.calls);
	}

	@Test
	public void engineCallsAreLogged() throws Exception {
		TestLaunch.launch(new File("no-list.json"), null);
		((JniUtil) JniUtil.getOpen()).callPay(7);
		((JniUtil) JniUtil.getOpen()).jniCall(2003);
		assertTrue(ShadowEngine.calls.contains("start"));
		JniUtil.callJni("from the engine");
		TestLine.line3();
		assertTrue(logged("callPay > action:7"));
		assertTrue(logged("from the engine"));
		assertTrue(logged("--Line3--"));
	}

	@Test
	public void levelUnlockWritesLevelsOneTo63() {
		CDL cdl = Robolectric.buildActivity(CDL.class).setup().get();
		SharedPreferences prefs = cdl.getSharedPreferences("Cocos2dxPrefsFile", 0);
		// Levels 1 through 63 are written, each as its number followed by -3-0-53000, and level 64
		// is not.
		assertEquals("1-3-0-53000", prefs.getString("level_1", null));
		assertEquals("63-3-0-53000", prefs.getString("level_63", null));
		assertFalse(prefs.contains("level_64"));
		assertEquals(96, prefs.getInt("LastCompletedLevelNumber", 0));
	}
}
