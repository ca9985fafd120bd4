// Stand-in for the Appodeal SDK's com.appodeal.ads.Appodeal: an ad network with nothing to serve.
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER_VIEW = 64;
    public static final int NATIVE = 512;

    private static InterstitialCallbacks interstitialCallbacks;
    private static NativeCallbacks nativeCallbacks;

    public static void initialize(Activity activity, String appKey, int adTypes) {
    }

    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
    }

    public static void setAutoCache(int adTypes, boolean autoCache) {
    }

    /**
     * No ad ever loads: the failure reaches the callbacks set at the time it is delivered, posted on
     * the main looper as the SDK does, since callers set their callbacks after calling cache.
     */
    public static void cache(Activity activity, int adTypes) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if ((adTypes & INTERSTITIAL) == INTERSTITIAL && interstitialCallbacks != null) {
                interstitialCallbacks.onInterstitialFailedToLoad();
            }
            if ((adTypes & NATIVE) == NATIVE && nativeCallbacks != null) {
                nativeCallbacks.onNativeFailedToLoad();
            }
        });
    }

    /**
     * Always false here, whereas the SDK reports true once an ad of that type is cached.
     */
    public static boolean isLoaded(int adTypes) {
        return false;
    }

    public static boolean show(Activity activity, int adTypes) {
        return false;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setNativeCallbacks(NativeCallbacks callbacks) {
        nativeCallbacks = callbacks;
    }

    public static BannerView getBannerView(Context context) {
        return new BannerView(context, null);
    }

    public static List<NativeAd> getNativeAds(int count) {
        return new ArrayList<>();
    }
}
