// Stand-in for the engine's UnityPlayer (the engine is a host and is not rebuilt): it holds the
// engine's activity and logs each message sent to a script object instead of delivering it.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

	public static Activity currentActivity;

	public static void UnitySendMessage(String object, String method, String message) {
		Log.i("Unity", object + "." + method + ": " + message);
	}
}
