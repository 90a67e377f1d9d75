/*
 * Wraps the system WifiManager to scan, read the current connection, join a camera's WPA access
 * point and return to an earlier network. Camera networks are recognised only by a mo_ name
 * prefix, quoted or bare. Joining takes two calls: createNewWifiInfo removes any saved network of
 * that name and builds a configuration, then connectToHotSpot adds, enables, saves and reconnects.
 * The way back uses a name stored in preferences under oldwifiname.
 */
package com.solvatix.xiaomocamera.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.solvatix.xiaomocamera.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's WiFi: scans, joins a camera's access point (WPA) and goes back to the saved networks.
 */
public class WifiAdmin {

    public enum WifiCipherType {
        WIFICIPHER_WPA
    }

    private WifiManager mWifiManager;

    public WifiAdmin(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** Camera access points are named mo_...; the name may come quoted as WifiInfo gives it. */
    public static boolean isCameraDevice(String ssid) {
        return ssid != null && (ssid.startsWith("mo_") || ssid.startsWith("\"mo_"));
    }

    public boolean startScan() {
        return mWifiManager.startScan();
    }

    public List<ScanResult> getWifiList() {
        List<ScanResult> results = mWifiManager.getScanResults();
        // Returns an empty list instead of null, so callers can loop without a check.
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    public boolean isInWifiList(String ssid) {
        for (ScanResult result : getWifiList()) {
            // ScanResult names have no quotes and are compared exactly, so pass the bare name.
            if (TextUtils.equals(result.SSID, ssid)) {
                return true;
            }
        }
        return false;
    }

    public boolean isWifiEnabled() {
        return mWifiManager.isWifiEnabled();
    }

    public void openWifi() {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    public void closeWifi() {
        if (mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(false);
        }
    }

    public WifiInfo getWifiInfo() {
        return mWifiManager.getConnectionInfo();
    }

    /** The connected SSID in quotes, as WifiInfo gives it; "" when there is none. */
    public String getSSID() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    public void disconnect() {
        mWifiManager.disconnect();
    }

    /** The saved network named ssid, quoted or bare; null when there is none. */
    public WifiConfiguration getWifiConfigure(String ssid) {
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (ssid == null || configs == null) {
            return null;
        }
        // Quotes are stripped on both sides so "\"mo_1\"" and "mo_1" match; the first match wins.
        String bare = ssid.replace("\"", "");
        for (WifiConfiguration config : configs) {
            if (config.SSID != null && config.SSID.replace("\"", "").equals(bare)) {
                return config;
            }
        }
        return null;
    }

    public boolean enableNetwork(WifiConfiguration config) {
        // The true argument asks the system to disable the other networks while it connects to
        // this one.
        return mWifiManager.enableNetwork(config.networkId, true);
    }

    public void autoNetWork(WifiConfiguration config) {
        mWifiManager.enableNetwork(config.networkId, true);
        mWifiManager.reconnect();
    }

    /** A WPA network (the only kind the cameras offer), replacing a saved one of the same name. */
    public WifiConfiguration createNewWifiInfo(String ssid, String password, WifiCipherType type) {
        WifiConfiguration old = getWifiConfigure(ssid);
        if (old != null) {
            // The saved network of the same name is removed first, so only the new configuration
            // remains once it is added.
            mWifiManager.removeNetwork(old.networkId);
        }
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects an ASCII name and passphrase in quotes.
        config.SSID = "\"" + ssid + "\"";
        config.preSharedKey = "\"" + password + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        return config;
    }

    public boolean connectToHotSpot(WifiConfiguration config) {
        int networkId = mWifiManager.addNetwork(config);
        // addNetwork returns a negative id when the system refuses the configuration, and the
        // caller then gets false.
        if (networkId < 0) {
            return false;
        }
        mWifiManager.enableNetwork(networkId, true);
        mWifiManager.saveConfiguration();
        // The result only says whether the reconnect request was accepted, not whether the
        // connection came up.
        return mWifiManager.reconnect();
    }

    public void forgetAllCameraWifi() {
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs == null) {
            return;
        }
        for (WifiConfiguration config : configs) {
            if (isCameraDevice(config.SSID)) {
                mWifiManager.removeNetwork(config.networkId);
            }
        }
        mWifiManager.saveConfiguration();
    }

    /** Connected to a WiFi that is not a camera's. */
    public boolean isCurrentWifiInternet() {
        String ssid = getSSID();
        // WifiInfo reports "<unknown ssid>" when no name is available; only the name is checked,
        // not real internet access.
        return !TextUtils.isEmpty(ssid) && !"<unknown ssid>".equals(ssid) && !isCameraDevice(ssid);
    }

    /** Leaves the camera's access point for the network used before it (or any saved non-camera one). */
    public void connectToEnableWifi() {
        WifiConfiguration old = getWifiConfigure(PreferenceUtil.getInstance().getString("oldwifiname"));
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        // When no saved network matches the stored name, non-camera networks are enabled without
        // disabling the others and camera networks are disabled, so the system picks one.
        if (old == null && configs != null) {
            for (WifiConfiguration config : configs) {
                if (!isCameraDevice(config.SSID)) {
                    mWifiManager.enableNetwork(config.networkId, false);
                } else {
                    mWifiManager.disableNetwork(config.networkId);
                }
            }
        } else if (old != null) {
            // The remembered network is enabled with the others disabled, so it is the one joined.
            mWifiManager.enableNetwork(old.networkId, true);
        }
        // Runs in every case, even when nothing was enabled because no networks are saved.
        mWifiManager.reconnect();
    }
}
