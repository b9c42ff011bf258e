/*
 * Hosts the cocos2d-x game and passes Android lifecycle events on. onCreate starts the engine
 * bridge, the ad SDK and the Play Games wrapper. Later callbacks forward start, stop, resume,
 * pause and activity results to them. The activity itself receives the sign-in outcome, which it
 * only logs.
 */
package com.kidsmobi.mermaidbubble;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.teltetec.gpgame.GameHelper;
import com.teltetec.gpgame.GameHelperApi;
import com.teltetec.sdk.SDKUtil;
import com.teltetec.sdk.util.LogUtil;
import com.util.JniUtil;

public class MainActivity extends Activity implements GameHelper.GameHelperListener {
	static {
		// Loaded in the static block so the engine's native code is present before any instance
		// exists or any native call is made.
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JniUtil.init(this);
		SDKUtil.init(this);
		GameHelperApi.initGameHelper(this, this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		GameHelperApi.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		GameHelperApi.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		JniUtil.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JniUtil.onPause();
		SDKUtil.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GameHelperApi.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSignInFailed() {
		LogUtil.i("onSignInFailed");
	}

	@Override
	public void onSignInSucceeded() {
		LogUtil.i("onSignInSucceeded");
	}
}
