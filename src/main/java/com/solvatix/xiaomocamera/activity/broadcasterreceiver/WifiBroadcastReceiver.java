/*
 * Reports each connectivity change to one listener as WiFi connected or not.
 */
package com.solvatix.xiaomocamera.activity.broadcasterreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener when the phone's WiFi connects or breaks (CONNECTIVITY_ACTION).
 */
public class WifiBroadcastReceiver extends BroadcastReceiver {

    public interface WifiStatusChangeInterface {
        void wifiBreak();

        void wifiConnect();
    }

    private WifiStatusChangeInterface mWifiStatusChangeInterface;

    public void setOnWifiStatusChangeInterface(WifiStatusChangeInterface wifiStatusChangeInterface) {
        mWifiStatusChangeInterface = wifiStatusChangeInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing is done until a listener is set, and other actions are ignored.
        if (mWifiStatusChangeInterface == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Only a connected WiFi network counts as connect; no network, one still connecting, or
        // mobile data all report wifiBreak, so switching to mobile data reads as a break.
        if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
            mWifiStatusChangeInterface.wifiConnect();
        } else {
            mWifiStatusChangeInterface.wifiBreak();
        }
    }
}
