/*
 * Holds the bound camera's identity, firmware, lens, connection and binding data, backing each
 * property with a preference key from SpKeyConst so values survive restarts. Most getters load
 * lazily: when the in-memory field is empty (null or "" for strings, 0 for numbers) they fetch it
 * from preferences and keep it. Setters update the field and write through to preferences,
 * normally only when the value changes. The Wi-Fi getters differ: they read preferences on every
 * call, with the current field as fallback, so a stored value always wins over memory.
 * CameraManager keeps one instance, reads its token to decide binding state and blanks fields on
 * unbind.
 */
package com.solvatix.xiaomocamera.wifi;

import android.text.TextUtils;

import com.solvatix.xiaomocamera.util.LogUtils;
import com.solvatix.xiaomocamera.util.PreferenceUtil;

/**
 * @Description: 绑定的相机信息
 */
public class CameraBean {

    private String firmwareVersion;                   // 机身固件版本号
    private String firmwareVersion4Display;           // 机身固件版本号外显
    private String lensVersion;                       // 镜头固件版本号
    private String lensVersion4Display;               // 镜头固件版本号外显
    private String lensType;                          //镜头类型
    private String mac;                               // MAC地址
    private String name;                              // 相机名称,默认M1
    private String bleName;                           // 相机BLE名称
    /**
     * Zero doubles as "not loaded yet": getProtocolVersion goes to preferences whenever this field
     * is 0.
     */
    private int protocolVersion;                    // 互联协议版本号
    private String refId;                             // ref id
    private String token;                             // token
    /**
     * The Wi-Fi SSID and password getters read the stored preference and fall back to these
     * defaults only when nothing has been stored.
     */
    private String wifiSsid = "mo_000240";               // wifi 名称
    private String wifiPwd = "00000000";                 // wifi 密码
    /**
     * Zero is the "not loaded" marker here too; clearBindTime puts it back to 0 so the next read
     * goes to preferences.
     */
    private long bindTime = 0L;                            // 绑定时间

    /**
     * 获取固件版本号
     */
    public String getFirmwareVersion() {
        // An empty string counts as missing, so a blank field is refilled from preferences; once a
        // non-empty value is cached, later calls no longer touch preferences.
        if (TextUtils.isEmpty(firmwareVersion)) {
            firmwareVersion = PreferenceUtil.getInstance().getString(SpKeyConst.CAMERA_FIRMWARE);
        }
        return firmwareVersion;
    }

    /**
     * 设置相机固件版本
     */
    public void setFirmwareVersion(String firmwareVersion) {
        // Writes only on change to spare a preference write; a null field always triggers a write,
        // even when the new value is null as well.
        if (this.firmwareVersion == null || !this.firmwareVersion.equals(firmwareVersion)) {
            this.firmwareVersion = firmwareVersion;
            PreferenceUtil.getInstance().putString(SpKeyConst.CAMERA_FIRMWARE, firmwareVersion);
        }
    }

    /**
     * 获取固件版本号外显
     */
    public String getFirmwareVersion4Display() {
        if (TextUtils.isEmpty(firmwareVersion4Display)) {
            firmwareVersion4Display = PreferenceUtil.getInstance().getString(SpKeyConst.CAMERA_FIRMWARE_DISPLAY);
        }
        return firmwareVersion4Display;
    }

    /**
     * 设置相机固件版本外显
     */
    public void setFirmwareVersion4Display(String firmwareVersion4Display) {
        if (this.firmwareVersion4Display == null || !this.firmwareVersion4Display.equals(firmwareVersion4Display)) {
            this.firmwareVersion4Display = firmwareVersion4Display;
            PreferenceUtil.getInstance().putString(SpKeyConst.CAMERA_FIRMWARE_DISPLAY, firmwareVersion4Display);
        }
    }

    /**
     * 获取镜头版本号
     */
    public String getLensVersion() {
        if (TextUtils.isEmpty(lensVersion)) {
            lensVersion = PreferenceUtil.getInstance().getString(SpKeyConst.LENS_FIRMWARE_VERSION);
        }
        return lensVersion;
    }

