// Stand-in for the ad SDK's video ads (the SDK is an ad service and is not rebuilt).
package com.heyzap.sdk.ads;

import android.app.Activity;

public class VideoAd {

	private static final FullscreenAd ad = new FullscreenAd(true);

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
