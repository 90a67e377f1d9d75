/*
 * Wraps runtime permission checks and a few system switches for Android 6.0 and later. The four
 * request methods test their permissions twice, through EasyPermissions.hasPermissions and through
 * PermissionChecker. If either test fails, the method asks for the permissions under a fixed
 * request code (101 location, 102 phone state, 103 storage, 104 Wi-Fi state) and returns false at
 * once, so true means the permissions were already held. The code in each @AfterPermissionGranted
 * matches the code passed to requestPermissions. setMobileDataEnabled and checkOp call framework
 * methods found by reflection and turn a caught exception into a return value.
 */
package com.solvatix.xiaomocamera.permissions;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Build;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.PermissionChecker;

import java.lang.reflect.Method;

/**
 *  android版本在6.0以后的动态权限管理
 */

public class PermissionsUtil {
    //位置权限申请
    @AfterPermissionGranted(101)
   public static  boolean locationPermisson(Context context){
        // PermissionChecker also reports a permission that was denied through app ops, so this
        // second test can fail where hasPermissions passes; only the coarse permission gets the
        // second check. A false return only means the request was started, not that it was
        // answered.
        if (!EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)||PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PermissionChecker.PERMISSION_GRANTED) {
            EasyPermissions.requestPermissions(context, "", 101,Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
           return false;
        }
       return true;
    }
   //检查位置权限是否开启
    @AfterPermissionGranted(101)
    public static  boolean locationPermisson_(Context context){
        // Same test as locationPermisson but without calling requestPermissions, so callers can
        // read the current state without starting a request.
        if (!EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)||PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PermissionChecker.PERMISSION_GRANTED) {
           return false;
        }
        return true;
    }

    //手机状态权限申请
    @AfterPermissionGranted(102)
    public static  boolean phonePermisson(Context context){
        if (!EasyPermissions.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)||PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PermissionChecker.PERMISSION_GRANTED) {
            EasyPermissions.requestPermissions(context, "", 102, Manifest.permission.READ_PHONE_STATE);
            return false;
        }
        return true;
    }

    //读写外部存储权限申请
    @AfterPermissionGranted(103)
    public static  boolean externalStoragePermisson(Context context){
        // Both storage permissions must pass both tests; if any one of the four checks fails, the
        // pair is requested under code 103.
        if (!EasyPermissions.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)||
                PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED||PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED) {
            EasyPermissions.requestPermissions(context, "", 103,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return false;
        }
        return true;
    }

    //WIFI状态权限申请
    @AfterPermissionGranted(104)
    public static  boolean wifiStatusPermisson(Context context){
        if (!EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_WIFI_STATE)||PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) != PermissionChecker.PERMISSION_GRANTED) {
            EasyPermissions.requestPermissions(context, "", 104,Manifest.permission.ACCESS_WIFI_STATE);
            return false;
        }
        return true;
    }

    //3G/4G网络数据状态开关
    public static int setMobileDataEnabled(Context context,boolean enabled) {
        int ret =0 ;
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Class ConnectivityManagerClass = mConnectivityManager.getClass();
        try {
            // getDeclaredMethod looks only at the runtime class of the ConnectivityManager, not at
            // its superclasses. If the method is absent there, or invoking it throws, the catch
            // turns that into -1, while 0 means the call returned normally.
            Method mMethod = ConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", boolean.class);
            mMethod.invoke(mConnectivityManager, enabled);
        } catch (Exception e) {
            e.printStackTrace();
            ret=-1;
        }
        return ret;
    }

    //手机是否开启定位服务
    public static boolean isOpenGPRS(Context context) {
        ///位置管理器
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean isGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
     // Only the GPS provider is consulted, so location turned on with network positioning alone
     // still yields false.
     return  isGPS;
    }


    //检测权限是否开启
    public static int checkOp(Context context, int op,String opString) {
        // Example: on API 21 the reflective checkOp result is returned as is, and if reflection
        // throws it falls through to -1. On API 23 or later a failure falls back to
        // AppOpsManagerCompat.noteOp with opString and the app's own uid. Below API 19 the result
        // is always -1 and the app-ops service is never queried.
        final int version = Build.VERSION.SDK_INT;
        if (version >= 19) {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            Class c = object.getClass();
            try {
                Class[] cArg = new Class[3];
                cArg[0] = int.class;
                cArg[1] = int.class;
                cArg[2] = String.class;
                Method lMethod = c.getDeclaredMethod("checkOp",cArg);
                // Binder.getCallingUid() gives this process's own uid when the call is not inside
                // a binder transaction; the fallback path uses the application's uid instead.
                return (Integer) lMethod.invoke(object, op, Binder.getCallingUid(), context.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
                if (Build.VERSION.SDK_INT >= 23) {
                    return AppOpsManagerCompat.noteOp(context, opString, context.getApplicationInfo().uid, context.getPackageName());
                }
            }
            return -1;
        } else {
            return -1;
        }
    }
}
