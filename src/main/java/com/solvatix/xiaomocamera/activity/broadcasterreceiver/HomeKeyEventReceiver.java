/*
 * Turns the system's close-dialogs broadcast into a Home key callback for one listener.
 */
package com.solvatix.xiaomocamera.activity.broadcasterreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its listener when the Home key was pressed (ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey").
 */
public class HomeKeyEventReceiver extends BroadcastReceiver {

    private HomeClickListener homeClickListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other reasons, such as the recent apps key, and broadcasts arriving before a listener is
        // set are ignored.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && "homekey".equals(intent.getStringExtra("reason")) && homeClickListener != null) {
            homeClickListener.homeClick();
        }
    }

    public void setHomeClickListener(HomeClickListener homeClickListener) {
        this.homeClickListener = homeClickListener;
    }

    public interface HomeClickListener {
        void homeClick();
    }
}
