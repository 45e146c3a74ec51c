// Stand-in for the ad SDK's Chartboost locations (the SDK is an ad service and is not rebuilt):
// a fetched location is cached until it is shown, and each step is told to the network callback.
package com.heyzap.mediation.hacks;

import com.heyzap.sdk.ads.HeyzapAds;

import java.util.HashSet;
import java.util.Set;

public class ChartboostHack {

	private static final String NETWORK = "chartboost";
	private static final ChartboostHack INSTANCE = new ChartboostHack();

	private final Set<String> cachedLocations = new HashSet<>();

	public static ChartboostHack instance() {
		return INSTANCE;
	}

	public void fetch(String location) {
		cachedLocations.add(location);
		HeyzapAds.networkCallback(NETWORK, "available");
	}

	public boolean isAvailable(String location) {
		return cachedLocations.contains(location);
	}

	public void show(String location) {
		HeyzapAds.networkCallback(NETWORK, cachedLocations.remove(location) ? "show" : "failed");
	}
}
