/*
 * Bridges the Heyzap ads SDK and Unity game scripts. Unity calls the static methods, which forward
 * to the SDK's interstitial, incentivized, video, banner and Chartboost calls, using
 * UnityPlayer.currentActivity wherever an activity is needed. Events flow back the other way: the
 * listeners that start registers turn each SDK event into a "callback,tag" string and deliver it
 * to a named Unity object through UnitySendMessage. The only mutable shared state is bannerAdTag,
 * which showBanner sets, destroyBanner clears and the banner listener methods read. Each public
 * static method logs any RuntimeException and rethrows it unchanged.
 */
package com.heyzap.sdk.extensions.unity3d;

import android.view.Gravity;

import com.heyzap.internal.Constants;
import com.heyzap.internal.Logger;
import com.heyzap.mediation.hacks.ChartboostHack;
import com.heyzap.sdk.ads.BannerAd;
import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.InterstitialAd;
import com.heyzap.sdk.ads.VideoAd;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;

public class UnityHelper {

	/**
	 * UnitySendMessage finds its target GameObject by name, so these strings must match the
	 * receiving objects in the Unity scene exactly.
	 */
	private static final String LOCAL_VIDEO_KLASS = "HZVideoAd";
	private static final String LOCAL_INCENTIVIZED_KLASS = "HZIncentivizedAd";
	private static final String LOCAL_INTERSTITIAL_KLASS = "HZInterstitialAd";
	private static final String LOCAL_BANNER_KLASS = "HZBannerAd";
	private static final String LOCAL_HEYZAP_KLASS = "HeyzapAds";

	/**
	 * SetCallback receives every ad status event; SetNetworkCallbackMessage receives only the
	 * messages built by UnityNetworkCallbackListener.
	 */
	private static final String LOCAL_CALLBACK_METHOD = "SetCallback";
	private static final String LOCAL_NETWORK_CALLBACK_METHOD = "SetNetworkCallbackMessage";

	/**
	 * These words form the first field of each status message, so renaming one changes the text
	 * the Unity method receives.
	 */
	private static final String CALLBACK_AVAILABLE = "available";
	private static final String CALLBACK_FETCH_FAILED = "fetch_failed";
	private static final String CALLBACK_FAILED = "failed";
	private static final String CALLBACK_AUDIO_STARTING = "audio_starting";
	private static final String CALLBACK_AUDIO_FINISHED = "audio_finished";
	private static final String CALLBACK_CLICK = "click";
	private static final String CALLBACK_HIDE = "hide";
	private static final String CALLBACK_SHOW = "show";
	private static final String CALLBACK_INCENTIVIZED_INCOMPLETE = "incentivized_result_incomplete";
	private static final String CALLBACK_INCENTIVIZED_COMPLETE = "incentivized_result_complete";
	private static final String CALLBACK_ERROR = "error";
	private static final String CALLBACK_LOADED = "loaded";

	/**
	 * showBanner only compares against "top"; any other value, including null, places the banner
	 * at the bottom.
	 */
	private static final String BANNER_POSITION_BOTTOM = "bottom";
	private static final String BANNER_POSITION_TOP = "top";

	/**
	 * Tag of the banner last passed to showBanner, or null before any showBanner and after
	 * destroyBanner; the banner listener methods report it because those events carry a view
	 * rather than a tag.
	 */
	private static String bannerAdTag = null;

	/**
	 * Private so that no instance is created; every entry point is static.
	 */
	private UnityHelper() {
	}

