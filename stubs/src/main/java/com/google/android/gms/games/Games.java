/*
 * Stand-in for Google Play Games services' Games (a sign-in and game service, not rebuilt here):
 * its screens are intents for the device to show, and sign-out and scores are logged.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
	private static final String TAG = "Games";
	public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

	public static void signOut(GoogleApiClient apiClient) {
		Log.i(TAG, "signOut");
	}

	public static final class Achievements {
		public static Intent getAchievementsIntent(GoogleApiClient apiClient) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}
	}

	public static final class Leaderboards {
		public static Intent getAllLeaderboardsIntent(GoogleApiClient apiClient) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
		}

		public static Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
					.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		}

		public static void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
			Log.i(TAG, "submitScore " + leaderboardId + " " + score);
		}
	}
}
