// Stand-in for the ad SDK's banner ads (the SDK is an ad service and is not rebuilt): one banner
// view, full width and 50dp high, at the top or bottom of the activity's content.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BannerAd {

	private static HeyzapAds.BannerListener bannerListener;
	private static BannerAdView bannerAdView;

	public static void setBannerListener(HeyzapAds.BannerListener listener) {
		bannerListener = listener;
	}

	public static void display(Activity activity, int gravity, String tag) {
		if (bannerAdView == null) {
			bannerAdView = new BannerAdView(activity);
		}
		removeFromParent();
		int height = Math.round(50 * activity.getResources().getDisplayMetrics().density);
		ViewGroup content = activity.findViewById(android.R.id.content);
		content.addView(bannerAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
		bannerAdView.setVisibility(View.VISIBLE);
		// The banner loads after display returns, on the main looper.
		BannerAdView loaded = bannerAdView;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (bannerListener != null) {
				bannerListener.onAdLoaded(loaded);
			}
		});
	}

	public static void hide() {
		if (bannerAdView != null) {
			bannerAdView.setVisibility(View.GONE);
		}
	}

	public static void destroy() {
		removeFromParent();
		bannerAdView = null;
	}

	public static BannerAdView getCurrentBannerAdView() {
		return bannerAdView;
	}

	private static void removeFromParent() {
		if (bannerAdView != null && bannerAdView.getParent() != null) {
			((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
		}
	}
}