	/**
	 * One class serves three SDK listener interfaces, and start builds a separate instance per ad
	 * type, so the receiving Unity object tells which ad format an event belongs to.
	 */
	public static class UnityOnStatusListener implements
			HeyzapAds.OnStatusListener, HeyzapAds.OnIncentiveResultListener,
			HeyzapAds.BannerListener {

		private String klassName = null;
		private String methodName = null;

		public UnityOnStatusListener(String klass, String method) {
			this.klassName = klass;
			this.methodName = method;
		}

		/**
		 * Joins event and tag with a comma and no escaping, e.g. onShow("lobby") sends
		 * "show,lobby"; a null tag becomes "", giving "fetch_failed,", and a tag that contains a
		 * comma yields extra fields.
		 */
		private void sendMessage(String callback, String adTag) {
			if (adTag == null) {
				adTag = "";
			}

			String message = String.format("%s,%s", callback, adTag);

			Logger.format("(UNITY) Sending message to %s: %s", this.klassName, message);

			UnityPlayer.UnitySendMessage(this.klassName, this.methodName, message);
		}

		@Override
		public void onAvailable(String adUnit) {
			sendMessage(CALLBACK_AVAILABLE, adUnit);
		}

		@Override
		public void onFailedToFetch(String adUnit) {
			sendMessage(CALLBACK_FETCH_FAILED, adUnit);
		}

		@Override
		public void onFailedToShow(String adUnit) {
			sendMessage(CALLBACK_FAILED, adUnit);
		}

		@Override
		public void onAudioStarted() {
			// Audio events have no ad unit, so the tag field is always empty: "audio_starting,".
			sendMessage(CALLBACK_AUDIO_STARTING, "");
		}

		@Override
		public void onAudioFinished() {
			sendMessage(CALLBACK_AUDIO_FINISHED, "");
		}

		@Override
		public void onClick(String adUnit) {
			sendMessage(CALLBACK_CLICK, adUnit);
		}

		@Override
		public void onHide(String adUnit) {
			sendMessage(CALLBACK_HIDE, adUnit);
		}

		@Override
		public void onShow(String adUnit) {
			sendMessage(CALLBACK_SHOW, adUnit);
		}

		@Override
		public void onComplete(String adUnit) {
			sendMessage(CALLBACK_INCENTIVIZED_COMPLETE, adUnit);
		}

		@Override
		public void onIncomplete(String adUnit) {
			sendMessage(CALLBACK_INCENTIVIZED_INCOMPLETE, adUnit);
		}

		/**
		 * The BannerError detail is dropped; Unity only receives "error,<tag>".
		 */
		@Override
		public void onAdError(BannerAdView bannerView, HeyzapAds.BannerError error) {
			sendMessage(CALLBACK_ERROR, bannerAdTag);
		}

		@Override
		public void onAdLoaded(BannerAdView bannerView) {
			// If no banner tag is stored, the null is sent as an empty tag, e.g. "loaded,".
			sendMessage(CALLBACK_LOADED, bannerAdTag);
		}

		@Override
		public void onAdClicked(BannerAdView bannerView) {
			// Sends the same "click" word as onClick, so banner clicks are distinguished only by
			// going to the banner object.
			sendMessage(CALLBACK_CLICK, bannerAdTag);
		}
	}

	/**
	 * Forwards per-network SDK callbacks as "network,message" to the HeyzapAds object; unlike
	 * sendMessage, nulls are not replaced, so String.format renders them as "null".
	 */
	public static class UnityNetworkCallbackListener implements
			HeyzapAds.NetworkCallbackListener {

		private String klassName = null;
		private String methodName = null;

		public UnityNetworkCallbackListener(String klass, String method) {
			this.klassName = klass;
			this.methodName = method;
		}

		@Override
		public void onNetworkCallback(String network, String message) {
			String callback = String.format("%s,%s", network, message);

			Logger.format("(UNITY) Sending network callback message to %s: %s", this.klassName, callback);

			UnityPlayer.UnitySendMessage(this.klassName, this.methodName, callback);
		}
	}

	//======================
	//= Heyzap Methods
	//======================
	public static void start(String publisherId, int flags) {
		try {
			HeyzapAds.framework = "unity3d";

			// The framework name is assigned before start runs, and every call below that needs an
			// activity uses UnityPlayer.currentActivity.
			HeyzapAds.start(publisherId, UnityPlayer.currentActivity, flags);
			HeyzapAds.slowClose(true);

			// Each setter gets a fresh listener bound to the Unity object for its ad type; SDK
			// events can reach Unity only once these listeners are set here.
			InterstitialAd.setOnStatusListener(new UnityOnStatusListener(LOCAL_INTERSTITIAL_KLASS, LOCAL_CALLBACK_METHOD));
			VideoAd.setOnStatusListener(new UnityOnStatusListener(LOCAL_VIDEO_KLASS, LOCAL_CALLBACK_METHOD));

			IncentivizedAd.setOnStatusListener(new UnityOnStatusListener(LOCAL_INCENTIVIZED_KLASS, LOCAL_CALLBACK_METHOD));
			// Incentive results go to the same object and method as status events, so Unity tells
			// them apart only by the callback word.
			IncentivizedAd.setOnIncentiveResultListener(new UnityOnStatusListener(LOCAL_INCENTIVIZED_KLASS, LOCAL_CALLBACK_METHOD));

			BannerAd.setBannerListener(new UnityOnStatusListener(LOCAL_BANNER_KLASS, LOCAL_CALLBACK_METHOD));

			HeyzapAds.setNetworkCallbackListener(new UnityNetworkCallbackListener(LOCAL_HEYZAP_KLASS, LOCAL_NETWORK_CALLBACK_METHOD));
		} catch (RuntimeException runtimeException) {
			Logger.error("Exception in start", runtimeException);
			// Rethrowing after logging records the failure in the SDK log while still letting it
			// propagate to the Unity caller; every method below repeats this pattern.
			throw runtimeException;
		}

	}

