// Stands in for the Tencent open SDK's Logcat writer.
package com.tencent.open.a;

import android.util.Log;

public class e {
    public static final e a = new e();

    public void b(int level, Thread thread, long time, String tag, String msg, Throwable throwable) {
        // Level bits 1, 2, 4, 8, 16, 32 are Log.VERBOSE to Log.ASSERT.
        Log.println(Integer.numberOfTrailingZeros(level) + Log.VERBOSE, tag,
                throwable == null ? String.valueOf(msg) : msg + "\n" + Log.getStackTraceString(throwable));
    }
}
