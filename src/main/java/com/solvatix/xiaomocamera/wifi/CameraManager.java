/*
 * Singleton that owns the one shared CameraBean and derives binding state from it: a non-empty
 * token means bound, and unBind clears the token and the connection fields. Because CameraBean
 * writes through to preferences, this state survives restarts and needs no separate loading step.
 * Static helpers classify a camera as the international or the domestic variant, taking the model
 * string first and the version string only when the model is missing.
 */
package com.solvatix.xiaomocamera.wifi;

import android.text.TextUtils;

/**
 * 相机管理类。
 * CameraManager负责绑定解绑等功能，
 * CameraBean负责存储绑定信息。
 */
public class CameraManager {

    private static final String TAG = "CameraManager";
    private static CameraManager mInstance;
    /**
     * The single CameraBean handed to every caller through getCamera.
     */
    private CameraBean mCamera = new CameraBean();

    private CameraManager() {
    }

    /**
     * Creates the manager on first use; synchronized so that concurrent first calls cannot build
     * two managers.
     */
    public static synchronized CameraManager getInstance() {
        if (mInstance == null) {
            mInstance = new CameraManager();
        }
        return mInstance;
    }

    public CameraBean getCamera() {
        return mCamera;
    }

    /**
     * 是否绑定相机(凭token判断)
     */
    public boolean isBound() {
        // Binding depends only on the token, and getToken falls back to preferences, so a token
        // saved before a restart still counts as bound.
        return !TextUtils.isEmpty(mCamera.getToken());
    }

    /**
     * 清除绑定相机的数据
     */
    public void unBind() {
        // Blanking the token is what makes isBound return false; name, firmware, lens, protocol,
        // refId and Wi-Fi values are left as they are.
        mCamera.setToken("");
        mCamera.setMac("");
        mCamera.clearBindTime();
        mCamera.setBleName("");
    }

    /**
     * Result callback with no payload; the caller learns only whether the operation succeeded.
     */
    public interface SyncCallback {

        void onSuccess();

        void onFailure();
    }

    /**
     * 是否是国际版相机
     */
    public static boolean isInternational(String model, String version) {
        boolean isInt;
        // The model takes precedence: model "M1INT" with a version containing "cn" still yields
        // true, and the version is consulted only when the model is null or empty.
        if (TextUtils.isEmpty(model)) {
            // model为空则使用版本号判断
            isInt = isIntVersion(version);
        } else {
            // model不为空则使用model判断
            isInt = isIntModel(model);
        }
        return isInt;
    }

    /**
     * 指定的model是否是国际版m1型号
     */
    public static boolean isIntModel(String model) {
        boolean isIntModel = false;
        // Only the exact, case-sensitive "M1INT" gives true; "M1", "M1CN" and any unlisted model
        // fall through to false.
        if (TextUtils.isEmpty(model)) {
            isIntModel = false;
        } else if (TextUtils.equals(model, "M1CN")) {
            isIntModel = false;
        } else if (TextUtils.equals(model, "M1")) {
            isIntModel = false;
        } else if (TextUtils.equals(model, "M1INT")) {
            isIntModel = true;
        }

        return isIntModel;
    }

    /**
     * 指定的版本号是否国际版本号
     */
    public static boolean isIntVersion(String version) {
        boolean isInt;
        if (TextUtils.isEmpty(version)) {
            isInt = false;
        } else if (version.contains("cn")) {
            isInt = false;
        } else if (version.contains("int")) {
            isInt = true;
        } else {
            isInt = false;
        }
        return isInt;
    }

    /**
     * 获取型号名称，国际版返回M1INT,国内版返回M1CN
     */
    public static String getModelName(boolean isInternational) {
        // Mirrors isIntModel for its two variant strings: isIntModel(getModelName(b)) equals b.
        return isInternational ? "M1INT" : "M1CN";
    }

    /**
     * 解绑相机，将本地关于相机的信息清除
     */
    private void unbindCamera() {
        // Clears MAC, BLE name and token but, unlike unBind, leaves the bind time in place.
        mCamera.setMac("");

        mCamera.setBleName("");

        mCamera.setToken("");
    }

}
