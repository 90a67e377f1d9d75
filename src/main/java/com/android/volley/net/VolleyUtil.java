/*
 * Holds one process-wide image cache path in a static field; null until set.
 */
package com.android.volley.net;

public class VolleyUtil {
    private static String imgCachePath = null;

    public static void setImagCachePath(String path) {
        imgCachePath = path;
    }

    public static String getImagCachePath() {
        return imgCachePath;
    }
}
