/*
 * Posts one status-bar notification with a given message, which opens MainActivity when tapped and
 * clears itself once tapped. The app's own icon and name are read from the package before building
 * it, and any exception is logged instead of being thrown to the caller.
 */
package com.teltetec.sdk.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.kidsmobi.mermaidbubble.MainActivity;
import com.teltetec.sdk.util.AppUtil;
import com.teltetec.sdk.util.LogUtil;

public class NotifierMessageManager {
	private static final int NOTIFICATION_ID = 999;

	public static void showNotification(Context context,String msg) {
		// A null message does nothing at all, so no notification is shown.
		if (msg!=null) {
			try {
				int icon = 0;
				try {
					PackageManager pm = context.getPackageManager();
					ApplicationInfo info = pm.getApplicationInfo(
							context.getPackageName(),
							0);
					// If the icon lookup fails, icon stays 0 and the notification icon is left
					// unset.
					icon = info.icon;
				} catch (Exception ex) {
					LogUtil.e(ex.getMessage());
				}

				NotificationManager mNotificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				Intent mNotificationIntent = new Intent(context,MainActivity.class);
				String title = AppUtil.getAppName(context).toString();

				// The fixed id is the request code here and the notify id below, so each new
				// message replaces the previous notification instead of adding another.
				PendingIntent mContentPendingIntent = PendingIntent.getActivity(
						context, NOTIFICATION_ID, mNotificationIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				Notification mNotification = new Notification();
				if (icon != 0) {
					mNotification.icon = icon;
				}
				mNotification.defaults = Notification.DEFAULT_LIGHTS;
				mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
				mNotification.tickerText = msg;
				mNotification.contentIntent = mContentPendingIntent;
				Notification.Builder.recoverBuilder(context, mNotification)
						.setContentTitle(title).setContentText(msg).build();

				mNotificationManager.notify(NOTIFICATION_ID, mNotification);

			} catch (Exception ex) {
				LogUtil.i(ex.getMessage());
			}
		}
	}
}
