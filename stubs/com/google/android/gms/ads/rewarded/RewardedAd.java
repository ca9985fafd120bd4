// Stand-in for Google Mobile Ads' com.google.android.gms.ads.rewarded.RewardedAd: the code only declares a field of it.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAd {
}
