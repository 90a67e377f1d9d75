/*
 * Thin pass-throughs to android.util.Log. D logs at debug level under the fixed tag "MoCamera",
 * and the others take the caller's tag.
 */
package com.solvatix.xiaomocamera.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "MoCamera";

    public static void D(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
