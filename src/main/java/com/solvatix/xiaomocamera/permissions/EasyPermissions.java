/*
 * Checks that every named runtime permission is granted, and asks for them through the support
 * library when the context is an activity.
 */
package com.solvatix.xiaomocamera.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and requests runtime permissions for PermissionsUtil.
 */
public class EasyPermissions {

    public static boolean hasPermissions(Context context, String... perms) {
        // Stops at the first permission that isn't granted; with no permissions passed, the loop
        // doesn't run and the result is true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the permissions; the answer reaches the activity's onRequestPermissionsResult. */
    public static void requestPermissions(Context context, String rationale, int requestCode, String... perms) {
        // For any other context the request is skipped silently.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, perms, requestCode);
        }
    }
}
