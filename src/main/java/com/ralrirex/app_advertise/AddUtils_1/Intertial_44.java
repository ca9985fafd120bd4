package com.ralrirex.app_advertise.AddUtils_1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Static helper that shows an Appodeal interstitial every Nth navigation, where N comes from the
 * stored interstitial count.
 */
public class Intertial_44 {
    public static boolean isloaded;
    public static int request_count = 0;
    private static final String TAG = "aj";
    static Context mContext;
    static PrefManager_data prefManager_data;
    private static AppCompatActivity source;
    private static InterstitialAd AmIterstitialAd;
    private static Intent intent;
    private static String Fail;
    public static Intent changeIntent;
    public static Context newContext;
    public static int inter_count = 1;

    /**
     * Stores the context, target intent and mode string in static fields, because the ad callbacks
     * use them later to navigate.
     */
    public static void AdShowQue(int is_intertial_count, Context context, Intent intent_new, String con, int is_wall_app_screen) {
        mContext = context;
        changeIntent = intent_new;
        Fail = con;

        prefManager_data = new PrefManager_data(context);

        String String_inter_key = prefManager_data.getInter_app_key();

        loadAppodeal_ads(mContext, String_inter_key);

        // parseInt throws if the stored count is not numeric; with the default "1" every call
        // reaches the show branch.
        if (inter_count == Integer.parseInt(prefManager_data.getInter_ad_count()))
        {

            // When no interstitial is cached, nothing happens here; navigation then waits for the
            // load's callback, loaded or failed.
            if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                Appodeal.show((Activity) mContext, Appodeal.INTERSTITIAL);
                // Resets the cycle; navigation happens in the closed or show-failed callback.
                inter_count = 1;
            }
        }
        else
        {
            // Example with count "3": calls 1 and 2 navigate directly and raise inter_count to 2
            // and 3; call 3 shows the ad.
            inter_count++;
            changeActivity();
        }
    }

    /**
     * Starts the stored intent once, then forgets it, so a later callback (or the splash's preload,
     * before any AdShowQue) navigates nowhere; only the mode "FAIL" (any case) also finishes the
     * current activity, which must be an AppCompatActivity.
     */
    private static void changeActivity() {
        if (changeIntent == null) {
            return;
        }
        mContext.startActivity(changeIntent);
        changeIntent = null;

        if (Fail.equalsIgnoreCase("FAIL")) {
            ((AppCompatActivity) mContext).finish();
        }
    }

    public static void loadAppodeal_ads(final Context context, String String_inter_key) {
        // Autocache is off, so each cache call below requests exactly one interstitial.
        Appodeal.setAutoCache(Appodeal.INTERSTITIAL, false);
        Appodeal.initialize((Activity) context, String_inter_key, Appodeal.INTERSTITIAL, true);
        Appodeal.cache((Activity) context, Appodeal.INTERSTITIAL);

        // Each load result and each end of a shown ad navigates a pending AdShowQue. After a shown ad
        // it re-caches, so a new ad is requested; a failed load does not, or it would fail and
        // re-cache in a loop.
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean isPrecache) {
                changeActivity();
            }

            @Override
            public void onInterstitialFailedToLoad() {
                changeActivity();
            }

            @Override
            public void onInterstitialShown() {
            }

            @Override
            public void onInterstitialShowFailed() {
                changeActivity();
                loadAppodeal_ads(context, String_inter_key);
            }

            @Override
            public void onInterstitialClicked() {
            }

            @Override
            public void onInterstitialClosed() {
                changeActivity();
                loadAppodeal_ads(context, String_inter_key);
            }

            @Override
            public void onInterstitialExpired() {
            }
        });
    }
}
