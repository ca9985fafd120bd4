// Stand-in for the Facebook Audience Network's com.facebook.ads.RewardedVideoAd: the code only declares a field of it.
package com.facebook.ads;

public class RewardedVideoAd {
}
