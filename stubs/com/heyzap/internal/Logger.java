// Stand-in for the ad SDK's logger (the SDK is an ad service and is not rebuilt): debug lines go
// to the Android log only while debug logging is on; errors always do.
package com.heyzap.internal;

import android.util.Log;

public class Logger {

	private static final String TAG = "Heyzap";

	private static boolean debugLogging = false;

	public static void setDebugLogging(boolean enabled) {
		debugLogging = enabled;
	}

	public static void format(String format, Object... args) {
		if (debugLogging) {
			Log.d(TAG, String.format(format, args));
		}
	}

	public static void error(String message, Throwable throwable) {
		Log.e(TAG, message, throwable);
	}
}
