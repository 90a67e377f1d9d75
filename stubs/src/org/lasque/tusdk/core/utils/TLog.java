// Stands in for TuSDK's log helper.
package org.lasque.tusdk.core.utils;

import android.util.Log;

public class TLog {
    /** Set by TuSdk.enableDebugLog. */
    public static boolean enabled;

    public static void d(String format, Object... args) {
        if (enabled) Log.d("TuSdk", String.format(format, args));
    }
}
