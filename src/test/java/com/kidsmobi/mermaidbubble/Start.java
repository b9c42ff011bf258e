package com.kidsmobi.mermaidbubble;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.util.JniUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, the host's part only: launches MainActivity as Android does and runs the main
 * looper for a while; the log shows what the app did.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		// The engine's first call, in its place
		JniUtil.getOpen();
		Thread.sleep(2000);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
