package com.belneza.datingapp;

import android.app.Application;

/**
 * Keeps the application instance so that classes without a Context of their own (RetrofitClient)
 * can read the app's settings.
 */
public class DatingApplication extends Application {
    private static DatingApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static DatingApplication getInstance() {
        return instance;
    }
}
