/*
 * Sets up the app's shared services when the process starts and keeps app-wide UI state. onCreate
 * initialises preferences, configuration, image loading, language, server, socket and WiFi
 * managers, then registers broadcast receivers that turn camera, storage, battery, temperature,
 * update and connection events into dialogs. ActivityTracker records the foreground activity in
 * mCurrentActivity and counts started activities to broadcast "app_front" and "app_background",
 * which the update and warning receivers both listen to.
 */
package com.solvatix.xiaomocamera;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solvatix.xiaomocamera.broadcastreceiver.MoCameraBatteryBroadcastreceiver;
import com.solvatix.xiaomocamera.broadcastreceiver.TemperatureDialogReceiver;
import com.solvatix.xiaomocamera.config.AppConfig;
import com.solvatix.xiaomocamera.installationpackage.*;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.statistics.StatisticsHelper;
import com.solvatix.xiaomocamera.util.ShowNetDialogReceiver;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.view.ConnectCameraHelpDialog;
import com.solvatix.xiaomocamera.view.FirstBatteryLowDialog;
import com.solvatix.xiaomocamera.view.FirstChangePasswordDialog;
import com.solvatix.xiaomocamera.view.MoCommonDialog;
import com.solvatix.xiaomocamera.wifi.MoWifiManager;
import com.solvatix.xiaomocamera.zzcode.utils.ImageLoaderUtils;

import java.util.Locale;

/**
 * The app's Application: starts its parts, keeps the current activity and the dialogs shown over any screen.
 */
public class MoCameraApplication extends AppContext {

    /**
     * The activity most recently created or resumed, as set by ActivityTracker.
     */
    public static Activity mCurrentActivity;
    public static MoCommonDialog mStorage30Dialog, mStorageLowDialog, mBattery30Dialog, mBatteryLowDialog, mTemperature55Dialog, mCameraErrorDialog;
    public static FirstBatteryLowDialog mFirstBatteryLowDialog;
    public static FirstChangePasswordDialog mFirstChangePasswordDialog;
    public static ConnectCameraHelpDialog mConnectCameraHelpDialog;
    public static com.solvatix.xiaomocamera.view.SearchWifiDialog mSearchWifiDialog;
    public static com.solvatix.xiaomocamera.view.NotFoundCameraDialog mNotFoundCameraDialog;
    public static com.solvatix.xiaomocamera.view.ReconnectCameraDialog mReconnectCameraDialog;
    public static ChangeNetDialog mChangeNetDialog;
    public static UpdateFormServerInfoDialog mUpdateFormServerInfoDialog;
    public static UpdateTrasissionUpgradeDialog mUpdateTrasissionUpgradeDialog;
    public static UpdateTrasissionSucsessUpgradeDialog mUpdateTrasissionSucsessUpgradeDialog;
    public static UpdateDownloadFailedDialog mUpdateDownloadFailedDialog;
    public static UpdateInfoHintDialog mUpdateInfoHintDialog;
    public static UpdateDownloadPackegeDialog mUpdateDownloadPackegeDialog;

