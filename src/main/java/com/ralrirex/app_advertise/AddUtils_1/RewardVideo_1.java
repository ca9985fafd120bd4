/*
 * Holds static state and two listener interfaces for rewarded video ads. The constructor only
 * stores the context in a static field, which every instance shares.
 */
package com.ralrirex.app_advertise.AddUtils_1;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.RewardedVideoAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class RewardVideo_1 {
    public static OnCloseListener mOnPositiveListener;
    static boolean isLoading;
    static PrefManager_data prefManager_data;
    static Context mContext;
    static int co = 0;
    static int co1 = 0;
    public static boolean is_from_fun = false;
    public static RewardedVideoAd rewardedVideoAd;
    public static int reward_video_count = 0;
    public OnAdsListener mOnAdsListener;
    private static Class destination;
    private static AppCompatActivity source;
    private static String Fail;
    private static RewardedAd rewardedAd;

    public static void AdShowQue(int rewared_count, Context context, AppCompatActivity source_act, String Conn_fail, int is_wall_app_screen) {
    }

    private static void changeActivity(final AppCompatActivity source) {

    }

    /**
     * Reports either a load error or a successful load to the listener.
     */
    public interface OnAdsListener {
        public void onAddErrorListener();

        public void onAddLoadedListener();
    }

    /**
     * Each new instance overwrites mContext for every other user of the class.
     */
    public RewardVideo_1(Context context) {
        mContext = context;
    }

    /**
     * Reports that the ad was closed or that a reward was earned.
     */
    public interface OnCloseListener {
        public void onAdsCloseClick();

        public void onAdsEarnedRewardClick();
    }

}
