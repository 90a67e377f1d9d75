/*
 * Registers one BroadcastReceiver for the screen on, screen off and user present broadcasts and
 * forwards each to the current ScreenStateListener. requestScreenStateUpdate stores the listener
 * and then registers. stopScreenStateUpdate unregisters only when a listener is set, so a stop
 * without an earlier start does nothing.
 */
package com.solvatix.xiaomocamera.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Tells a listener when the screen turns on or off and when the user unlocks it. */
public class ScreenObserver {
    private final Context mContext;
    private ScreenStateListener mListener;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // mListener is set before the receiver is registered and cleared only after it is
            // unregistered, so it is set whenever a broadcast arrives.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mListener.onScreenPresent();
            }
        }
    };

    public ScreenObserver(Context context) {
        mContext = context;
    }

    public void requestScreenStateUpdate(ScreenStateListener listener) {
        mListener = listener;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mReceiver, filter);
    }

    public void stopScreenStateUpdate() {
        // mListener doubles as the registered flag; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        if (mListener != null) {
            mContext.unregisterReceiver(mReceiver);
            mListener = null;
        }
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onScreenPresent();
    }
}
