// Stand-in for the ad SDK's banner view (the SDK is an ad service and is not rebuilt): a plain
// solid-colour bar.
package com.heyzap.sdk.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class BannerAdView extends FrameLayout {

	public BannerAdView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(255, 160, 0));
	}
}
