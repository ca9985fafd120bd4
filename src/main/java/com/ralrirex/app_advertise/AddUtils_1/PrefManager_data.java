/*
 * Wraps the SharedPreferences file named "login". It stores, as strings under fixed keys, the app
 * key for each ad type, the interstitial show frequency and a JSON string. Every setter commits
 * before it returns. Instances built directly and the one from getInstance all read and write the
 * same file.
 */
package com.ralrirex.app_advertise.AddUtils_1;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager_data {
    public static PrefManager_data prefManager;
    private static final String JsonData = "JsonData";

    private static final String inter_ad_count = "inter_ad_count";

    private static final String inter_app_key = "inter_app_key";
    private static final String banner_app_key = "banner_app_key";
    private static final String native_app_key = "native_app_key";
    private static final String medium_app_key = "medium_app_key";
    private static final String reward_app_key = "reward_app_key";
    int PRIVATE_MODE = 0;
    // Shared preferences file name
    private static final String PREF_NAME = "login";
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;

    public PrefManager_data(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * The first context passed in is kept for as long as the cached instance exists, and contexts
     * passed on later calls are ignored.
     */
    public static PrefManager_data getInstance(Context context) {
        if (prefManager == null) {
            prefManager = new PrefManager_data(context);
            return prefManager;
        } else {
            return prefManager;
        }
    }

    public void setJsonData(String jsonArray) {
        editor.putString(JsonData, jsonArray);
        editor.commit();
    }

    public String getJsonData() {
        // When nothing was saved, this returns the text "null", not a Java null.
        return pref.getString(JsonData, "null");
    }




    public void setInter_ad_count(String inter_ad_count1) {
        editor.putString(inter_ad_count, inter_ad_count1);
        editor.commit();
    }

    public String getInter_ad_count() {
        // Defaults to "1". Intertial_44 parses this value as an integer and compares it with its
        // counter, so the saved text must be a whole number.
        return pref.getString(inter_ad_count, "1");
    }

      public void setInter_app_key(String inter_app_key1) {
        editor.putString(inter_app_key, inter_app_key1);
        editor.commit();
    }

    public String getInter_app_key() {
        return pref.getString(inter_app_key, "");
    }


    public void setBanner_app_key(String banner_app_key1) {
        editor.putString(banner_app_key, banner_app_key1);
        editor.commit();
    }

    public String getBanner_app_key() {
        return pref.getString(banner_app_key, "");
    }

    public void setNative_app_key(String native_app_key1) {
        editor.putString(native_app_key, native_app_key1);
        editor.commit();
    }

    public String getNative_app_key() {
        return pref.getString(native_app_key, "");
    }

    public void setMedium_app_key(String medium_app_key1) {
        editor.putString(medium_app_key, medium_app_key1);
        editor.commit();
    }

    public String getMedium_app_key() {
        return pref.getString(medium_app_key, "");
    }

    public void setReward_app_key(String reward_app_key1) {
        editor.putString(reward_app_key, reward_app_key1);
        editor.commit();
    }

    public String getReward_app_key() {
        return pref.getString(reward_app_key, "");
    }

    /**
     * Clears every key in the file, including the ad keys and the interstitial count, not only
     * login data.
     */
    public void logout() {
        editor.clear();
        editor.commit();
    }


}
