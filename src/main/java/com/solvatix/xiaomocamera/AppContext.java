package com.solvatix.xiaomocamera;

import android.app.Application;
import android.content.Context;

/**
 * The application's Context, reachable from anywhere, also while other classes initialise their statics.
 */
public class AppContext extends Application {

    private static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }
}
