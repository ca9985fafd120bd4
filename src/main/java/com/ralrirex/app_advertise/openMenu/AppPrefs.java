/*
 * Wraps one private SharedPreferences file for reading and writing a few app settings, and for
 * storing a list as JSON. The constructor opens the file and creates a single editor that every
 * setter reuses. Each setter calls commit, so writes complete before the call returns.
 */
package com.ralrirex.app_advertise.openMenu;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.List;

public class AppPrefs {

    public static final String USER_PREFS = "USER PREFS";
    public SharedPreferences appSharedPref;
    public SharedPreferences.Editor prefEditor;

    /**
     * These key strings are public and mutable; changing one makes later calls use a different
     * key, so values stored under the old key are no longer reached through this class.
     */
    public String isFirstTimeLoading = "isFirstTimeLoading";
    public String PipId = "PipId";
    public String lang_selected = "lang_selected";
    public String iffirst = "iffirst";
    public String LANGUAGE = "CLanguage";
    public String IntroURL="IntroURL";

    public AppPrefs(Context context) {

        this.appSharedPref = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        this.prefEditor = appSharedPref.edit();

    }

    public String getIsFirstTimeLoading() {
        // Kept as a string, not a boolean; returns "false" when never set.
        return appSharedPref.getString(isFirstTimeLoading, "false");
    }
    public void setIsFirstTimeLoading(String isFirstTimeLoading) {
        prefEditor.putString(this.isFirstTimeLoading, isFirstTimeLoading).commit();
    }
    public int getlongSelected() {
        // Returns 19 when nothing has been stored.
        return appSharedPref.getInt(lang_selected, 19);
    }

    public void setlongSelected(int pos) {
        prefEditor.putInt(this.lang_selected, pos).commit();
    }

    /**
     * Gson turns the list into a JSON array string, saved under the IntroURL key so that it
     * replaces any earlier value; a null list becomes the text null.
     */
    public <T> void setList(List<T> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        set(IntroURL, json);

    }

    public void set(String key, String value) {
        prefEditor.putString(key, value);
        prefEditor.commit();
    }
    public void setLanguage(String lng){
        prefEditor.putString(LANGUAGE, lng).commit();
    }
    public String getLanguage(){
        // Defaults to "en" when no language has been set.
        return appSharedPref.getString(LANGUAGE, "en");
    }


}
