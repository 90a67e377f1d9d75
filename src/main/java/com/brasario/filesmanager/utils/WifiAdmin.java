package com.brasario.filesmanager.utils;

import android.content.Context;

/**
 * The phone's WiFi as the preview screen uses it: the app's WifiAdmin plus joining a WPA network by name.
 */
public class WifiAdmin extends com.solvatix.xiaomocamera.wifi.WifiAdmin {

    public WifiAdmin(Context context) {
        super(context);
    }

    public void wificonnect(String ssid, String pwd) {
        connectToHotSpot(createNewWifiInfo(ssid, pwd, WifiCipherType.WIFICIPHER_WPA));
    }
}
