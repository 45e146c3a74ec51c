// Stand-in for the ad SDK's incentivized ads (the SDK is an ad service and is not rebuilt): video
// ads that also report whether they were watched to the end, and log the custom info they show with.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

import com.heyzap.internal.Constants;

public class IncentivizedAd {

	private static final FullscreenAd ad = new FullscreenAd(true);

	public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
		ad.statusListener = listener;
	}

	public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener listener) {
		ad.incentiveResultListener = listener;
	}

	public static void fetch(String tag) {
		ad.fetch(tag);
	}

	public static boolean isAvailable(String tag) {
		return ad.isAvailable(tag);
	}

	public static void display(Activity activity, String tag) {
		display(activity, tag, null);
	}

	public static void display(Activity activity, String tag, String customInfo) {
		if (ad.display(tag) && customInfo != null) {
			Log.i("Heyzap", String.format("incentivized %s shows with custom info %s", tag, customInfo));
		}
	}

	public static void display(String customInfo, Activity activity) {
		display(activity, Constants.DEFAULT_TAG, customInfo);
	}
}
