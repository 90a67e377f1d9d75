package com.solvatix.xiaomocamera.wificonnector.interfaces;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

import org.json.JSONArray;

/**
 * There are two onNetworksFound overloads. One delivers only the SSIDs as a JSONArray. The other
 * hands over the WifiManager and the raw ScanResult list, so the caller can read more than names.
 * Errors arrive only as an integer code.
 */
public interface ShowWifiListener {
    /**
     * Triggered when it is successful in retrieve the SSID's of the wifi networks
     * (This method is supposed to be used with the old scann method)
     * @param ssidList list of the wifi networks detected.
     */
    void onNetworksFound(JSONArray ssidList);

    /**
     * Triggered when it is successful in retrieve the SSID's of the wifi networks
     * (This method is supposed to be used with the with the EXtended scann method)
     * @param wifiManager the Wi-Fi manager used for the scan.
     * @param results list of the wifi networks detected.
     */
    void onNetworksFound(WifiManager wifiManager, List<ScanResult> results);

    /**
     * Triggered when there is an error retrieving the SSID's
     * @param errorType The error is an integer, perhaps it is better to convert it to
     *                          a customized enum.
     */
    void errorSearchingNetworks(int errorType);
}
