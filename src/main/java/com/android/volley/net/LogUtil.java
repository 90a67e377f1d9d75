/*
 * Sends debug and error messages to the Android log under one shared tag.
 */
package com.android.volley.net;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "NetWorkOperate";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
