// Stand-in for Google Mobile Ads' com.google.android.gms.ads.interstitial.InterstitialAd: the code only declares a field of it.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAd {
}
