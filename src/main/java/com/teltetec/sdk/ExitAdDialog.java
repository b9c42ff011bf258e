package com.teltetec.sdk;

import android.app.Activity;
import android.os.Process;

import com.kidsmobi.mermaidbubble.R;
import com.teltetec.sdk.vo.GameInfoItemVo;

/**
 * Exit ad: the splash ad's image and a button back to the game, plus an exit button.
 */
public class ExitAdDialog extends SplashAdDialog {
	public ExitAdDialog(final Activity activity, int theme, GameInfoItemVo gameInfoItemVo) {
		super(activity, theme, gameInfoItemVo, R.layout.exit_ad);
		findViewById(R.id.ad_exit).setOnClickListener(v -> {
			SDKUtil.onDestroy(activity);
			activity.finish();
			Process.killProcess(Process.myPid());
		});
	}
}