	public static boolean onBackPressed() {
		try {
			return HeyzapAds.onBackPressed();
		} catch (RuntimeException runtimeException) {
			Logger.error("Exception in onBackPressed", runtimeException);
			throw runtimeException;
		}
	}

    public static String getCustomPublisherData() {
        try {
            // The remote data object is passed to Unity as its toString text.
            return HeyzapAds.getRemoteData().toString();
        } catch (RuntimeException runtimeException) {
            Logger.error("Exception in getCustomPublisherData", runtimeException);
            throw runtimeException;
        }
    }

    public static boolean isNetworkInitialized(String networkName) {
        try {
            return HeyzapAds.isNetworkInitialized(networkName);
        } catch (RuntimeException runtimeException) {
            Logger.error("Exception in isNetworkInitialized", runtimeException);
            throw runtimeException;
        }
    }

	public static void showNetworkActivity() {
		try {
			// Opens the SDK's test activity on top of the current Unity activity.
			HeyzapAds.startTestActivity(UnityPlayer.currentActivity);
		} catch (RuntimeException runtimeException) {
			Logger.error("Exception in showNetworkActivity", runtimeException);
			throw runtimeException;
		}
	}

	public static void showDebugLogs() {
		try {
			// Turns on the SDK's own debug logging and third-party verbose logging together;
			// hideDebugLogs switches both off.
			Logger.setDebugLogging(true);
			HeyzapAds.setThirdPartyVerboseLogging(true);
		} catch (RuntimeException runtimeException) {
			Logger.error("Exception in showDebugLogs", runtimeException);
			throw runtimeException;
		}
	}

	public static void hideDebugLogs() {
		try {
			Logger.setDebugLogging(false);
			HeyzapAds.setThirdPartyVerboseLogging(false);
		} catch (RuntimeException runtimeException) {
			Logger.error("Exception in hideDebugLogs", runtimeException);
			throw runtimeException;
		}
	}

	//======================
	//= Interstitial Methods
	//======================
	public static boolean isInterstitialAvailable(String tag) {
		try {
			return InterstitialAd.isAvailable(tag);
		} catch (RuntimeException runtimeException) {
			Logger.error("Exception in isInterstitialAvailable", runtimeException);
			throw runtimeException;
		}
	}

	public static void fetchInterstitial(String tag) {
		try {
			InterstitialAd.fetch(tag);
		} catch (RuntimeException runtimeException) {
			Logger.error("Exception in fetchInterstitial", runtimeException);
			throw runtimeException;
		}
	}

	public static void showInterstitial(String tag) {
		try {
			// Returns nothing, so Unity learns the outcome only through the interstitial listener
			// messages, if the SDK sends any.
			InterstitialAd.display(UnityPlayer.currentActivity, tag);
		} catch (RuntimeException runtimeException) {
			Logger.error("Exception in showInterstitial", runtimeException);
			throw runtimeException;
		}
	}

	//======================
	//= Incentivized Methods
	//======================
	public static boolean isIncentivizedAvailable(String tag) {
		try {
			return IncentivizedAd.isAvailable(tag);
		} catch (RuntimeException runtimeException) {
			Logger.error("Exception in isIncentivizedAvailable", runtimeException);
			throw runtimeException;
		}
	}

	public static void fetchIncentivized(String tag) {
		try {
			IncentivizedAd.fetch(tag);
		} catch (RuntimeException runtimeException) {
			Logger.error("Exception in fetchIncentivized", runtimeException);
			throw runtimeException;
		}
	}

	public static void showIncentivized(String tag) {
		try {
			IncentivizedAd.display(UnityPlayer.currentActivity, tag);
		} catch (RuntimeException runtimeException) {
			Logger.error("Exception in showIncentivized", runtimeException);
			throw runtimeException;
		}
	}

	/**
	 * Same as the tag-only overload but passes customInfo along with the tag to display.
	 */
	public static void showIncentivized(String tag, String customInfo) {
		try {
			IncentivizedAd.display(UnityPlayer.currentActivity, tag, customInfo);
		} catch (RuntimeException runtimeException) {
			Logger.error("Exception in showIncentivized", runtimeException);
			throw runtimeException;
		}
	}

	public static void showIncentivizedWithCustomInfo(String customInfo) {
		try {
			// Passes customInfo first and the activity second, with no tag, unlike the two
			// overloads above.
			IncentivizedAd.display(customInfo, UnityPlayer.currentActivity);
		} catch (RuntimeException runtimeException) {
			Logger.error("Exception in showIncentivizedWithCustomInfo", runtimeException);
			throw runtimeException;
		}
	}

