/*
 * Carries the metadata of one camera update package: download type, device id, current and target
 * versions, download URL, MD5 checksum and whether the checksum passed. toJSON and parseData map
 * the fields to the same JSON keys, so a record written by one reads back through the other. The
 * exception is that parseData trims from_version to its bare version with testStringchact. The
 * class is Serializable and no field is transient, so every field is part of its serialized form.
 */
package com.solvatix.xiaomocamera.model.data;

import java.io.Serializable;

import org.json.JSONObject;

public class MoUpdateInfo implements Serializable {

    private String mDownloadType; // 下载类型

    private String mCameraClientID; // 相机设备号

    private String mFromVersion; // 当前版本号

    private String mTargetVersion; // 要更新的版本号

    private String mMD5Check; // MD5校验数据

    private String mDownloadURL; // 下载地址

    private boolean mIsMD5Checked;//MD5校验是否通过

    public String getmDownloadType() {
        return mDownloadType;
    }

    public void setmDownloadType(String mDownloadType) {
        this.mDownloadType = mDownloadType;
    }

    public String getmCameraClientID() {
        return mCameraClientID;
    }

    public void setmCameraClientID(String mCameraClientID) {
        this.mCameraClientID = mCameraClientID;
    }

    public String getmFromVersion() {
        return mFromVersion;
    }

    public void setmFromVersion(String mFromVersion) {
        this.mFromVersion = mFromVersion;
    }

    public String getmTargetVersion() {
        return mTargetVersion;
    }

    public void setmTargetVersion(String mTargetVersion) {
        this.mTargetVersion = mTargetVersion;
    }

    public String getmMD5Check() {
        return mMD5Check;
    }

    public void setmMD5Check(String mMD5Check) {
        this.mMD5Check = mMD5Check;
    }

    public String getmDownloadURL() {
        return mDownloadURL;
    }

    public void setmDownloadURL(String mDownloadURL) {
        this.mDownloadURL = mDownloadURL;
    }


    public boolean ismIsMD5Checked() {
        return mIsMD5Checked;
    }

    public void setmIsMD5Checked(boolean mIsMD5Checked) {
        this.mIsMD5Checked = mIsMD5Checked;
    }

    /**
     * Several keys differ from the field names: mTargetVersion goes to "version", mDownloadURL to
     * "url" and mMD5Check to "checksum". A null field leaves its key out, because JSONObject.put
     * removes a key whose value is null.
     */
    public JSONObject toJSON(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("down_load_type",mDownloadType);
            jsonObject.put("camera_client_id",mCameraClientID);
            jsonObject.put("from_version",mFromVersion);
            jsonObject.put("version",mTargetVersion);
            jsonObject.put("url",mDownloadURL);
            jsonObject.put("checksum",mMD5Check);
            jsonObject.put("is_md5_checked",mIsMD5Checked);

        } catch (Exception ex) {

        }
        return  jsonObject;
    }

    /**
     * Missing keys set the strings to "" and is_md5_checked to false. Each key is read in its own
     * try, so one failure does not skip the rest.
     */
    public void parseData(JSONObject jsonObject) {
        try {
            String tmpString = jsonObject.optString("down_load_type");
            mDownloadType = tmpString;
        } catch (Exception ex) {

        }

        try {
            String tmpString = jsonObject.optString("camera_client_id");
            mCameraClientID = tmpString;
        } catch (Exception ex) {

        }
        try {
            String tmpString = jsonObject.optString("from_version");
            // Only from_version is normalized on parse, while setmFromVersion stores its argument
            // as is.
            tmpString = testStringchact(tmpString);
            mFromVersion = tmpString;
        } catch (Exception ex) {

        }
        try {
            String tmpString = jsonObject.optString("version");
            mTargetVersion = tmpString;
        } catch (Exception ex) {

        }
        try {
            String tmpString = jsonObject.optString("url");
            mDownloadURL = tmpString;
        } catch (Exception ex) {

        }
        try {
            String tmpString = jsonObject.optString("checksum");
            mMD5Check = tmpString;
        } catch (Exception ex) {

        }
        try {
            boolean tmpString = jsonObject.optBoolean("is_md5_checked");
            mIsMD5Checked = tmpString;
        } catch (Exception ex) {

        }
    }

    /**
     * 含有"V"和"_"时，截取"V"之后到"_"之前的版本号
     */
    public String testStringchact(String context) {
        String reg1 = ".*V.*";
        String reg2 = ".*V.*_.*";
        // reg2 already implies reg1. For example, "XV2.0_b" is cut at its first "V" to "V2.0_b",
        // then the "V" is dropped and the result ends before "_", giving "2.0". "V_1" gives "",
        // while "V2.0" (no "_") or null comes back as passed.
        if (context != null && context.matches(reg1) && context.matches(reg2)) {
            context = context.substring(context.indexOf("V"), context.length());
            // Ends at the first "_" after that "V"; reg2 makes sure there is one, else the
            // string is returned unchanged.
            context = context.substring(1, context.indexOf("_"));
        }
        return context;
    }

}
