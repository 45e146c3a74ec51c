// Stand-in for the ad SDK's entry point (the SDK is an ad service and is not rebuilt): it keeps
// what it is told, reports Chartboost as its one network and has no server, so no remote data.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import org.json.JSONObject;

public class HeyzapAds {

	public static String framework;

	private static boolean started = false;
	private static boolean slowClose = false;
	private static boolean thirdPartyVerboseLogging = false;
	private static NetworkCallbackListener networkCallbackListener;
	private static final JSONObject remoteData = new JSONObject();

	public interface OnStatusListener {
		void onShow(String tag);

		void onClick(String tag);

		void onHide(String tag);

		void onFailedToShow(String tag);

		void onAvailable(String tag);

		void onFailedToFetch(String tag);

		void onAudioStarted();

		void onAudioFinished();
	}

	public interface OnIncentiveResultListener {
		void onComplete(String tag);

		void onIncomplete(String tag);
	}

	public interface BannerListener {
		void onAdClicked(BannerAdView bannerView);

		void onAdLoaded(BannerAdView bannerView);

		void onAdError(BannerAdView bannerView, BannerError error);
	}

	public interface NetworkCallbackListener {
		void onNetworkCallback(String network, String message);
	}

	public static class BannerError {
	}

	/** The SDK's test screen; empty here. */
	public static class TestActivity extends Activity {
	}

	public static void start(String publisherId, Activity activity, int flags) {
		started = true;
		Log.i("Heyzap", String.format("started: publisher %s, framework %s, flags %d", publisherId, framework, flags));
	}

	public static void slowClose(boolean enabled) {
		slowClose = enabled;
	}

	public static void setThirdPartyVerboseLogging(boolean enabled) {
		thirdPartyVerboseLogging = enabled;
	}

	public static void setNetworkCallbackListener(NetworkCallbackListener listener) {
		networkCallbackListener = listener;
	}

	/** Tells a network's event to the listener, if one is set. */
	public static void networkCallback(String network, String message) {
		if (networkCallbackListener != null) {
			networkCallbackListener.onNetworkCallback(network, message);
		}
	}

	public static boolean isNetworkInitialized(String network) {
		return started && "chartboost".equals(network);
	}

	public static JSONObject getRemoteData() {
		return remoteData;
	}

	public static void startTestActivity(Activity activity) {
		activity.startActivity(new Intent(activity, TestActivity.class));
	}

	public static boolean onBackPressed() {
		return FullscreenAd.closeShowing();
	}
}
