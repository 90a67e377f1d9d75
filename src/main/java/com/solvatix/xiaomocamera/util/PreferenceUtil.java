/*
 * Wraps one private SharedPreferences file, "mo_preference", behind a lazily created singleton
 * built from the application context. Getters fall back to fixed defaults: an empty string, 0, or
 * the caller's own value. Writers use apply, so each change is visible in memory at once and
 * reaches disk asynchronously.
 */
package com.solvatix.xiaomocamera.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvatix.xiaomocamera.AppContext;

/**
 * Key/value settings of the WiFi part (camera passwords by SSID, the last phone WiFi, ...).
 */
public class PreferenceUtil {

    private static PreferenceUtil instance;
    private final SharedPreferences sp;

    private PreferenceUtil(Context context) {
        sp = context.getSharedPreferences("mo_preference", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that two threads making the first call at the same moment still create a
     * single instance.
     */
    public static synchronized PreferenceUtil getInstance() {
        if (instance == null) {
            instance = new PreferenceUtil(AppContext.getInstance());
        }
        return instance;
    }

    public String getString(String key) {
        // A missing key and a stored empty string both read as ""; use the two-argument form with
        // another default to tell them apart.
        return sp.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return sp.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
