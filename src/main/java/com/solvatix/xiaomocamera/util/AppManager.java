/*
 * One shared instance holds a stack of activities added by callers, so they can be finished one at
 * a time or all at once.
 */
package com.solvatix.xiaomocamera.util;

import android.app.Activity;

import java.util.Stack;

/**
 * The open activities that the settings screens close together.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removed before finishing, so the stack holds no finished activity.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (activity != null) {
                activity.finish();
            }
        }
        // Cleared after the loop, because removing inside the for-each would break the iteration.
        activityStack.clear();
    }
}
