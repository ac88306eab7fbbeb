/*
 * Sets a static instance and the default shared preferences in onCreate, which runs before any
 * activity is created, so activities can read App.instance.preferences; screenWidthDp stays 0
 * until assigned.
 */
package com.renlerel.videocutter;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The application: holds the app's preferences and the screen width that SplashActivity measures.
 */
public class App extends Application {
    public static App instance;

    public SharedPreferences preferences;
    /**
     * Screen width in dp, used for the adaptive banner size.
     */
    public int screenWidthDp;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }
}
