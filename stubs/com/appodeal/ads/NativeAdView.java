// Stand-in for the Appodeal SDK's com.appodeal.ads.NativeAdView: the root of layout include_native_ads.
package com.appodeal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(View view) {
    }

    public void setDescriptionView(View view) {
    }

    public void setRatingView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setNativeIconView(NativeIconView view) {
    }

    public void setProviderView(View view) {
    }

    public void setNativeMediaView(NativeMediaView view) {
    }

    /**
     * Does nothing here, whereas the Appodeal SDK binds and tracks the ad.
     */
    public void registerView(NativeAd nativeAd, String placement) {
    }
}
