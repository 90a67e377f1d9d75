package com.solvatix.xiaomocamera.wificonnector.interfaces;

/**
 * The integer codes match the WifiManager WIFI_STATE_* constants, from 0 disabling to 4 unknown.
 * Unknown has no named callback.
 */
public interface WifiStateListener {

    /**
     * Triggered when changing Wi-Fi states
     * @param newState new State; 0 is disabling, 1 is disabled, 2 is enabing, 3 is enable
     *                 4 is unknown.
     */
    void onStateChange(int newState);

    /**
     * The Wi-Fi is enabled
     */
    void onWifiEnabled();

    /**
     * The Wi-Fi is disabled
     */
    void onWifiDisabled();

    /**
     * The Wi-FI is disabling
     */
    void onWifiDisabling();

    /**
     * The Wi-Fi is enabling
     */
    void onWifiEnabling();
}
