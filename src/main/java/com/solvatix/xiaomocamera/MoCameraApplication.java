package com.solvatix.xiaomocamera;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solvatix.xiaomocamera.config.AppConfig;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

import java.util.Locale;

/**
 * The app's Application: starts its parts, keeps the current activity and the dialogs shown over any screen.
 */
public class MoCameraApplication extends AppContext {

    public static Activity mCurrentActivity;

    private int mStartedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferencesUtil.init(this);
        AppConfig.init(this);
        applySavedLanguage();
        registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    /** Re-applies the language chosen on the language screen, if one was chosen. */
    private void applySavedLanguage() {
        if (!SharedPreferencesUtil.getSharedPreferences(this).contains(SharedPreferencesUtil.MORE_LANGUAGE_TYPE)) {
            return;
        }
        Configuration config = getResources().getConfiguration();
        config.locale = "english".equals(SharedPreferencesUtil.getMoreLanguageType()) ? Locale.ENGLISH : Locale.CHINESE;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /** Keeps mCurrentActivity and tells the app's parts when it comes to the front or goes to the background. */
    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mCurrentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (mStartedActivities++ == 0) {
                sendBroadcast(new Intent("app_front"));
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mCurrentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--mStartedActivities == 0) {
                sendBroadcast(new Intent("app_background"));
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
