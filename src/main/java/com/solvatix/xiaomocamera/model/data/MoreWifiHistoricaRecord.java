/*
 * Stores one remembered Wi-Fi connection for a camera: a date used for grouping, the camera model,
 * the network name and password, the camera's client id, its ROM and APK versions, and whether it
 * has been updated. toJson and parseData use the same keys, so a record round-trips through JSON,
 * password included. setTime and setmRomFromVersion reformat their input on the way in, while
 * parseData stores what it reads unchanged.
 */
package com.solvatix.xiaomocamera.model.data;

import java.io.Serializable;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreWifiHistoricaRecord implements Serializable {

    /**
     * 日期（时间的一个分组）
     */
    private String mTime;

    /**
     * 相机型号
     */
    private String cameraStyle;

    /**
     * Wifi的名称
     */
    private String wifiName;

    /**
     * Wifi的密码
     */
    private String wifiPassword;

    /**
     * 此记录有没有升级到最新版本的ROM和APK【是否覆盖过】
     */
    private boolean mIsUpdate = false;

    /**
     * 此Wifi记录的相机固件版本号
     */
    private String mRomFromVersion;
    /**
     * 此Wifi记录的相机APK程序版本号
     */
    private String mApkFromVersion;
    /**
     * 此Wifi记录的相机设备号
     */
    private String mClientID;

    public MoreWifiHistoricaRecord(){

    }

    /**
     * Takes the date as an already formatted string, unlike setTime, which formats epoch
     * milliseconds.
     */
    public MoreWifiHistoricaRecord(String time, String cameraStyle, String wifiName, String wifiPassword) {
        this.mTime = time;
        this.cameraStyle = cameraStyle;
        this.wifiName = wifiName;
        this.wifiPassword = wifiPassword;
    }

    public String getTime() {
        return mTime;
    }

    public String getCameraStyle() {
        // Returns a fixed label whatever cameraStyle holds; toJson still serializes the field.
        return "小默相机";
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }
    //==================================================分页线============================================
    public void setTime(long time) {
        // Formats to day precision with the default locale and time zone, so records from the same
        // day share one mTime and group together. SimpleDateFormat.format accepts the boxed long
        // as a Number.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(time);
        this.mTime = date;
    }

    public void setCameraStyle(String cameraStyle) {
        this.cameraStyle = cameraStyle;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }
    //==================================================分页线============================================
    public String getmRomFromVersion() {
        return mRomFromVersion;
    }

    public void setmRomFromVersion(String mRomFromVersion) {
        // The ROM version is normalized on set, so "XV2.0_b" becomes "2.0".
        this.mRomFromVersion = testStringchact(mRomFromVersion);
    }

    public String getmApkFromVersion() {
        return mApkFromVersion;
    }

    public void setmApkFromVersion(String mApkFromVersion) {
        this.mApkFromVersion = mApkFromVersion;
    }

    public String getmClientID() {
        return mClientID;
    }

    public void setmClientID(String mClientID) {
        this.mClientID = mClientID;
    }

    public boolean ismIsUpdate() {
        return mIsUpdate;
    }

    public void setmIsUpdate(boolean mIsUpdate) {
        this.mIsUpdate = mIsUpdate;
    }

    //==================================================分页线============================================

    @Override
    public String toString() {
        // Leaves out the client id, both versions and the update flag.
        return "MoreWifiHistoricaRecord{" +
                "time='" + mTime + '\'' +
                ", cameraStyle='" + cameraStyle + '\'' +
                ", wifiName='" + wifiName + '\'' +
                ", wifiPassword='" + wifiPassword + '\'' +
                '}';
    }

    /**
     * The keys mix camelCase and snake_case; parseData reads exactly these.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("time", mTime);
            object.put("cameraStyle", cameraStyle);
            object.put("wifiName", wifiName);
            object.put("wifiPassword", wifiPassword);
            object.put("camera_client_id", mClientID);
            object.put("camera_rom_version", mRomFromVersion);
            object.put("camera_app_version", mApkFromVersion);
            object.put("is_update", mIsUpdate);

        } catch (JSONException e) {
            // On failure the stack trace is printed and the returned object holds only the keys
            // put so far.
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Missing keys give "" for strings and false for is_update; each key is read in its own try.
     */
    public void parseData(JSONObject jsonObject) {
        try {
            String tmpString = jsonObject.optString("time");
            mTime = tmpString;
        } catch (Exception ex) {

        }
        try {
            String tmpString = jsonObject.optString("cameraStyle");
            cameraStyle = tmpString;
        } catch (Exception ex) {

        }
        try {
            String tmpString = jsonObject.optString("wifiName");
            wifiName = tmpString;
        } catch (Exception ex) {

        }
        try {
            String tmpString = jsonObject.optString("wifiPassword");
            wifiPassword = tmpString;
        } catch (Exception ex) {

        }
        try {
            String tmpClientID = jsonObject.optString("camera_client_id");
            mClientID = tmpClientID;
        } catch (Exception ex) {

        }
        try {
            String tmpRomVersion = jsonObject.optString("camera_rom_version");
            // Stored as read, without the trimming that setmRomFromVersion applies, so a raw value
            // like "XV2.0_b" stays as it is.
            mRomFromVersion = tmpRomVersion;
        } catch (Exception ex) {

        }
        try {
            String tmpRomVersion = jsonObject.optString("camera_app_version");
            mApkFromVersion = tmpRomVersion;
        } catch (Exception ex) {

        }
        try {
            boolean tmpDeleteStatue = jsonObject.optBoolean("is_update");
            mIsUpdate = tmpDeleteStatue;
        } catch (Exception ex) {

        }
    }

    /**
     * Same rule as MoUpdateInfo.testStringchact: keep the text from the first "V" to the first "_"
     * after it, both excluded, so "AV3.1_rc" gives "3.1". A string with no "V" followed by "_", or
     * null, comes back unchanged.
     */
    public String testStringchact(String context) {
        String reg1 = ".*V.*";
        String reg2 = ".*V.*_.*";
        if (context != null && context.matches(reg1) && context.matches(reg2)) {
            context = context.substring(context.indexOf("V"), context.length());
            context = context.substring(1, context.indexOf("_"));
        }
        return context;
    }
}
