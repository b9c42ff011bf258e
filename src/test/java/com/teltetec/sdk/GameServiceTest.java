/*
 * Robolectric tests of the push alarm and of GameService, started as the alarm would start it. The
 * first test sends the repeating alarm four times and checks the PUSH action, the message index
 * cycle and the notification. The second test sets the saved last push time back and checks when a
 * start without the PUSH action posts a notification.
 */
package com.teltetec.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.kidsmobi.mermaidbubble.MainActivity;
import com.teltetec.sdk.util.SharedPreferencesUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class GameServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

	private void start(Intent intent) {
		Robolectric.buildService(GameService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void alarmStartsThePushEveryEightHoursWithRotatingMessages() throws Exception {
		TestLaunch.launch(new File("no-list.json"), null);
		TestLaunch.launch(new File("no-list.json"), null);
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		// Two launches leave one alarm, since the second PendingIntent matches and replaces the
		// first.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(8 * 3600000L, alarm.getIntervalMs());
		for (int index : new int[] { 0, 1, 2, 0 }) {
			// Read before each push: 0, 1, 2, then back to 0, so each push advances the index by
			// one and wraps after 2.
			assertEquals(index, SharedPreferencesUtil.getPushMessageIndex(app));
			alarm.operation.send();
			Intent push = shadowOf(app).getNextStartedService();
			assertEquals(app.getPackageName() + ".action.PUSH", push.getAction());
			start(push);
		}
		Notification notification = notifications.getNotification(999);
		assertEquals("Bubble Game", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Start your ocean journey with mermaid!", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void restartWithoutIntentPushesOnlyAfterEightHours() {
		for (int hours : new int[] { 7, 9 }) {
			app.getSharedPreferences("teltetec_sdk", 0).edit().putInt("push_message_index", 2)
					.putLong("last_push_time", System.currentTimeMillis() - hours * 3600000L).commit();
			start(null);
			start(new Intent("other.action"));
			// Integer division gives 7 / 8 = 0 and 9 / 8 = 1, so the 7-hour round posts nothing
			// and the 9-hour round posts one notification across both starts.
			assertEquals(hours / 8, notifications.size());
		}
		// The single push from index 2 wrapped it to 0.
		assertEquals(0, SharedPreferencesUtil.getPushMessageIndex(app));
	}
}
