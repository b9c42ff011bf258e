/*
 * Robolectric tests that launch MainActivity through TestLaunch, then check the ads and actions
 * the SDK starts: the splash after launch, which game is prepared next, the exit promotion, and
 * the pages and logs for numeric engine action codes. Each launch reads its ad list from a file in
 * the temporary folder. The prepared ad and its cached image carry over from one launch to the
 * next within a test, so the order of launches in a test matters.
 */
package com.teltetec.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Process;
import android.widget.ImageView;

import com.kidsmobi.mermaidbubble.MainActivity;
import com.kidsmobi.mermaidbubble.R;
import com.teltetec.sdk.util.ImageCacheUtil;
import com.teltetec.sdk.util.LogUtil;
import com.teltetec.sdk.util.PrepareNextAdCache;
import com.teltetec.sdk.vo.GameInfoItemVo;
import com.util.JniUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class SDKUtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Context context = RuntimeEnvironment.getApplication();

	/** The ad server's list of two games, with an image each. */
	private File twoGames() throws Exception {
		for (String image : new String[] { "g1.png", "g2.png" })
			ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", folder.newFile(image));
		File list = folder.newFile("list.json");
		Files.writeString(list.toPath(), "[{packageName:'game1',imgUrl:'g1.png'},{packageName:'game2',imgUrl:'g2.png'}]");
		return list;
	}

	private MainActivity launch(File adList) throws Exception {
		// A null intent launches as if from the launcher; get() returns the set-up activity.
		return TestLaunch.launch(adList, null).get();
	}

	private MainActivity launch() throws Exception {
		// The file is never created, so this launch has no readable ad list.
		return launch(new File(folder.getRoot(), "missing.json"));
	}

	private static JniUtil engine() {
		return (JniUtil) JniUtil.getOpen();
	}

	/**
	 * Returns the package of the ad the last launch prepared, after asserting that its image is
	 * already cached.
	 */
	private String prepared() {
		GameInfoItemVo ad = PrepareNextAdCache.getPrepareNextAd(context);
		assertTrue(ImageCacheUtil.existsCacheFileInSDCard(context, ad.getImgUrl()));
		return ad.getPackageName();
	}

	@Test
	public void splashShowsThePreparedGameInPortraitAndClosesItself() throws Exception {
		File list = twoGames();
		launch(list);
		// The first launch has nothing prepared yet, so the test expects no splash.
		assertNull(ShadowDialog.getLatestDialog());
		MainActivity activity = launch(list);
		SplashAdDialog splash = (SplashAdDialog) ShadowDialog.getLatestDialog();
		ImageView image = splash.findViewById(R.id.ad_image);
		assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
		image.performClick();
		// Tapping the image opens the store page of the prepared game, game1, and closes the
		// splash.
		assertEquals("market://details?id=game1", shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(splash.isShowing());

		launch(list);
		SplashAdDialog next = (SplashAdDialog) ShadowDialog.getLatestDialog();
		// Polls up to 100 times with 100 ms sleeps, about 10 seconds in all, idling the main
		// looper so the splash's delayed close can run.
		for (int i = 0; i < 100 && next.isShowing(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(next.isShowing());
		RuntimeEnvironment.setQualifiers("+land");
		launch(list);
		// A landscape launch opens no new dialog, so the latest is still the closed portrait
		// splash.
		assertSame(next, ShadowDialog.getLatestDialog());
	}

	@Test
	public void prepareTakesTheNextGameAndKeepsItWhenTheListIsUnreadable() throws Exception {
		File list = twoGames();
		// With two games, preparation wraps round: game1, game2, then game1 again.
		for (String game : new String[] { "game1", "game2", "game1" }) {
			launch(list);
			assertEquals(game, prepared());
		}
		Files.writeString(list.toPath(), "not a list");
		// Neither the unreadable list nor the missing one replaces the game1 already prepared.
		launch(list);
		launch();
		assertEquals("game1", prepared());
	}

	@Test
	public void exitShowsThePromotionOrExitsAtOnce() throws Exception {
		MainActivity activity = launch();
		// Code 1301 with no prepared ad finishes the activity and kills the process with no
		// dialog.
		engine().jniCall(1301);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		File list = twoGames();
		launch(list);
		// The second launch has a prepared ad, so 1301 now shows the exit dialog.
		activity = launch(list);
		engine().jniCall(1301);
		shadowOf(Looper.getMainLooper()).idle();
		ExitAdDialog exit = (ExitAdDialog) ShadowDialog.getLatestDialog();
		exit.findViewById(R.id.ad_close).performClick();
		assertFalse(exit.isShowing());
		engine().jniCall(1301);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.ad_exit).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareRateAndMoreGamesOpenTheirPages() throws Exception {
		MainActivity activity = launch();
		engine().jniCall(1100);
		// The started activity is a chooser; the share intent sits inside it as EXTRA_INTENT.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + activity.getPackageName()));
		engine().jniCall(1201);
		assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
		engine().jniCall(2002);
		assertEquals("market://search?q=pub:YOUR_PUBLISHER_NAME", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void interstitialAtPauseAndUnknownActionsOnlyLog() throws Exception {
		launch();
		// Code 2000 only logs, once, under the interstitial stub's tag.
		engine().jniCall(2000);
		assertEquals(1, ShadowLog.getLogsForTag("LoopFullAd").size());
		// An unknown code such as 42 leaves "---" as the last SDK log message.
		engine().jniCall(42);
		assertEquals("---", ShadowLog.getLogsForTag(LogUtil.TAG).get(ShadowLog.getLogsForTag(LogUtil.TAG).size() - 1).msg);
	}
}
