/*
 * Shows short toast messages in the given context, from either literal text or a string resource
 * id.
 */
package com.braviza.moxapp.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 工具类
 */
public class Util {

    public static void showToast(Context mContext, String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The int overload resolves resId through the context's string resources.
     */
    public static void showToast(Context mContext, int resId) {
        Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }
}
