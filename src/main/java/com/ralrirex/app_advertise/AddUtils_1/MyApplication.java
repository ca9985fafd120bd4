package com.ralrirex.app_advertise.AddUtils_1;

import android.app.Application;

/**
 * Application subclass with no setup beyond the base class.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

    }
}
