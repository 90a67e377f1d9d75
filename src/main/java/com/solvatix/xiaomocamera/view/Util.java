/*
 * Static helpers used across the screens: dotted version comparison, checks on the network and the
 * camera's WiFi, date checks on stored times, pixel and screen sizes, looping view animations, and
 * three shooting-selector indexes. The selector indexes are process-wide static state, so any
 * reader sees the value last written by any view, and they return to their defaults when the
 * process restarts. The other methods read system services, preferences or files on each call and
 * keep nothing between calls.
 */
package com.solvatix.xiaomocamera.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.solvatix.xiaomocamera.config.AppConfig;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

import java.io.File;

/**
 * Static helpers of the screens: versions, network, dates, views, and the shooting selectors' indexes.
 */
public class Util {

    /**
     * Shared by every photo-seconds selector; it stays 0 until a selector writes it.
     */
    private static int photoSecondsSelectedIndex;
    private static int videoSecondsSelectedIndex;
    private static int bottomSelectedIndex = 2; // the preview starts in single-photo mode

    /** Compares dotted versions: -1, 0 or 1. A missing version (null or empty) is the lowest. */
    public static int compareVersion(String version1, String version2) {
        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
            // Null and empty count as the same; two missing versions are equal, (null, "1.0")
            // gives -1 and ("1.0", "") gives 1.
            return TextUtils.isEmpty(version1) ? (TextUtils.isEmpty(version2) ? 0 : -1) : 1;
        }
        String[] a = version1.split("\\.");
        String[] b = version2.split("\\.");
        // Parts missing from the shorter version count as 0, so "1.2" equals "1.2.0"; parts
        // compare as numbers, so "1.2.10" beats "1.2.9" because 10 > 9.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parseNumber(a[i]) : 0;
            int y = i < b.length ? parseNumber(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseNumber(String part) {
        // Only the digits of a part are kept, so "V2" reads as 2 and "beta" as 0; a digit run
        // beyond the int range makes Integer.parseInt throw NumberFormatException.
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** True when the connected camera is the one whose package was downloaded. */
    public static boolean connectSameCamera() {
        String cameraClientID = MoSettingManager.getInstance().getmCameraClientID();
        // An empty or unset client ID never matches, even when the stored update ID is empty too.
        return !TextUtils.isEmpty(cameraClientID) && cameraClientID.equals(SharedPreferencesUtil.getUpdateCameraClientID());
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10.3 dp at density 2.0 is
        // 20.6, plus 0.5 is 21.1, giving 21.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The channel meta-data of the manifest (UMENG_CHANNEL), else AppConfig's default. */
    public static String getAppChannelValue(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The AppConfig default is used when the meta-data bundle is absent, the key is
            // missing or empty, or the package lookup fails.
            if (info.metaData != null && !TextUtils.isEmpty(info.metaData.getString("UMENG_CHANNEL"))) {
                return info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return AppConfig.appChannel;
    }

    /** The connected WiFi's SSID, quoted as WifiManager gives it. */
    public static String getCurrentSSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The name keeps the quotes WifiManager puts around it, so callers strip them, as
        // isConnectCamera does.
        String ssid = wifiManager.getConnectionInfo() == null ? null : wifiManager.getConnectionInfo().getSSID();
        return ssid == null ? "" : ssid;
    }

    /** 0 on mobile data, 1 on WiFi, -1 without a network. */
    public static int getNetWorkStates(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any connected type other than mobile data returns 1, not only WiFi.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 0 : 1;
    }

    public static int getPhotoSecondsCurrentSelectedIndex() {
        return photoSecondsSelectedIndex;
    }

    public static void setPhotoSecondsSelectedIndex(int index) {
        photoSecondsSelectedIndex = index;
    }

    public static int getVideoSecondsCurrentSelectedIndex() {
        return videoSecondsSelectedIndex;
    }

    public static void setVideoSecondsSelectedIndex(int index) {
        videoSecondsSelectedIndex = index;
    }

    public static int getBottomCurrentSelectedIndex() {
        return bottomSelectedIndex;
    }

    public static void setBottomSelectedIndex(int index) {
        bottomSelectedIndex = index;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void goToMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen; the resolveActivity
        // check skips the launch when no app handles market links, which avoids
        // ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /** True when the phone is on a camera's WiFi (SSID mo_...). */
    public static boolean isConnectCamera(Context context) {
        // Quotes are removed first so the quoted name from WifiManager still starts with the
        // prefix.
        return getCurrentSSID(context).replace("\"", "").startsWith("mo_");
    }

    public static boolean isNotificationSameDay() {
        // DateUtils.isToday checks whether the stored millisecond time falls on the current local
        // date.
        return DateUtils.isToday(SharedPreferencesUtil.getLastedUpdateNotificationTime());
    }

    public static boolean isSameDay() {
        return DateUtils.isToday(SharedPreferencesUtil.getLastedUpdateDialogTime());
    }

    /** True when the event's screen point lies on the view. */
    public static boolean isTouchPointInView(View view, MotionEvent event) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        // Raw screen coordinates are compared with the view's on-screen rectangle, edges included,
        // so the check works whichever view received the event.
        return x >= location[0] && x <= location[0] + view.getWidth() && y >= location[1] && y <= location[1] + view.getHeight();
    }

    /** True when a downloaded camera ROM package waits in Download/update.zip. */
    public static boolean isUpdateFileExists(Context context) {
        // The context is not used; the path is fixed under the external storage root.
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/update.zip").exists();
    }

    public static void startRotateAnim(View view) {
        // Pivots at the view's centre, half its own width and height, for one full turn.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        startLoop(view, animation);
    }

    public static void startTranslateAnimation(View view) {
        // The view moves from half its height below its place to half its height above it, with no
        // horizontal motion.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, -0.5f);
        startLoop(view, animation);
    }

    private static void startLoop(View view, Animation animation) {
        // Each cycle lasts one second and repeats until the view's animation is cleared; the
        // linear interpolator keeps the speed even across repeats.
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }

    /** The version between the first "V" and the next "_" (as MoMainFragmentCh reads a ROM name). */
    public static String testStringchact(String str) {
        // Both patterns need a V with an underscore after it; otherwise the string, or null, is
        // returned unchanged.
        if (str != null && str.matches(".*V.*") && str.matches(".*V.*_.*")) {
            str = str.substring(str.indexOf("V"));
            // After the cut at the first V, index 0 is that V, so the underscore found lies after
            // it: "ROM_V1.2.3_B" becomes "V1.2.3_B", then "1.2.3".
            str = str.substring(1, str.indexOf("_"));
        }
        return str;
    }
}
