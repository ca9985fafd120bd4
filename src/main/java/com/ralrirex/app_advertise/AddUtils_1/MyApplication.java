package com.ralrirex.app_advertise.AddUtils_1;

import android.app.Application;

/**
 * Application subclass; it keeps its instance for code that has no Context at hand.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

    }
}
