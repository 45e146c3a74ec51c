package com.heyzap.sdk.extensions.unity3d;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.heyzap.internal.Constants;
import com.heyzap.sdk.ads.BannerAd;
import com.heyzap.sdk.ads.HeyzapAds;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Runs UnityHelper as the engine does and reads what the engine's objects receive. */
@RunWith(RobolectricTestRunner.class)
public class UnityHelperTest {

	/**
	 * Prefixes match the object and method names UnityPlayer.UnitySendMessage logs, followed by
	 * the message body.
	 */
	private static final String INTERSTITIAL = "HZInterstitialAd.SetCallback: ";
	private static final String VIDEO = "HZVideoAd.SetCallback: ";
	private static final String INCENTIVIZED = "HZIncentivizedAd.SetCallback: ";
	private static final String BANNER = "HZBannerAd.SetCallback: ";
	private static final String NETWORK = "HeyzapAds.SetNetworkCallbackMessage: ";

	private Activity activity;

	@Before
	public void startAsTheEngineDoes() {
		// The activity must be set before start, since later entry points read
		// UnityPlayer.currentActivity.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		UnityHelper.start("pub-7", 0);
	}

	/**
	 * Keeps only message text, in logging order, so lists compare directly.
	 */
	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	/**
	 * Runs FullscreenAd's posted close and BannerAd's posted onAdLoaded.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startSetsTheFrameworkFirstAndSendsEachAdTypeToItsObject() {
		// HeyzapAds.start logs its framework field, so "unity3d" shows that the framework is set
		// before start.
		assertTrue(logs("Heyzap").get(0).contains("framework unity3d"));
		UnityHelper.fetchInterstitial("j1");
		UnityHelper.fetchVideo("j1");
		UnityHelper.fetchIncentivized("j1");
		// The banner's "loaded" is last because it comes only from the posted task; the three
		// fetches report synchronously.
		UnityHelper.showBanner("j1", "top");
		idle();
		assertEquals(asList(INTERSTITIAL + "available,j1", VIDEO + "available,j1", INCENTIVIZED + "available,j1",
				BANNER + "loaded,j1"), logs("Unity"));
	}

	@Test
	public void interstitialIsFetchedShownAndUsedUp() {
		UnityHelper.fetchInterstitial("i2");
		assertTrue(UnityHelper.isInterstitialAvailable("i2"));
		UnityHelper.showInterstitial("i2");
		// Showing removes the tag from the available set.
		assertFalse(UnityHelper.isInterstitialAvailable("i2"));
		idle();
		// The ad closed during idle and the tag was used up, so this show reports "failed" after
		// "hide".
		UnityHelper.showInterstitial("i2");
		assertEquals(asList(INTERSTITIAL + "available,i2", INTERSTITIAL + "show,i2", INTERSTITIAL + "hide,i2",
				INTERSTITIAL + "failed,i2"), logs("Unity"));
	}

	@Test
	public void videoPlaysWithAudio() {
		UnityHelper.fetchVideo("v3");
		assertTrue(UnityHelper.isVideoAvailable("v3"));
		UnityHelper.showVideo("v3");
		idle();
		// Audio events have no tag, so the relay sends an empty one after the comma.
		assertEquals(asList(VIDEO + "available,v3", VIDEO + "show,v3", VIDEO + "audio_starting,",
				VIDEO + "audio_finished,", VIDEO + "hide,v3"), logs("Unity"));
	}

	@Test
	public void incentivizedCompletesAndCarriesCustomInfo() {
		UnityHelper.fetchIncentivized("r4");
		assertTrue(UnityHelper.isIncentivizedAvailable("r4"));
		UnityHelper.showIncentivized("r4", "bonus-4");
		idle();
		assertEquals(asList(INCENTIVIZED + "available,r4", INCENTIVIZED + "show,r4", INCENTIVIZED + "audio_starting,",
				INCENTIVIZED + "audio_finished,", INCENTIVIZED + "incentivized_result_complete,r4", INCENTIVIZED + "hide,r4"),
				logs("Unity"));
		// Tag "default" is what showIncentivizedWithCustomInfo shows, so it must be fetched first.
		UnityHelper.fetchIncentivized(Constants.DEFAULT_TAG);
		UnityHelper.showIncentivizedWithCustomInfo("extra-4");
		idle();
		UnityHelper.fetchIncentivized("s4");
		// Without custom info IncentivizedAd logs nothing, so the Heyzap log holds only the r4 and
		// default lines.
		UnityHelper.showIncentivized("s4");
		idle();
		assertTrue(logs("Unity").containsAll(asList(INCENTIVIZED + "hide,default", INCENTIVIZED + "hide,s4")));
		// subList(1) skips the start line at index 0.
		assertEquals(asList("incentivized r4 shows with custom info bonus-4", "incentivized default shows with custom info extra-4"),
				logs("Heyzap").subList(1, logs("Heyzap").size()));
	}

	@Test
	public void bannerShowsAtTopOrBottomWithItsDimensions() {
		View content = activity.findViewById(android.R.id.content);
		// A null tag becomes Constants.DEFAULT_TAG and "Top" is read as the top position.
		UnityHelper.showBanner(null, "Top");
		idle();
		// The 50 assumes density 1, where BannerAd.display rounds 50*density to 50; the dimensions
		// read "x y width height".
		assertEquals("0 0 " + content.getWidth() + " 50", UnityHelper.getBannerDimensions());
		UnityHelper.showBanner("b5", null);
		idle();
		// A null position puts the banner at the bottom: with content height 800 the y would be
		// 750.
		assertEquals("0 " + (content.getHeight() - 50) + " " + content.getWidth() + " 50", UnityHelper.getBannerDimensions());
		UnityHelper.hideBanner();
		// Hiding keeps the view and only sets it GONE.
		assertEquals(View.GONE, BannerAd.getCurrentBannerAdView().getVisibility());
		UnityHelper.destroyBanner();
		// After destroy there is no view, so the dimensions are the empty string.
		assertEquals("", UnityHelper.getBannerDimensions());
		assertEquals(asList(BANNER + "loaded," + Constants.DEFAULT_TAG, BANNER + "loaded,b5"), logs("Unity"));
	}

	@Test
	public void backPressClosesTheShowingAdEarly() {
		UnityHelper.fetchIncentivized("r6");
		UnityHelper.showIncentivized("r6");
		// The back press closes the ad with close(false), which reports incomplete; a second press
		// finds nothing showing.
		assertTrue(UnityHelper.onBackPressed());
		assertFalse(UnityHelper.onBackPressed());
		// The posted close for this show is skipped because showingAd is already null.
		idle();
		// subList(3) skips available, show and audio_starting.
		assertEquals(asList(INCENTIVIZED + "audio_finished,", INCENTIVIZED + "incentivized_result_incomplete,r6",
				INCENTIVIZED + "hide,r6"), logs("Unity").subList(3, logs("Unity").size()));
	}

	@Test
	public void customPublisherDataIsJson() throws Exception {
		assertEquals(HeyzapAds.getRemoteData().toString(), new JSONObject(UnityHelper.getCustomPublisherData()).toString());
	}

	@Test
	public void networkStatusComesFromTheSdk() {
		// True only because start ran and the network is "chartboost".
		assertTrue(UnityHelper.isNetworkInitialized("chartboost"));
		assertFalse(UnityHelper.isNetworkInitialized("other"));
	}

	@Test
	public void networkActivityStartsFromTheCurrentActivity() {
		UnityHelper.showNetworkActivity();
		assertEquals(HeyzapAds.TestActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void debugLinesShowOnlyBetweenShowAndHide() {
		// Debug lines reach the log only while debug logging is on, so d10b logs nothing.
		UnityHelper.showDebugLogs();
		UnityHelper.fetchInterstitial("d10");
		UnityHelper.hideDebugLogs();
		UnityHelper.fetchInterstitial("d10b");
		assertEquals(asList("(UNITY) Sending message to HZInterstitialAd: available,d10"),
				logs("Heyzap").subList(1, logs("Heyzap").size()));
	}

	@Test
	public void chartboostLocationIsFetchedAndShown() {
		// Chartboost events go through HeyzapAds.networkCallback to the network listener, sent as
		// "network,message".
		UnityHelper.chartboostLocationFetch("home11");
		assertTrue(UnityHelper.chartboostLocationIsAvailable("home11"));
		// Showing removes the cached location.
		UnityHelper.chartboostLocationShow("home11");
		assertFalse(UnityHelper.chartboostLocationIsAvailable("home11"));
		assertEquals(asList(NETWORK + "chartboost,available", NETWORK + "chartboost,show"), logs("Unity"));
	}

	@Test
	public void statusRelaySendsCallbackAndTagWithNullAsEmpty() {
		UnityHelper.UnityOnStatusListener listener = new UnityHelper.UnityOnStatusListener("Obj", "Method");
		listener.onClick("t12");
		listener.onFailedToFetch(null);
		listener.onAudioStarted();
		// A null tag is sent as an empty string.
		assertEquals(asList("Obj.Method: click,t12", "Obj.Method: fetch_failed,", "Obj.Method: audio_starting,"), logs("Unity"));
	}

	@Test
	public void networkRelaySendsNetworkAndMessageWithNullAsNull() {
		UnityHelper.UnityNetworkCallbackListener listener = new UnityHelper.UnityNetworkCallbackListener("Obj", "Method");
		listener.onNetworkCallback("net13", "ready");
		listener.onNetworkCallback("net13", null);
		// A null message is sent as the text "null", unlike the status relay.
		assertEquals(asList("Obj.Method: net13,ready", "Obj.Method: net13,null"), logs("Unity"));
	}

	@Test
	public void bannerEventsCarryTheLastShownTagUntilDestroyed() {
		UnityHelper.UnityOnStatusListener listener = new UnityHelper.UnityOnStatusListener("Obj", "Method");
		// The listener records "kept" as the banner tag, though it is a different instance from
		// the one registered.
		UnityHelper.showBanner("kept", "middle");
		idle();
		UnityPlayer.currentActivity = null;
		try {
			// With no activity this show throws, and the expected "click,kept" shows it does not
			// replace the recorded tag.
			UnityHelper.showBanner("lost", "top");
			fail();
		} catch (NullPointerException expected) {
		}
		listener.onAdClicked(null);
		UnityHelper.destroyBanner();
		// After destroy the recorded tag is cleared, so the error goes out with an empty tag.
		listener.onAdError(null, null);
		assertEquals(asList(BANNER + "loaded,kept", "Obj.Method: click,kept", "Obj.Method: error,"), logs("Unity"));
	}

	@Test
	public void anEntryPointLogsAndRethrowsTheSdksException() {
		UnityPlayer.currentActivity = null;
		try {
			UnityHelper.showNetworkActivity();
			fail();
		} catch (NullPointerException thrown) {
			// Index 1 is the first log after the start line.
			ShadowLog.LogItem error = ShadowLog.getLogsForTag("Heyzap").get(1);
			assertEquals("Exception in showNetworkActivity", error.msg);
			// The logged throwable is the same object that is rethrown.
			assertSame(thrown, error.throwable);
		}
	}
}
