/*
 * Routes broadcasts about camera state (storage, battery, temperature, SD card, reconnection,
 * update download failures) to dialogs or toasts. onReceive compares the intent action against the
 * constants in an if/else chain. Dialog branches need MoCameraApplication.mCurrentActivity to be
 * non-null. They lazily build a dialog held in a static MoCameraApplication field and call show()
 * inside a try. Most of them null the field when show() throws, so the next broadcast rebuilds it.
 * SharedPreferencesUtil flags gate the first-time battery and change-password dialogs, and the
 * toast branches use the AppContext application context.
 */
package com.solvatix.xiaomocamera.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.solvatix.xiaomocamera.AppContext;
import com.solvatix.xiaomocamera.MoCameraApplication;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.installationpackage.UpdateDownloadFailedDialog;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.view.ConnectCameraHelpDialog;
import com.solvatix.xiaomocamera.view.FirstBatteryLowDialog;
import com.solvatix.xiaomocamera.view.FirstChangePasswordDialog;
import com.solvatix.xiaomocamera.view.MoCommonDialog;
import com.solvatix.xiaomocamera.view.SearchWifiDialog;

/**
 * Maps broadcast action strings to dialogs and toasts. Each dialog lives in a static field of
 * MoCameraApplication and is built once, against the activity that is current when it is first
 * needed. After that the same instance is reused even if mCurrentActivity changes, except where a
 * branch below rebuilds it. A dialog is
 * shown only while it is not already showing, so repeated broadcasts do not stack copies.
 */
