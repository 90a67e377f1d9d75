/*
 * Works out at start-up which regional build the app is running as and keeps the answer in static
 * state. init reads the LOCATION meta-data from the manifest, treats a missing or empty value as
 * the china value, and maps the result to one of two region codes. isChina only compares the
 * stored code, so before init runs it reports the mainland default. isEmulator reads the public
 * appChannel field, which other code may overwrite.
 */
package com.solvatix.xiaomocamera.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.solvatix.xiaomocamera.util.LogUtils;

public class AppConfig {

    private static String appLocation = AppConfig.CHN;// 默认大陆版本
    private static final String LOCATION_CHINA = "china";

    private static final String METADATA_KEY = "LOCATION";

    private static String appMetaDataLocation = null;

    public static String appChannel = "xiaomi"; // default

    private final static String CHN = "CHN";// 大陆

    private final static String USA = "USA";// 美国

    /**
     * 初始化地区版本
     */
    public static void init(Context context) {
        appMetaDataLocation = getLocation(context);
        // Only the exact lowercase "china" maps to CHN; any other value, such as "us" or "China",
        // selects USA.
        if(appMetaDataLocation.equals(LOCATION_CHINA)) {
            appLocation = CHN;
        } else {
            appLocation = USA;
        }

        LogUtils.D(appLocation);

    }

    private static String getLocation(Context context) {
        String result = getManifestMetaData(context, METADATA_KEY);

        // A manifest without the entry, or with an empty value, therefore ends up as CHN.
        if (TextUtils.isEmpty(result)) {
            result = LOCATION_CHINA;
        }

        return result;
    }

    private static String getManifestMetaData(Context context, String key) {
        String result = null;

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            result = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean isChina(){
        return appLocation.equals(CHN);
    }

    public static boolean isEmulator() {
        return TextUtils.equals(appChannel, "emulator");
    }

}
