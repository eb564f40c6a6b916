package com.selmedex.bruhbutton;

import android.app.Application;

/**
 * Starts the app-open ads with the app.
 */
public class MyApplication extends Application {
    public static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
