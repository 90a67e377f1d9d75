/*
 * Shows a toast by passing the context and text to another Util class.
 */
package com.solvatix.xiaomocamera.zzcode.utils;

import android.content.Context;

public class ToastUtil {

    public static void showToast(Context context, String text) {
        com.braviza.moxapp.utils.Util.showToast(context, text);
    }
}