    /**
     * Number of activities started but not yet stopped; 0 means no screen of the app is visible.
     */
    private int mStartedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialised before applySavedLanguage, which reads the stored language through it.
        SharedPreferencesUtil.init(this);
        AppConfig.init(this);
        ImageLoaderUtils.getImageLoaderUtilsInfo().initImageLoader(this);
        applySavedLanguage();
        // Registered before any activity is created, so the started count begins at zero with the
        // first screen.
        registerActivityLifecycleCallbacks(new ActivityTracker());
        MoHttpServerManager.getInstance().start();
        IntentFilter updateFilter = new IntentFilter();
        // The update receiver also listens to the front and background broadcasts that
        // ActivityTracker sends.
        for (String action : new String[]{"app_front", "app_background", "dialog_change_net", "dialog_connect_device_success",
                "dialog_update_auto_download_form_server", "dialog_update_transmission_packege", "camera_update_success"}) {
            updateFilter.addAction(action);
        }
        registerReceiver(new CameraDownloadPackegeReceiver(), updateFilter);
        StatisticsHelper.init(this);
        MoSocketManager.getInstance().init(this);
        MoWifiManager.getInstance().initialize(this);
        // Battery and temperature receivers each get their own filter; TEMPERATURE50 and
        // TEMPERATURE58 go to one receiver.
        registerReceiver(new MoCameraBatteryBroadcastreceiver(), new IntentFilter(MoCameraBatteryBroadcastreceiver.BATTERY_30));
        IntentFilter temperatureFilter = new IntentFilter(TemperatureDialogReceiver.TEMPERATURE50);
        temperatureFilter.addAction(TemperatureDialogReceiver.TEMPERATURE58);
        registerReceiver(new TemperatureDialogReceiver(), temperatureFilter);
        IntentFilter warningFilter = new IntentFilter();
        // One ShowNetDialogReceiver handles every warning, storage and reconnection action, plus
        // the front and background broadcasts.
        for (String action : new String[]{ShowNetDialogReceiver.SHOW_DIALOG, ShowNetDialogReceiver.DISMISS_DIALOG, "app_front", "app_background",
                ShowNetDialogReceiver.STORAGE_30, ShowNetDialogReceiver.STORAGE_LOW, ShowNetDialogReceiver.BATTERY_30, ShowNetDialogReceiver.BATTERY_LOW,
                ShowNetDialogReceiver.TEMPERATURE55, ShowNetDialogReceiver.TEMPERATURE58, ShowNetDialogReceiver.CAMERA_ERROR,
                ShowNetDialogReceiver.DIALOG_FIRST_CHANGE_PASSWORD, ShowNetDialogReceiver.FORMAT_SD_CARD_STATE, ShowNetDialogReceiver.SDCARD_MOUNTED,
                ShowNetDialogReceiver.SDCARD_EJECT, ShowNetDialogReceiver.DIALOG_RECONNECT_LOST_CONNECT, ShowNetDialogReceiver.DIALOG_RECONNECT_LOST_CONNECT_RECONNECT,
                ShowNetDialogReceiver.DIALOG_RECONNECT_CONNECT_SUCCESS, ShowNetDialogReceiver.DIALOG_RECONNECT_CONNECT_CONNECTING,
                ShowNetDialogReceiver.DIALOG_RECONNECT_DISMISS, ShowNetDialogReceiver.DIALOG_NOT_FOUND_CAMERA, ShowNetDialogReceiver.DIALOG_CONNECT_CAMERA_HELP,
                ShowNetDialogReceiver.CAMERA_DOWNLOAD_ROM_FAILED, ShowNetDialogReceiver.CAMERA_DOWNLOAD_APK_FAILED}) {
            warningFilter.addAction(action);
        }
        registerReceiver(new ShowNetDialogReceiver(), warningFilter);
    }

    /** Re-applies the language chosen on the language screen, if one was chosen. */
    private void applySavedLanguage() {
        // Without a saved choice the system language is left as it is.
        if (!SharedPreferencesUtil.getSharedPreferences(this).contains(SharedPreferencesUtil.MORE_LANGUAGE_TYPE)) {
            return;
        }
        Configuration config = getResources().getConfiguration();
        // Only the value "english" picks English; any other saved value gives Chinese.
        config.locale = "english".equals(SharedPreferencesUtil.getMoreLanguageType()) ? Locale.ENGLISH : Locale.CHINESE;
        // Applies the chosen locale to this Application's resources.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /** Keeps mCurrentActivity and tells the app's parts when it comes to the front or goes to the background. */
    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Set on creation too, so it already points at a screen before the first resume.
            mCurrentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the 0 to 1 step broadcasts: starting A (0 to 1) sends app_front, starting B (1
            // to 2) sends nothing, stopping A (2 to 1) nothing, stopping B (1 to 0) sends
            // app_background.
            if (mStartedActivities++ == 0) {
                sendBroadcast(new Intent("app_front"));
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mCurrentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The pre-decrement tests the count after this stop, so the last activity to stop
            // triggers app_background.
            if (--mStartedActivities == 0) {
                sendBroadcast(new Intent("app_background"));
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
