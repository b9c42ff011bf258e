/*
 * Stand-in for the LoopFullAd interstitial ad SDK (an ad service, not rebuilt here): it only logs.
 */
package com.topgame.sdk.ad;

import android.util.Log;

public class LoopFullAd {
	public static void showLoopInterstitialAd() {
		Log.i("LoopFullAd", "An interstitial ad would show here");
	}
}
