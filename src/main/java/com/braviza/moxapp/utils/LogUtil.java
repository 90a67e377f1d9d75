/*
 * Sends messages to Android's Log, using this class's simple name as the tag whenever the given
 * module tag is null or empty. Debug and verbose output are gated by the constant flags, while
 * error output is always written.
 */
package com.braviza.moxapp.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {
    private static final String TAG = LogUtil.class.getSimpleName();

    /**
     * Both flags are compile-time true here, so LogD and LogV always log; setting either to false
     * silences that level.
     */
    private static final Boolean isDEBUG = true;
    private static final Boolean isVERBOSE = true;


    public static void LogD(String msg) {
        LogD(TAG, msg, null);
    }

    public static void LogD(String msg, Throwable e) {
        LogD(TAG, msg, e);
    }

    public static void LogD(String moduleTag, String msg) {
        LogD(moduleTag, msg, null);

    }

    public static void LogD(String moduleTag, String msg, Throwable e) {
        if (isDEBUG) {
            Log.d(TextUtils.isEmpty(moduleTag) ? TAG : moduleTag, msg, e);
        }
    }


    public static void LogE(String msg) {
        LogE(TAG, msg, null);
    }

    public static void LogE(String msg, Throwable e) {
        LogE(TAG, msg, e);
    }

    public static void LogE(String moduleTag, String msg) {
        LogE(moduleTag, msg, null);

    }

    public static void LogE(String moduleTag, String msg, Throwable e) {
        Log.e(TextUtils.isEmpty(moduleTag) ? TAG : moduleTag, msg, e);
    }

    public static void LogV(String moduleTag, String msg) {
        if (isVERBOSE) {
            Log.v(TextUtils.isEmpty(moduleTag) ? TAG : moduleTag, msg);
        }
    }
}