    /**
     * 设置镜头版本
     */
    public void setLensVersion(String lensVersion) {
        // Unlike the firmware setters, an empty new value always writes, so passing "" twice
        // stores it both times; a non-empty value is written only when it differs from the field.
        if (TextUtils.isEmpty(lensVersion) || !TextUtils.equals(this.lensVersion, lensVersion)) {
            this.lensVersion = lensVersion;
            PreferenceUtil.getInstance().putString(SpKeyConst.LENS_FIRMWARE_VERSION, lensVersion);
        }
    }

    /**
     * 获取镜头版本号外显
     */
    public String getLensVersion4Display() {
        if (TextUtils.isEmpty(lensVersion4Display)) {
            lensVersion4Display = PreferenceUtil.getInstance().getString(SpKeyConst.LENS_FIRMWARE_VERSION_DISPLAY);
        }
        return lensVersion4Display;
    }

    /**
     * 设置镜头版本外显
     */
    public void setLensVersion4Display(String lensVersion4Display) {
        // Same rule as setLensVersion: empty input is always stored, non-empty input only when
        // changed.
        if (TextUtils.isEmpty(lensVersion4Display) || !TextUtils.equals(this.lensVersion4Display, lensVersion4Display)) {
            this.lensVersion4Display = lensVersion4Display;
            PreferenceUtil.getInstance().putString(SpKeyConst.LENS_FIRMWARE_VERSION_DISPLAY, lensVersion4Display);
        }
    }

    /**
     * 获取镜头类型
     */
    public String getLensType() {
        if (TextUtils.isEmpty(lensType)) {
            lensType = PreferenceUtil.getInstance().getString(SpKeyConst.LENS_TYPE);
        }
        return lensType;
    }

    /**
     * 设置镜头类型
     */
    public void setLensType(String lensType) {
        // Same rule as the lens version setters: empty input always writes through.
        if (TextUtils.isEmpty(lensType) || !TextUtils.equals(this.lensType, lensType)) {
            this.lensType = lensType;
            PreferenceUtil.getInstance().putString(SpKeyConst.LENS_TYPE, lensType);
        }
    }

    /**
     * 获取相机MAC地址
     */
    public String getMac() {
        if (TextUtils.isEmpty(mac)) {
            mac = PreferenceUtil.getInstance().getString(SpKeyConst.CAMERA_MAC);
        }
        return mac;
    }

    /**
     * 设置相机MAC地址
     */
    public void setMac(String mac) {
        if (this.mac == null || !this.mac.equals(mac)) {
            this.mac = mac;
            PreferenceUtil.getInstance().putString(SpKeyConst.CAMERA_MAC, mac);
        }
    }

    /**
     * 获取相机自定义名称，没有时默认M1
     */
    public String getName() {
        if (TextUtils.isEmpty(name)) {
            // "M1" is passed to getString as the fallback for the name key, and whatever comes
            // back is cached like a stored name.
            name = PreferenceUtil.getInstance().getString(SpKeyConst.CAMERA_NAME, "M1");
        }
        return name;
    }

    /**
     * 设置相机自定义名称
     */
    public void setName(String name) {
        if (this.name == null || !this.name.equals(name)) {
            this.name = name;
            PreferenceUtil.getInstance().putString(SpKeyConst.CAMERA_NAME, name);
        }
    }

    /**
     * 获取相机BLE设备名称
     */
    public String getBleName() {
        if (TextUtils.isEmpty(bleName)) {
            bleName = PreferenceUtil.getInstance().getString(SpKeyConst.CAMERA_BLE_NAME, "");
        }
        return bleName;
    }

    /**
     * 设置相机BLE设备名称
     */
    public void setBleName(String name) {
        // Compares with the raw field, not getBleName(), so a field not yet loaded (null) always
        // causes a write.
        if (bleName == null || !bleName.equals(name)) {
            bleName = name;
            PreferenceUtil.getInstance().putString(SpKeyConst.CAMERA_BLE_NAME, name);
        }
    }

    /**
     * 获取互联协议版本号
     * 内存没有的话拿本地的
     */
    public int getProtocolVersion() {
        // A stored 0 cannot be told apart from "unset", so in that case preferences are read on
        // every call.
        if (protocolVersion == 0) {
            protocolVersion = PreferenceUtil.getInstance().getInt(SpKeyConst.CAMERA_PROTOCOL);
        }
        return protocolVersion;
    }

