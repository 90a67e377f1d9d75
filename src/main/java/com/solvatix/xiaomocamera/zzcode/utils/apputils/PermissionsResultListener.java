/*
 * Callback pair reporting whether a permission request was granted or denied.
 */
package com.solvatix.xiaomocamera.zzcode.utils.apputils;

/**
 * 权限请求结果
 */

public interface PermissionsResultListener {

    void onPermissionGranted();

    void onPermissionDenied();

}
