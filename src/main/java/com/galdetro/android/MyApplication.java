/*
 * Runs once per process before any activity or receiver of the app is created, so the AdManager
 * singleton has its SDK initialised and its daemon started before MainActivity attaches to it.
 */
package com.galdetro.android;

import android.app.Application;

/**
 * The app's process start: it sets up the ad SDK and posts the daemon notification.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AdManager.SingletonHolder.getInstance().initSdk(this);
        AdManager.SingletonHolder.getInstance().startDaemon(this);
    }

    // Does nothing; the other classes call it between their steps.
    public static void noUseMethod22() {
    }
}
