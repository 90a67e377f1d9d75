package com.braviza.moxapp.http.entity;

/**
 * Login header sent with device requests; while headInfo is null, GetJsonObject reads the DeviceStatus preferences.
 */
public class HeadInfo {
    public static HeadInfo headInfo;
    private String uid;
    private String deviceId;
    private String loginTime;
    private String version;

    public String getUid() {
        return uid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public String getVersion() {
        return version;
    }
}
