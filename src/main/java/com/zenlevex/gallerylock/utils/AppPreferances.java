package com.zenlevex.gallerylock.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the app's private preferences file; each instance holds one editor, created once in the
 * constructor and reused by every setter.
 */
public class AppPreferances {

    // Shared preferences object
    public android.content.SharedPreferences appSharedPref;
    public SharedPreferences.Editor prefEditor;


    public String isFirstTimeLoading = "isFirstTimeLoading";


    /**
     * The file name contains a space; changing it points at a new, empty preferences file.
     */
    public static final String USER_PREFS = "USER PREFS";


    // Constructor
    public AppPreferances(Context context) {
        appSharedPref = context.getSharedPreferences(USER_PREFS,
                Context.MODE_PRIVATE);
        prefEditor = appSharedPref.edit();
    }

    public String getIsFirstTimeLoading() {
        // Returns an empty string, never null, when the key has not been written yet.
        return appSharedPref.getString(isFirstTimeLoading, "");
    }

    public void setIsFirstTimeLoading(String value) {
        // Stores the given value under the first-time key; commit
        // writes synchronously and blocks the calling thread until done.
        prefEditor.putString(isFirstTimeLoading, value).commit();
    }

    
}
