package com.solvatix.xiaomocamera.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The phone's screen size class, used to size decoded pictures and to pace rescans.
 */
public class MobileHardwareUtils {

    /** The longer side of the screen in pixels. */
    public static int getHardware() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
