/*
 * A started service that posts a notification with the next message from PUSH_MESSAGE_LIST when it
 * gets the package's PUSH action. A null intent or action, as after a sticky restart, is treated
 * as PUSH, but only once SDKUtil.PUSH_INTERVAL has passed since the stored push time. The message
 * index and push time are saved through SharedPreferencesUtil, so the rotation and the throttle
 * survive restarts.
 */
package com.teltetec.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.teltetec.sdk.alarm.NotifierMessageManager;
import com.teltetec.sdk.util.LogUtil;
import com.teltetec.sdk.util.SharedPreferencesUtil;

public class GameService extends Service {
	private final String[] PUSH_MESSAGE_LIST = {
			"Start your ocean journey with mermaid!",
			"Start your ocean journey with mermaid!",
			"Start your ocean journey with mermaid!"
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String pkgName = getPackageName();
		String action;

		if (intent == null || intent.getAction() == null) {
			LogUtil.e("GameService intent is null");
			// 如果是服务器被系统杀死，则重新创建服务器后，intent将为空。
			// 此时使用默认的push通知。
			action = pkgName + ".action.PUSH";

			long lastPushTime = SharedPreferencesUtil
					.getLastPushTimeStamp(this);
			long currentTime = System.currentTimeMillis();
			// 8 hours in milliseconds
			if (currentTime - lastPushTime < SDKUtil.PUSH_INTERVAL) {
				LogUtil.d("Last push time less than 8 hours");
				// Returning early skips the notification while keeping the service sticky.
				return START_STICKY;
			}
		} else {
			action = intent.getAction();
		}

		String actionPush = pkgName + ".action.PUSH";

		if (action != null && action.equals(actionPush)) {
			int messageIndex = SharedPreferencesUtil.getPushMessageIndex(this);
			String msg = "";
			// A stored index outside the list gives an empty message, which is still posted.
			if (messageIndex >= 0 && messageIndex < PUSH_MESSAGE_LIST.length) {
				msg = PUSH_MESSAGE_LIST[messageIndex];
			}
			NotifierMessageManager.showNotification(this, msg);

			// The index wraps around: with three messages, index 2 moves back to 0.
			messageIndex++;
			if (messageIndex >= PUSH_MESSAGE_LIST.length) {
				messageIndex = 0;
			}
			SharedPreferencesUtil.savePushMessageIndex(this, messageIndex);

			// The time is saved on every push, including ones sent by an explicit intent, which
			// resets the interval check.
			SharedPreferencesUtil.saveLastPushGameTimeStamp(this);
		} else {
			LogUtil.i("Failed" + action);
		}

		// Returns the base Service default start mode rather than a fixed constant.
		return super.onStartCommand(intent, flags, startId);
	}

}
