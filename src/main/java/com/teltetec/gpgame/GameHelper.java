/*
 * Wraps a GoogleApiClient for Play Games sign-in. setup builds the client with this object as both
 * its connection listener and its failure listener, the activity's onStart and onStop connect and
 * disconnect it, and the callbacks report to the one GameHelperListener. When a sign-in the player
 * started fails, the failure's resolution screen opens; its answer returns through
 * onActivityResult, which reconnects or gives up. setup must run before onStart, onStop, sign-in
 * or reconnect, because they use the client it builds.
 */
package com.teltetec.gpgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.teltetec.sdk.util.LogUtil;

/**
 * Signs the player in to Google Play Games services: on start, and through the sign-in screen
 * when the player asks.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Ties the resolution screen's answer to this helper; onActivityResult ignores every other
	 * request code.
	 */
	static final int RC_RESOLVE = 9001;
	/**
	 * Reported as the activity result when giveUp runs without a screen having answered: either
	 * there was no resolution or its screen failed to start.
	 */
	static final int NO_ACTIVITY_RESULT_CODE = -100;
	private Activity mActivity;
	private GoogleApiClient mGoogleApiClient;
	private GameHelperListener mListener;
	private boolean mDebugLog = false;
	// Cleared when the player signs out, so that onStart waits until the player asks again.
	private boolean mConnectOnStart = true;
	/**
	 * True from beginUserInitiatedSignIn until onConnected or giveUp; it decides whether a failure
	 * opens the resolution screen.
	 */
	private boolean mUserInitiatedSignIn = false;
	/**
	 * Kept from the last failed connection so giveUp can report it after the screen's own result
	 * arrives.
	 */
	private int mServiceErrorCode;
	private SignInFailureReason mSignInFailureReason;
	private String mInvitationId;

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	/**
	 * What ended a sign-in: the connection's error and the sign-in screen's result, if one was shown.
	 */
	public static class SignInFailureReason {
		private final int mServiceErrorCode;
		private final int mActivityResultCode;

		SignInFailureReason(int serviceErrorCode, int activityResultCode) {
			mServiceErrorCode = serviceErrorCode;
			mActivityResultCode = activityResultCode;
		}

		public int getServiceErrorCode() {
			return mServiceErrorCode;
		}

		public int getActivityResultCode() {
			return mActivityResultCode;
		}
	}

	/**
	 * @param clients the clients to connect; the games client (1) is the only one.
	 */
	public GameHelper(Activity activity, int clients) {
		mActivity = activity;
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
		mGoogleApiClient = new GoogleApiClient.Builder(mActivity, this, this).build();
	}

	public void setGameHelperListener(GameHelperListener listener) {
		mListener = listener;
	}

	/**
	 * The latest started activity replaces the earlier one, and dialogs and the resolution screen
	 * use it.
	 */
	public void onStart(Activity activity) {
		mActivity = activity;
		debugLog("onStart, connecting: " + mConnectOnStart);
		if (mConnectOnStart)
			mGoogleApiClient.connect();
	}

	public void onStop() {
		mGoogleApiClient.disconnect();
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public boolean isSignedIn() {
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		debugLog("beginUserInitiatedSignIn");
		mConnectOnStart = true;
		mUserInitiatedSignIn = true;
		mGoogleApiClient.connect();
	}

	public void signOut() {
		// Does nothing when not connected, so mConnectOnStart keeps its value in that case.
		if (!isSignedIn())
			return;
		Games.signOut(mGoogleApiClient);
		mGoogleApiClient.disconnect();
		mConnectOnStart = false;
	}

	public void reconnectClient() {
		mGoogleApiClient.reconnect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Clearing the error and the user flag here makes hasSignInError false, and a later
		// failure the player did not start just reports failure.
		mInvitationId = connectionHint != null ? connectionHint.getString("invitation") : null;
		mSignInFailureReason = null;
		mUserInitiatedSignIn = false;
		debugLog("signed in");
		mListener.onSignInSucceeded();
	}

	/**
	 * A connection that the player did not ask for just fails; one the player asked for goes on
	 * to the sign-in screen where the failure has a resolution.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		debugLog("connection failed: " + result.getErrorCode());
		mServiceErrorCode = result.getErrorCode();
		if (!mUserInitiatedSignIn) {
			mListener.onSignInFailed();
			return;
		}
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(mActivity, RC_RESOLVE);
				return;
			} catch (IntentSender.SendIntentException e) {
				LogUtil.e(e.getMessage());
			}
		}
		giveUp(NO_ACTIVITY_RESULT_CODE);
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode != RC_RESOLVE)
			return;
		debugLog("sign-in screen result: " + responseCode);
		// On RESULT_OK the flag from beginUserInitiatedSignIn is still set, so a repeat failure
		// opens the screen again; any other code, such as RESULT_CANCELED, ends the attempt with
		// that code.
		if (responseCode == Activity.RESULT_OK)
			mGoogleApiClient.connect();
		else
			giveUp(responseCode);
	}

	private void giveUp(int activityResultCode) {
		mSignInFailureReason = new SignInFailureReason(mServiceErrorCode, activityResultCode);
		mUserInitiatedSignIn = false;
		mListener.onSignInFailed();
	}

	public boolean hasSignInError() {
		return mSignInFailureReason != null;
	}

	public SignInFailureReason getSignInError() {
		return mSignInFailureReason;
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	public Dialog makeSimpleDialog(String text) {
		// The neutral OK button has no listener, so pressing it only closes the dialog.
		return new AlertDialog.Builder(mActivity).setMessage(text)
				.setNeutralButton(android.R.string.ok, null).create();
	}

	public Dialog makeSimpleDialog(String title, String text) {
		Dialog dialog = makeSimpleDialog(text);
		dialog.setTitle(title);
		return dialog;
	}

	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
	}

	private void debugLog(String message) {
		if (mDebugLog)
			LogUtil.d("GameHelper: " + message);
	}
}
