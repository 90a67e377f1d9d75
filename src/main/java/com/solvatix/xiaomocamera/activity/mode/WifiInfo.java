/*
 * Mutable record of one Wi-Fi network: its bssid, name, password, a connection state from the
 * nested enum and an update flag. The getters and setters read and write the public fields
 * directly, with no checks.
 */
package com.solvatix.xiaomocamera.activity.mode;

public class WifiInfo {

    public String bssid;
    public String wifiName;
    /**
     * New instances start unconnected, with an empty password and the update flag false.
     */
    public WifiState mWifiState = WifiState.WIFI_STATE_UNCONNECTED;
    public String password = "";
    public boolean mIsUpdate = false;

    public enum WifiState {
        WIFI_STATE_UNCONNECTED, WIFI_STATE_CONNECTING, WIFI_STATE_CONNECTED
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String passWord) {
        this.password = passWord;
    }

    public boolean isUpdata() {
        return mIsUpdate;
    }

    public void setUpdata(boolean updata) {
        mIsUpdate = updata;
    }

    public WifiState getWifiState() {
        return mWifiState;
    }

    public void setWifiState(WifiState wifiState) {
        mWifiState = wifiState;
    }



}
