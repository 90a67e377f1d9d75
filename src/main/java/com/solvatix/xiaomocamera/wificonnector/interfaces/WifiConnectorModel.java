package com.solvatix.xiaomocamera.wificonnector.interfaces;

import android.net.wifi.ScanResult;

/**
 * Contract for scanning and connecting. Results come back through the listener interfaces.
 * destroyWifiConnectorListeners unregisters the broadcast receivers, so it belongs at the end of
 * the session.
 */
public interface WifiConnectorModel {

    /**
     * Connect to a specific access point.
     * @param scanResult scanResult reference
     * @param password is supposed to be the Wi-Fi password
     */
    void connectToWifiAccessPoint(ScanResult scanResult, String password);

    /**
     * Disconnect from a specific wireless network
     * @param scanResult reference whose the SSID is going to be deleted
     */
    void disconnectFromAccessPoint(ScanResult scanResult);

    /**
     * Create object to retrieve the Search results
     */
    void createWifiConnectorObject();

    /**
     * Scan for new wifi networks and store the SSID's in a list
     */
    void scanForWifiNetworks();

    /**
     * Destroy the broadcast receivers used during the App session
     */
    void destroyWifiConnectorListeners();
}
