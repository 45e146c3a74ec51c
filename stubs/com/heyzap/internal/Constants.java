// Stand-in for the ad SDK's constants (the SDK is an ad service and is not rebuilt).
package com.heyzap.internal;

public class Constants {

	public static final String DEFAULT_TAG = "default";
}