	//======================
	//= Video Methods
	//======================
	public static boolean isVideoAvailable(String tag) {
		try {
			return VideoAd.isAvailable(tag);
		} catch (RuntimeException runtimeException) {
			Logger.error("Exception in isVideoAvailable", runtimeException);
			throw runtimeException;
		}
	}

	public static void fetchVideo(String tag) {
		try {
			VideoAd.fetch(tag);
		} catch (RuntimeException runtimeException) {
			Logger.error("Exception in fetchVideo", runtimeException);
			throw runtimeException;
		}
	}

	public static void showVideo(String tag) {
		try {
			VideoAd.display(UnityPlayer.currentActivity, tag);
		} catch (RuntimeException runtimeException) {
			Logger.error("Exception in showVideo", runtimeException);
			throw runtimeException;
		}
	}

	//======================
	//= Banner Methods
	//======================
	public static void showBanner(String tag, String position) {
		try {
			// A null tag is replaced before display and before it is stored, so a successful
			// showBanner never leaves bannerAdTag null.
			if(tag == null) {
				tag = Constants.DEFAULT_TAG;
			}

			// Lowercasing with Locale.US keeps the comparison independent of the device locale;
			// "Top" and "TOP" give Gravity.TOP, while null, "bottom" or "center" give
			// Gravity.BOTTOM.
			int gravity = Gravity.BOTTOM;
			if(position != null && position.toLowerCase(Locale.US).equals(BANNER_POSITION_TOP)) {
				gravity = Gravity.TOP;
			}

			BannerAd.display(UnityPlayer.currentActivity, gravity, tag);
			// Stored only after display returns, so if display throws, the previous tag remains.
			bannerAdTag = tag;
		} catch (RuntimeException runtimeException) {
			Logger.error("Exception in showBanner", runtimeException);
			throw runtimeException;
		}
	}

	public static void hideBanner() {
		try {
			// Hiding leaves bannerAdTag set, so later banner events still carry the tag; only
			// destroyBanner clears it.
			BannerAd.hide();
		} catch (RuntimeException runtimeException) {
			Logger.error("Exception in hideBanner", runtimeException);
			throw runtimeException;
		}
	}

	public static void destroyBanner() {
		try {
			BannerAd.destroy();
			// After this, banner events reach Unity with an empty tag field.
			bannerAdTag = null;
		} catch (RuntimeException runtimeException) {
			Logger.error("Exception in destroyBanner", runtimeException);
			throw runtimeException;
		}
	}

	public static String getBannerDimensions() {
		try {
			BannerAdView currentBannerAdView = BannerAd.getCurrentBannerAdView();
			// The view must exist and be attached to a parent; otherwise Unity gets an empty
			// string and must check for it.
			if(currentBannerAdView != null && currentBannerAdView.getParent() != null) {
				// Space-separated left, top, width and height in pixels, with left and top
				// relative to the parent view, e.g. "0 1800 1080 150".
				return currentBannerAdView.getLeft() + " " + currentBannerAdView.getTop() + " " + currentBannerAdView.getWidth() + " " + currentBannerAdView.getHeight();
			} else {
				return "";
			}
		} catch (RuntimeException runtimeException) {
			Logger.error("Exception in getBannerDimensions", runtimeException);
			throw runtimeException;
		}
	}

	//======================
	//= Chartboost Methods
	//======================
    public static boolean chartboostLocationIsAvailable(String location) {
        try {
            // Chartboost locations bypass the mediation calls and go straight to the
            // ChartboostHack singleton; the result is logged before being returned.
            boolean available = ChartboostHack.instance().isAvailable(location);
            Logger.format("UnityHelper - chartboostLocationIsAvailable - location: %s, available: %s", location, available);
            return available;
        } catch (RuntimeException runtimeException) {
            Logger.error("Exception in chartboostLocationIsAvailable", runtimeException);
            throw runtimeException;
        }
	}

    public static void chartboostLocationFetch(String location) {
        try {
            Logger.format("UnityHelper - chartboostLocationFetch - location: %s", location);
            // The location is logged before the fetch, so it appears in the log even if the fetch
            // throws.
            ChartboostHack.instance().fetch(location);
        } catch (RuntimeException runtimeException) {
            Logger.error("Exception in chartboostLocationFetch", runtimeException);
            throw runtimeException;
        }
	}

    public static void chartboostLocationShow(String location) {
        try {
            Logger.format("UnityHelper - chartboostLocationShow - location: %s", location);
            // As with fetch, the log line comes first, then show is called on the same singleton.
            ChartboostHack.instance().show(location);
        } catch (RuntimeException runtimeException) {
            Logger.error("Exception in chartboostLocationShow", runtimeException);
            throw runtimeException;
        }
	}
}