public class ShowNetDialogReceiver extends BroadcastReceiver {
    /**
     * onReceive compares these action strings with equals against intent.getAction(), so a sender
     * must use the exact value for its broadcast to reach a branch. The foreground and background
     * actions are plain literals in the chain rather than constants.
     */
    public static final String SHOW_DIALOG = "show_dialog";
    public static final String DISMISS_DIALOG = "dismiss_dialog";
    public static final String STORAGE_30 = "storage_30";
    public static final String STORAGE_LOW = "storage_low";
    public static final String BATTERY_30 = "battery_30";
    public static final String BATTERY_LOW = "battery_low";
    public static final String TEMPERATURE55 = "temperature_55";
    public static final String TEMPERATURE58 = "temperature_58";
    public static final String CAMERA_ERROR = "camera_error";
    public static final String DIALOG_FIRST_CHANGE_PASSWORD = "dialog_first_change_password";
    public static final String FORMAT_SD_CARD_STATE = "format_sd_card_state";
    public static final String SDCARD_MOUNTED = "sd_card_mounted";
    public static final String SDCARD_EJECT = "sd_card_eject";
    public static final String DIALOG_RECONNECT_LOST_CONNECT = "dialog_reconnect_lost_connect";
    public static final String DIALOG_RECONNECT_LOST_CONNECT_RECONNECT = "dialog_reconnect_lost_connect_reconnect";
    public static final String DIALOG_RECONNECT_CONNECT_SUCCESS = "dialog_reconnect_connect_success";
    public static final String DIALOG_RECONNECT_CONNECT_CONNECTING = "dialog_reconnect_connecting";
    public static final String DIALOG_RECONNECT_DISMISS = "dialog_reconnect_dismiss";
    public static final String DIALOG_NOT_FOUND_CAMERA = "dialog_not_found_camera";
    public static final String RECEIVER_CONNECT_DEVICE_SUCCESS = "dialog_connect_device_success";
    public static final String DIALOG_CONNECT_CAMERA_HELP = "dialog_connect_camera_help";
    public static final String CAMERA_DOWNLOAD_ROM_FAILED = "camera_download_rom_failed";// 相机rom包下载失败
    public static final String CAMERA_DOWNLOAD_APK_FAILED = "camera_download_apk_failed";// 相机apk包下载失败
    public static final String DIALOG_UPDATE_IGOT_IT = "dialog_update_igot_it";// igot it
    /**
     * Written only by the app_front branch (false) and the app_background branch (true). Because
     * it is static, the value outlives the receiver object that handled the broadcast.
     */
    public static boolean mIsBackground = false;
    @Override
    public void onReceive(Context context, Intent intent) {

        // Every action is logged before dispatch. The chain below tests one action per branch, so
        // the first matching constant wins and an action matching none has no effect.
        System.out.println("ShowNetDialogReceiver onReceive action = "
                + intent.getAction());
        if (intent.getAction().equals(SHOW_DIALOG)) {
            // Both the context and the current activity must be non-null, because the search
            // dialog is built against that activity.
            if (null != context && null != MoCameraApplication.mCurrentActivity) {
                if (null == MoCameraApplication.mSearchWifiDialog) {
                    // The dialog is built once in SEARCH state, and later SHOW_DIALOG broadcasts
                    // reuse this instance while the field stays non-null.
                    MoCameraApplication.mSearchWifiDialog = new SearchWifiDialog(MoCameraApplication.mCurrentActivity, R.style.dialog, R.layout.search_wifi_dialog_layout, SearchWifiDialog.DialogState.SEARCH);
                }
                if (null != MoCameraApplication.mSearchWifiDialog && !MoCameraApplication.mSearchWifiDialog.isShowing()) {
                }

            }
        } else if (intent.getAction().equals(DISMISS_DIALOG)) {
            // Failures from dismissDialog are swallowed and the field is kept, so the next
            // SHOW_DIALOG broadcast reuses this same SearchWifiDialog instance.
            if (null != MoCameraApplication.mSearchWifiDialog) {
                try {
                    MoCameraApplication.mSearchWifiDialog.dismissDialog();
                } catch (Exception e) {
                }
            }
        }else if(intent.getAction().equals("app_front")){
            mIsBackground = false;
        } else if(intent.getAction().equals("app_background")){
            mIsBackground = true;
        } else if(intent.getAction().equals(STORAGE_30)){
            // 相机储存空间小于 30%
            if(null != MoCameraApplication.mCurrentActivity){
                // This dialog is built with true and a hint resource, whereas the low-storage,
                // battery and 55-degree dialogs pass false and 0.
                if(null == MoCameraApplication.mStorage30Dialog){
                    MoCameraApplication.mStorage30Dialog = new MoCommonDialog(MoCameraApplication.mCurrentActivity,
                            R.string.dialog_mo_common_title_storage_30,true,R.string.dialog_mo_common_hint);
                }
                if(null != MoCameraApplication.mStorage30Dialog && !MoCameraApplication.mStorage30Dialog.isShowing()){
                    // show() can throw if the activity's window is no longer valid. The exception
                    // is dropped so the broadcast is simply lost, and the cached dialog is cleared
                    // so the next broadcast builds it against the current activity.
                    try{
                        MoCameraApplication.mStorage30Dialog.show();
                    }catch(Exception e){
                        MoCameraApplication.mStorage30Dialog = null;
                    }
                }
            }
        } else if(intent.getAction().equals(STORAGE_LOW)){
            // 相机空间不足
            if(null != MoCameraApplication.mCurrentActivity){
                if(null == MoCameraApplication.mStorageLowDialog){
                    // Apart from the title resource, the arguments false and 0 match those of the
                    // battery and 55-degree dialogs.
                    MoCameraApplication.mStorageLowDialog = new MoCommonDialog(MoCameraApplication.mCurrentActivity,
                            R.string.dialog_mo_common_title_storage_low, false, 0);
                }
                if(null != MoCameraApplication.mStorageLowDialog && !MoCameraApplication.mStorageLowDialog.isShowing()){
                    try{
                        MoCameraApplication.mStorageLowDialog.show();
                    }catch(Exception e){
                        MoCameraApplication.mStorageLowDialog = null;
                    }
                }
            }
        } else if(intent.getAction().equals(BATTERY_30)){
            // 相机低电量
            if(null != MoCameraApplication.mCurrentActivity){
                // When the NeedNotFoundShow preference is false, the whole BATTERY_30 broadcast is
                // dropped before either battery dialog is built or shown.
                if (!SharedPreferencesUtil.getNeedNotFoundShow()) {
                    return;
                }
                // The first-time dialog is used while its preference flag is true. After it has
                // been shown once, the flag is cleared and later BATTERY_30 broadcasts fall
                // through to mBattery30Dialog in the else branch.
                if (SharedPreferencesUtil.getFirstBatteryLowDialogShow()) {
                    if (null == MoCameraApplication.mFirstBatteryLowDialog) {
                        MoCameraApplication.mFirstBatteryLowDialog = new FirstBatteryLowDialog(MoCameraApplication.mCurrentActivity);
                    }
                    if (null != MoCameraApplication.mFirstBatteryLowDialog && !MoCameraApplication.mFirstBatteryLowDialog.isShowing()) {
                        try {
                            MoCameraApplication.mFirstBatteryLowDialog.show();
                            // The flag is cleared only after show() returns. If show() throws, the
                            // flag stays true and the field is nulled, so the next broadcast
                            // retries the first-time dialog against whatever activity is current
                            // then.
                            SharedPreferencesUtil.setFirstBatteryLowDialogShow(false);
                        } catch (Exception e) {
                            MoCameraApplication.mFirstBatteryLowDialog = null;
                        }
                    }
                }else{
                    // This branch handles every BATTERY_30 after the first-time dialog has shown.
                    // For example, a second low-battery broadcast with the flag already false
                    // builds or reuses this common dialog instead.
                    if (null == MoCameraApplication.mBattery30Dialog) {
                        MoCameraApplication.mBattery30Dialog = new MoCommonDialog(MoCameraApplication.mCurrentActivity,
                                R.string.dialog_mo_common_title_battery_30, false, 0);
                    }
                    if (null != MoCameraApplication.mBattery30Dialog && !MoCameraApplication.mBattery30Dialog.isShowing()) {
                        try {
                            MoCameraApplication.mBattery30Dialog.show();
                        } catch (Exception e) {
                            MoCameraApplication.mBattery30Dialog = null;
                        }
                    }
                }
            }
        } else if(intent.getAction().equals(BATTERY_LOW)){
            // 相机没电
            if(null != MoCameraApplication.mCurrentActivity){
                // This field is separate from the 30 percent dialog, so both can be cached at
                // once, each guarded by its own isShowing check.
                if(null == MoCameraApplication.mBatteryLowDialog){
                    MoCameraApplication.mBatteryLowDialog = new MoCommonDialog(MoCameraApplication.mCurrentActivity,
                            R.string.dialog_mo_common_title_battery_low, false, 0);
                }
                if(null != MoCameraApplication.mBatteryLowDialog && !MoCameraApplication.mBatteryLowDialog.isShowing()){
                    try{
                        MoCameraApplication.mBatteryLowDialog.show();
                    }catch(Exception e){
                        MoCameraApplication.mBatteryLowDialog = null;
                    }
                }
            }
        } else if(intent.getAction().equals(TEMPERATURE55)){
            // 温度过高(>55摄氏度)
            if(null != MoCameraApplication.mCurrentActivity){
                // The 55-degree dialog follows the same rule as the storage dialogs: it is built
                // once, shown only when not already showing, and nulled if show() throws.
                if(null == MoCameraApplication.mTemperature55Dialog){
                    MoCameraApplication.mTemperature55Dialog = new MoCommonDialog(MoCameraApplication.mCurrentActivity,
                            R.string.dialog_mo_common_title_temperature_55,false,0);
                }
                if(null != MoCameraApplication.mTemperature55Dialog && !MoCameraApplication.mTemperature55Dialog.isShowing()){
                    try{
                        MoCameraApplication.mTemperature55Dialog.show();
                    }catch(Exception e){
                        MoCameraApplication.mTemperature55Dialog = null;
                    }
                }
            }
        } else if(intent.getAction().equals(TEMPERATURE58)){
            // 温度过高(>58摄氏度)
            if(null != MoCameraApplication.mCurrentActivity){
            }
        } else if (intent.getAction().equals(DIALOG_FIRST_CHANGE_PASSWORD)) {
            // 第一次修改相机密码
            if (!SharedPreferencesUtil.getNeedNotFoundShow() || !SharedPreferencesUtil.getGuideState() || null == MoCameraApplication.mCurrentActivity) {
                // onReceive ends here if any one condition fails: the NeedNotFoundShow preference
                // is false, the guide-state preference is false, or there is no current activity.
                return;
            }
            if (null == MoCameraApplication.mFirstChangePasswordDialog) {
                MoCameraApplication.mFirstChangePasswordDialog = new FirstChangePasswordDialog(MoCameraApplication.mCurrentActivity);
            }
            if (null != MoCameraApplication.mFirstChangePasswordDialog && !MoCameraApplication.mFirstChangePasswordDialog.isShowing()) {
                try {
                    MoCameraApplication.mFirstChangePasswordDialog.show();
                    // The NeedShowChangePwd preference is cleared only after show() returns. A
                    // throwing show() leaves that preference untouched and nulls the dialog field
                    // instead.
                    SharedPreferencesUtil.setNeedShowChangePwd(false);
                } catch (Exception e) {
                    MoCameraApplication.mFirstChangePasswordDialog = null;
                }
            }
        } else if (intent.getAction().equals(CAMERA_ERROR)) {
            // 相机产生错误
            if (null != MoCameraApplication.mCurrentActivity) {
                if (null == MoCameraApplication.mCameraErrorDialog) {
                    // Like the 30 percent storage dialog, this one passes true together with its
                    // own hint resource, alongside the error title.
                    MoCameraApplication.mCameraErrorDialog = new MoCommonDialog(MoCameraApplication.mCurrentActivity,
                            R.string.dialog_mo_common_title_camera_error, true, R.string.dialog_mo_common_title_camera_error_hint);
                }
                if (null != MoCameraApplication.mCameraErrorDialog && !MoCameraApplication.mCameraErrorDialog.isShowing()) {
                    try {
                        MoCameraApplication.mCameraErrorDialog.show();
                    } catch (Exception e) {
                        MoCameraApplication.mCameraErrorDialog = null;
                    }
                }
            }
        } else if (intent.getAction().equals(FORMAT_SD_CARD_STATE)) {
            // 相机格式化sd卡结果
            int state = intent.getIntExtra(FORMAT_SD_CARD_STATE, -1);
            // The state extra is read under the action string as its key and defaults to -1 when
            // absent. A value of 0 toasts success and 1 toasts failure; any other value, including
            // the -1 default, shows nothing.
            if (0 == state) {
                // The toast uses the application context from AppContext, so unlike the dialog
                // branches it needs no current activity.
                Toast.makeText(AppContext.getInstance(), "format sd card succeed", Toast.LENGTH_LONG).show();
            } else if (1 == state) {
                Toast.makeText(AppContext.getInstance(), "format sd card failed", Toast.LENGTH_LONG).show();
            }
        } else if(intent.getAction().equals(SDCARD_MOUNTED)){
            // 插入sd卡
            Toast.makeText(AppContext.getInstance(), context.getResources().getString(R.string.sdcad_input), Toast.LENGTH_SHORT).show();
        } else if(intent.getAction().equals(SDCARD_EJECT)){
            // 拔掉sd卡
            Toast.makeText(AppContext.getInstance(), context.getResources().getString(R.string.sdcad_output), Toast.LENGTH_SHORT).show();
        } else if (intent.getAction().equals(DIALOG_RECONNECT_LOST_CONNECT)) {
            // Each reconnect action maps to a fixed (isConnect, messageType) pair: lost connection
            // gives false/0, reconnect true/1, success true/2 and connecting true/3.
            showReconnectDialog(false, 0);
        } else if (intent.getAction().equals(DIALOG_RECONNECT_LOST_CONNECT_RECONNECT)) {
            showReconnectDialog(true, 1);
        } else if (intent.getAction().equals(DIALOG_RECONNECT_CONNECT_SUCCESS)) {
            // 重连成功
            showReconnectDialog(true, 2);
        } else if (intent.getAction().equals(DIALOG_RECONNECT_CONNECT_CONNECTING)) {
            showReconnectDialog(true, 3);
        } else if (intent.getAction().equals(DIALOG_RECONNECT_DISMISS)) {
            // Errors from dismissDialog are swallowed and the reconnect dialog field is left set
            // for later reuse.
            if (null != MoCameraApplication.mReconnectCameraDialog) {
                try {
                    MoCameraApplication.mReconnectCameraDialog.dismissDialog();
                } catch (Exception e) {
                }
            }
        } else if (intent.getAction().equals(DIALOG_NOT_FOUND_CAMERA)) {
        } else if (intent.getAction().equals(DIALOG_CONNECT_CAMERA_HELP)) {
            if (null != MoCameraApplication.mCurrentActivity) {
                // The help dialog is built against the activity current at first use and then
                // reused. A failed show() nulls it so the next help request rebuilds it.
                if (null == MoCameraApplication.mConnectCameraHelpDialog) {
                    MoCameraApplication.mConnectCameraHelpDialog = new ConnectCameraHelpDialog(MoCameraApplication.mCurrentActivity);
                }
                if (null != MoCameraApplication.mConnectCameraHelpDialog && !MoCameraApplication.mConnectCameraHelpDialog.isShowing()) {
                    try {
                        MoCameraApplication.mConnectCameraHelpDialog.show();
                    } catch (Exception e) {
                        MoCameraApplication.mConnectCameraHelpDialog = null;
                    }
                }
            }
        } else if (intent.getAction().equals(CAMERA_DOWNLOAD_ROM_FAILED)) {      //相机rom包下载失败
            if (null != MoCameraApplication.mCurrentActivity) {
                // A dialog still on screen is kept rather than replaced. So if two failure
                // broadcasts arrive back to back, the second one leaves the first dialog visible.
                if (null == MoCameraApplication.mUpdateDownloadFailedDialog || !MoCameraApplication.mUpdateDownloadFailedDialog.isShowing()) {
                    // This field is shared with the apk-failure branch below and is rebuilt
                    // whenever it is not showing, so the "rom" or "app" argument matches the
                    // download-failure action that arrived.
                    MoCameraApplication.mUpdateDownloadFailedDialog = new UpdateDownloadFailedDialog(MoCameraApplication.mCurrentActivity, "push", "rom");
                }
                // Right after a rebuild this check passes. It fails only when the earlier dialog
                // is still showing, which leaves that dialog on screen untouched.
                if (null != MoCameraApplication.mUpdateDownloadFailedDialog && !MoCameraApplication.mUpdateDownloadFailedDialog.isShowing()) {
                    try {
                        // The field is not cleared when show() fails. The rebuild check above
                        // already replaces any dialog that is not showing on the next
                        // download-failure broadcast.
                        MoCameraApplication.mUpdateDownloadFailedDialog.show();
                    } catch (Exception e) {
                    }
                }
            }
        } else if (intent.getAction().equals(CAMERA_DOWNLOAD_APK_FAILED)) { //相机apk包下载失败
            if (null != MoCameraApplication.mCurrentActivity) {
                // This follows the same rebuild rule as the rom branch. For example, if an apk
                // failure arrives while the rom dialog is still showing, the rom dialog stays.
                // Once it has closed, the apk failure builds a fresh dialog with app.
                if (null == MoCameraApplication.mUpdateDownloadFailedDialog || !MoCameraApplication.mUpdateDownloadFailedDialog.isShowing()) {
                    MoCameraApplication.mUpdateDownloadFailedDialog = new UpdateDownloadFailedDialog(MoCameraApplication.mCurrentActivity, "push", "app");
                }
                if (null != MoCameraApplication.mUpdateDownloadFailedDialog && !MoCameraApplication.mUpdateDownloadFailedDialog.isShowing()) {
                    // A show() failure is swallowed here, and the next broadcast replaces the
                    // non-showing dialog through the check above.
                    try {
                        MoCameraApplication.mUpdateDownloadFailedDialog.show();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    // 重连相机对话框
    private void showReconnectDialog(boolean isConnect, int messageType) {
    }
}
