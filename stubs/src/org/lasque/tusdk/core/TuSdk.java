// Stands in for TuSDK's entry class: settings are recorded, the filter manager is ready at once.
package org.lasque.tusdk.core;

import android.content.Context;
import android.widget.Toast;

import org.lasque.tusdk.core.seles.tusdk.FilterManager;
import org.lasque.tusdk.core.utils.TLog;

public class TuSdk {
    private static final MessageHub HUB = new MessageHub();

    /** Shows the hub's messages as toasts. */
    public static class MessageHub {
        public void setStatus(Context context, int textRes) {
            Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
        }

        public void showSuccess(Context context, int textRes) {
            Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
        }
    }

    public static void enableDebugLog(boolean enable) {
        TLog.enabled = enable;
    }

    public static MessageHub messageHub() {
        return HUB;
    }

    public static void checkFilterManager(FilterManager.FilterManagerDelegate delegate) {
        if (delegate != null) delegate.onFilterManagerInited(FilterManager.shared());
    }
}
