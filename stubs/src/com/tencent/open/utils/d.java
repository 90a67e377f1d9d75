// Stands in for the Tencent open SDK's app details that the logger f asks for.
package com.tencent.open.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

public class d {

    // The running application; null before it exists.
    private static Context context() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    // The package and version for the log's first line; empty while there is no application.
    public static String b() {
        Context context = context();
        if (context == null) {
            return "";
        }
        try {
            return context.getPackageName() + " " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return context.getPackageName();
        }
    }

    // The app's files folder, or null while there is no application.
    public static File c() {
        Context context = context();
        return context == null ? null : context.getFilesDir();
    }
}
