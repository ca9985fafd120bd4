package com.zenlevex.gallerylock.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's settings: PIN digits, lock status, security answers and the old paths of hidden files.
 * A list is stored as one string joined with a separator that paths and digits never hold.
 */
public class Preferenc {

    private static final String LIST_SEPARATOR = "\u2016";
    private SharedPreferences preferences;

    public Preferenc(Context context) {
        // One file named after the package, shared by every instance through the application
        // context.
        preferences = context.getApplicationContext().getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as an empty string, never null.
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * ["a", "b"] is stored as "a", the separator, "b". An empty list and a list of one empty
     * string both store "" and read back empty. An element holding the separator comes back split.
     */
    public ArrayList<String> getListString(String key) {
        String value = preferences.getString(key, "");
        if (value.isEmpty()) {
            return new ArrayList<>();
        }
        // Arrays.asList is fixed-size; the ArrayList copy lets callers add and remove.
        return new ArrayList<>(Arrays.asList(TextUtils.split(value, LIST_SEPARATOR)));
    }

    public void putListString(String key, ArrayList<String> list) {
        preferences.edit().putString(key, TextUtils.join(LIST_SEPARATOR, list)).apply();
    }
}
