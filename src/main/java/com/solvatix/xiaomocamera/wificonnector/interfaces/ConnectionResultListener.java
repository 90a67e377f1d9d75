package com.solvatix.xiaomocamera.wificonnector.interfaces;

import android.net.wifi.SupplicantState;

/**
 * Reports the outcome of one connection attempt. errorConnect gets a bare integer reason, and
 * onStateChange reports supplicant states as they change.
 */
public interface ConnectionResultListener {
    /**
     * Triggered when\s wireless network is connected succesfully.
     * @param SSID SSID of the network connected
     */
    void successfulConnect(String SSID);

    /**
     * Triggered when\s wireless network failed to connect
     * @param reason reason why the connection was interrupted.
     */
    void errorConnect(int reason);

    /**
     * Show the different state of the connection
     * @param state state of the connection
     */
    void onStateChange(SupplicantState state);
}
