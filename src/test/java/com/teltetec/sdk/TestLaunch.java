package com.teltetec.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;

import com.kidsmobi.mermaidbubble.MainActivity;
import com.teltetec.gpgame.GameHelperApi;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches MainActivity as a new process would, with the ad-list setting pointed at a test's own
 * file, and waits until the launch has prepared its next ad.
 */
public class TestLaunch {
	public static ActivityController<MainActivity> launch(File adList, Intent intent) throws Exception {
		for (Field field : GameHelperApi.class.getDeclaredFields()) {
			if (!Modifier.isFinal(field.getModifiers()) && field.getType() != Handler.class) {
				field.setAccessible(true);
				field.set(null, field.getType() == long.class ? 0L : null);
			}
		}
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("ad_list_url", adList.toURI().toString());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		SDKUtil.EXECUTOR.submit(() -> {}).get();
		return controller;
	}
}
