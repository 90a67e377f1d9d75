/*
 * Screen helpers that read display metrics through the application-wide context: an aspect-ratio
 * test and a dp-to-pixel conversion.
 */
package com.solvatix.xiaomocamera.zzcode.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.solvatix.xiaomocamera.AppContext;

/**
 * 屏幕大小工具类
 *
 */
public class ScreenUtils {
    public static boolean checkScreenProportion() {
        // 获取宽高
        int mScreenWidth;
        int mScreenHeight;
        WindowManager wm = (WindowManager) AppContext.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
        mScreenHeight = outMetrics.heightPixels;
        // True only when height/width is strictly above 16/9, e.g. 1080x2160 gives 2.0 (true) and
        // 1080x1920 equals it exactly (false).
        return ((double) mScreenHeight/((double)mScreenWidth))>(double)16/9;
    }

    public static int dp2px(float dpValue) {
        final float scale = getScale();
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10dp at density 2.75
        // gives 27.5+0.5, so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static float getScale() {
        return AppContext.getInstance().getResources().getDisplayMetrics().density;
    }
}