    /**
     * 设置互联协议版本号
     */
    public void setProtocolVersion(int protocolVersion) {
        if (this.protocolVersion != protocolVersion) {
            // The preference is written before the field, and both change only when the version
            // differs, so setting the same version again does nothing.
            PreferenceUtil.getInstance().putInt(SpKeyConst.CAMERA_PROTOCOL, protocolVersion);
            this.protocolVersion = protocolVersion;
        }
    }

    /**
     * 获取相机RefId
     */
    public String getRefId() {
        if (TextUtils.isEmpty(refId)) {
            refId = PreferenceUtil.getInstance().getString(SpKeyConst.CAMERA_REF_ID);
        }
        return refId;
    }

    /**
     * 设置相机RefId
     */
    public void setRefId(String refId) {
        if (this.refId == null || !this.refId.equals(refId)) {
            this.refId = refId;
            PreferenceUtil.getInstance().putString(SpKeyConst.CAMERA_REF_ID, refId);
        }
    }

    /**
     * 获取token
     */
    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = PreferenceUtil.getInstance().getString(SpKeyConst.CAMERA_TOKEN);
        }
        return token;
    }

    /**
     * 设置token
     */
    public void setToken(String token) {
        // CameraManager.unBind passes "" here; that is stored unless the field already holds "",
        // and isBound then reports false.
        if (this.token == null || !this.token.equals(token)) {
            this.token = token;
            PreferenceUtil.getInstance().putString(SpKeyConst.CAMERA_TOKEN, token);
        }
    }

    /**
     * 获取WIFI连接密码
     */
    public String getWifiPwd() {
        // Reads preferences on every call, passing the current field as fallback, and overwrites
        // the field with the result, so a value stored by any writer of this key is picked up at
        // once.
        wifiPwd = PreferenceUtil.getInstance().getString(SpKeyConst.CAMERA_WIFI_PWD, wifiPwd);
        return wifiPwd;
    }

    /**
     * 设置WIFI连接密码
     */
    public void setWifiPwd(String wifiPwd) {
        // Compares against getWifiPwd(), the stored value, not just the field, and stores only
        // when the two differ.
        if (!TextUtils.equals(getWifiPwd(), wifiPwd)) {
            this.wifiPwd = wifiPwd;
            PreferenceUtil.getInstance().putString(SpKeyConst.CAMERA_WIFI_PWD, wifiPwd);
        }
    }

    /**
     * 获取WIFI名称
     */
    public String getWifiSsid() {
        wifiSsid = PreferenceUtil.getInstance().getString(SpKeyConst.CAMERA_SSID, wifiSsid);
        return wifiSsid;
    }

    /**
     * 设置WIFI名称
     */
    public void setWifiSsid(String wifiSsid) {
        // As with the password, the comparison uses the stored SSID read through getWifiSsid().
        if (!TextUtils.equals(getWifiSsid(), wifiSsid)) {
            this.wifiSsid = wifiSsid;
            PreferenceUtil.getInstance().putString(SpKeyConst.CAMERA_SSID, wifiSsid);
        }
    }

    /**
     * 获取相机绑定时间
     */
    public long getBindTime() {
        // After clearBindTime the key is gone, so this load gets whatever getLong returns for a
        // missing key.
        if (bindTime == 0) {
            bindTime = PreferenceUtil.getInstance().getLong(SpKeyConst.BIND_TIME);
        }
        return bindTime;
    }

    /**
     * 设置相机绑定时间
     */
    public void setBindTime(long bindTime) {
        LogUtils.d("CameraBean", "setBindTime:" + bindTime);
        // The == 0 branch makes an unloaded field always write: on a fresh instance setBindTime(0)
        // still stores 0, and setting the time already stored writes again because the field was
        // never loaded first.
        if (this.bindTime == 0 || this.bindTime != bindTime) {
            this.bindTime = bindTime;
            PreferenceUtil.getInstance().putLong(SpKeyConst.BIND_TIME, bindTime);
        }
    }

    /**
     * 清除相机绑定时间
     */
    public void clearBindTime() {
        // Deletes the key rather than storing 0, and resets the field to its not-loaded marker, so
        // the next getBindTime reads preferences afresh.
        bindTime = 0;
        PreferenceUtil.getInstance().remove(SpKeyConst.BIND_TIME);
    }
}
