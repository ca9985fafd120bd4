// Stand-in for the Appodeal SDK's com.appodeal.ads.native_ad.views.NativeAdViewAppWall: an empty view.
package com.appodeal.ads.native_ad.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.appodeal.ads.NativeAd;

public class NativeAdViewAppWall extends FrameLayout {
    public NativeAdViewAppWall(Context context, NativeAd nativeAd) {
        super(context);
    }
}
