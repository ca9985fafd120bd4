/*
 * Holds process-wide state as public static fields that any code in the package can read or
 * replace. The lists start empty, the interstitial counter starts at 0 and the other counters
 * start at -1.
 */
package com.ralrirex.app_advertise.AddUtils_1;

import com.ralrirex.app_advertise.AddUtils_1.Parcebles_ads.Ad_UnitId_ads;
import com.ralrirex.app_advertise.AddUtils_1.Parcebles_ads.Exit_ads;

import java.util.ArrayList;
import java.util.List;

public class All_Banner_Data {

    public static List<Exit_ads> exit_add_list = new ArrayList<>();

    /**
     * LockScreenActivity reads only entry 0 of this list, and acts on it only when its enabled
     * value equals "true", ignoring case.
     */
    public static List<Exit_ads> lock_add_list = new ArrayList<>();

    public static List<Ad_UnitId_ads> ad_unitId_adsList = new ArrayList<>();

    public static int ads_count_Inter = 0;
    public static int ads_count_native = -1;
    public static int ads_count_native_banner = -1;
    public static int ads_count_BANNER = -1;
    public static int ads_count_medium_rectangle = -1;
    public static int ads_count_reward_video = -1;


}
