// Stand-in for the ad SDK's interstitial ads (the SDK is an ad service and is not rebuilt).
package com.heyzap.sdk.ads;

import android.app.Activity;

public class InterstitialAd {

	private static final FullscreenAd ad = new FullscreenAd(false);

	public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
		ad.statusListener = listener;
	}

	public static void fetch(String tag) {
		ad.fetch(tag);
	}

	public static boolean isAvailable(String tag) {
		return ad.isAvailable(tag);
	}

	public static void display(Activity activity, String tag) {
		ad.display(tag);
	}
}
