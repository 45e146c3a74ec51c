// Stand-in for the ad SDK's fullscreen ads (the SDK is an ad service and is not rebuilt): what
// interstitial, video and incentivized ads share. A fetched tag is available until shown; a shown
// ad plays to its end on the main looper unless a back press closes it first.
package com.heyzap.sdk.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

class FullscreenAd {

	private static FullscreenAd showingAd;
	private static String showingTag;
	private static int shows = 0;

	private final boolean audio;
	private final Set<String> availableTags = new HashSet<>();
	HeyzapAds.OnStatusListener statusListener;
	HeyzapAds.OnIncentiveResultListener incentiveResultListener;

	FullscreenAd(boolean audio) {
		this.audio = audio;
	}

	void fetch(String tag) {
		availableTags.add(tag);
		if (statusListener != null) {
			statusListener.onAvailable(tag);
		}
	}

	boolean isAvailable(String tag) {
		return availableTags.contains(tag);
	}

	/** Shows the ad of an available tag, while no other shows, and returns true; else reports the failure. */
	boolean display(String tag) {
		if (showingAd != null || !availableTags.remove(tag)) {
			if (statusListener != null) {
				statusListener.onFailedToShow(tag);
			}
			return false;
		}
		showingAd = this;
		showingTag = tag;
		if (statusListener != null) {
			statusListener.onShow(tag);
			if (audio) {
				statusListener.onAudioStarted();
			}
		}
		// A close posted for an earlier show that a back press already closed is dropped.
		int show = ++shows;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (show == shows && showingAd != null) {
				close(true);
			}
		});
		return true;
	}

	static boolean closeShowing() {
		if (showingAd == null) {
			return false;
		}
		close(false);
		return true;
	}

	private static void close(boolean complete) {
		FullscreenAd ad = showingAd;
		showingAd = null;
		if (ad.statusListener != null && ad.audio) {
			ad.statusListener.onAudioFinished();
		}
		if (ad.incentiveResultListener != null) {
			if (complete) {
				ad.incentiveResultListener.onComplete(showingTag);
			} else {
				ad.incentiveResultListener.onIncomplete(showingTag);
			}
		}
		if (ad.statusListener != null) {
			ad.statusListener.onHide(showingTag);
		}
	}
}
