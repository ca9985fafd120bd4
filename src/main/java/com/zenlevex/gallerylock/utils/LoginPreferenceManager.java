package com.zenlevex.gallerylock.utils;

import android.content.Context;

/**
 * Saved choices such as the sort order, in the preferences file Utills.LOGIN_PREFERENCE.
 */
public class LoginPreferenceManager {

    /**
     * Returns null for a missing key, unlike Preferenc.getString, which returns an empty string.
     */
    public static String GetStringData(Context context, String key) {
        return context.getSharedPreferences(Utills.LOGIN_PREFERENCE, Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * apply() updates memory at once and writes the file in the background.
     */
    public static void SaveStringData(Context context, String key, String value) {
        context.getSharedPreferences(Utills.LOGIN_PREFERENCE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
