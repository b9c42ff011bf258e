/*
 * Stand-in for Google Play services' GoogleApiClient (a sign-in service, not rebuilt here).
 * Connecting signs in when the device's AccountManager holds a Google account, handing on the
 * activity's intent extras as the connection hint; else it fails with SIGN_IN_REQUIRED, whose
 * resolution is the sign-in screen.
 */
package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
	public static final String ACCOUNT_TYPE = "com.google";
	public static final String ACTION_SIGN_IN = "com.google.android.gms.SIGN_IN";
	private final Context mContext;
	private final ConnectionCallbacks mCallbacks;
	private final OnConnectionFailedListener mFailedListener;
	private boolean mConnected;

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final GoogleApiClient mClient;

		public Builder(Context context, ConnectionCallbacks callbacks,
				OnConnectionFailedListener failedListener) {
			mClient = new GoogleApiClient(context, callbacks, failedListener);
		}

		public GoogleApiClient build() {
			return mClient;
		}
	}

	private GoogleApiClient(Context context, ConnectionCallbacks callbacks,
			OnConnectionFailedListener failedListener) {
		mContext = context;
		mCallbacks = callbacks;
		mFailedListener = failedListener;
	}

	public void connect() {
		if (mConnected)
			return;
		if (AccountManager.get(mContext).getAccountsByType(ACCOUNT_TYPE).length == 0) {
			mFailedListener.onConnectionFailed(new ConnectionResult(
					ConnectionResult.SIGN_IN_REQUIRED, new Intent(ACTION_SIGN_IN)));
			return;
		}
		mConnected = true;
		mCallbacks.onConnected(mContext instanceof Activity
				? ((Activity) mContext).getIntent().getExtras() : null);
	}

	public void disconnect() {
		mConnected = false;
	}

	public void reconnect() {
		disconnect();
		connect();
	}

	public boolean isConnected() {
		return mConnected;
	}
}
