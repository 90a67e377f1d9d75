package com.solvatix.xiaomocamera.installationpackage;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.solvatix.xiaomocamera.AppContext;

/**
 * The phone's own address on the WiFi it is joined to (the camera fetches upgrade files from it).
 */
public class MoNetworkutil {

    /** Dotted IPv4 of the phone on the current WiFi; 127.0.0.1 when it has none. */
    public static String getDeviceIP() {
        WifiManager wifiManager = (WifiManager) AppContext.getInstance().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo() == null ? 0 : wifiManager.getConnectionInfo().getIpAddress();
        if (ip == 0) {
            return "127.0.0.1";
        }
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }
}
