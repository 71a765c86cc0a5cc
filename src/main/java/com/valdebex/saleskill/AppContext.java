package com.valdebex.saleskill;

import android.app.Application;
import android.content.Context;

/**
 * The Application class. It keeps its context for code that has none of its own.
 */
public class AppContext extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
