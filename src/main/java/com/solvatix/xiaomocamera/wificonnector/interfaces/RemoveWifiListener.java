package com.solvatix.xiaomocamera.wificonnector.interfaces;

/**
 * Outcome of deleting saved wireless networks: one callback for success, one for failure.
 */
public interface RemoveWifiListener {
    /**
     * Triggered when the wireless networks are deleted
     */
    void onWifiNetworkRemoved();

    /**
     * It was an error deleting the wireless networks
     */
    void onWifiNetworkRemoveError();
}
