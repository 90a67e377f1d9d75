/*
 * Broadcast receiver that reacts to custom action strings for camera update dialogs, the
 * network-switch prompt and the camera-connected event. It tracks whether the app is in the
 * foreground through the static mIsBackground flag, which APP_FRONT and APP_BACKGROUD broadcasts
 * set. Dialogs appear only while that flag is false and MoCameraApplication holds a current
 * activity. Each dialog is created lazily into a static field of MoCameraApplication and then
 * reused, so it stays bound to whichever activity was current when it was first built. On the
 * connect broadcast it asks the socket manager for camera version info after a short delay and
 * copies battery level and free disk space into the setting manager.
 */
package com.solvatix.xiaomocamera.installationpackage;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.solvatix.xiaomocamera.MoCameraApplication;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

import org.json.JSONObject;

public class CameraDownloadPackegeReceiver extends BroadcastReceiver {
    /**
     * 升级固件名字
     */
    private String romFileName;
    /**
     * 升级固件地址
     */
    private String fromServerRomUrl;
    private String fromServerRomVersion;
    private String mOldCameraAPPVersion;
    /**
     * 升级APP名字
     */
    private String appFileName;
    /**
     * 升级APP 地址
     */
    private String fromServerCamAPPUrl;
    private String fromServerCamAPPVersion;

    private final static String DIALOG_UPDATE_DOWNLOAD_CAMERA_PACKEGE = "dialog_update_download_camera_packege";
    private final static String DIALOG_UPDATE_AUTO_DOWNLOAD_FORM_SERVER = "dialog_update_auto_download_form_server";
    private final static String DIALOG_UPDATE_UPGRADE_CAMERA = "dialog_update_upgrade_camera";
    private final static String DIALOG_UPDATE_DOWNLOAD_TYPE_ROM = "dialog_update_download_type_rom";
    private final static String DIALOG_UPDATE_DOWNLOAD_TYPE_CAMERA_APP = "dialog_update_download_type_camera_app";
    public final static String DIALOG_UPDATE_DOWNLOAD_OK = "dialog_update_download_ok";
    public static final String CAMERA_UPDATE_SUCCESS = "camera_update_success";
    public static final String APP_FRONT = "app_front";
    public static final String APP_BACKGROUD = "app_background";
    public static final String CAMERA_ROM_UPDATE_IN_PROGRESS = "camera_update_rom_in_progress";
    public static final String CAMERA_APK_UPDATE_IN_PROGRESS = "camera_update_apk_in_progress";
    private final static String DIALOG_UPDATE_TRASMISSION_PACKEGE = "dialog_update_transmission_packege";// 向服务器发送 固件请求

    public final static String DIALOG_CHANGE_NET = "dialog_change_net";// 询问切换网络

    /**
     * Static, so every instance of this receiver sees the last value set by an APP_FRONT or
     * APP_BACKGROUD broadcast. It starts false, so dialogs are allowed before either broadcast has
     * arrived.
     */
    private static boolean mIsBackground = false;//activity是否在后台
    private Handler mHandler = new Handler();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(DIALOG_UPDATE_DOWNLOAD_TYPE_ROM)) {

        }
        if (intent.getAction().equals(DIALOG_UPDATE_DOWNLOAD_TYPE_CAMERA_APP)) {

        }

        //将app 前后台状态告知receiver 不在前台不能弹出dialog
        if (intent.getAction().equals(APP_FRONT)) {
            mIsBackground = false;
            System.out.println("------CameraDownloadPackegeReceiver-----activity状态--  mIsBackground = false;--------");
        } else if (intent.getAction().equals(APP_BACKGROUD)) {
            mIsBackground = true;
            System.out.println("------CameraDownloadPackegeReceiver-----activity状态--   mIsBackground = true;--------");
        }

        //切换wifi  dialog
        if (intent.getAction().equals(DIALOG_CHANGE_NET) && MoCameraApplication.mCurrentActivity != null && !mIsBackground) {
            if (MoCameraApplication.mChangeNetDialog == null) {
                MoCameraApplication.mChangeNetDialog = new ChangeNetDialog(MoCameraApplication.mCurrentActivity);
            }
            // The isShowing check stops a repeated broadcast from calling show on a dialog that is
            // already visible.
            if (MoCameraApplication.mChangeNetDialog != null && !MoCameraApplication.mChangeNetDialog.isShowing()) {
                try {
                    MoCameraApplication.mChangeNetDialog.show();
                } catch (Exception e) {

                }
            }
        }

        //点击wifi 相机内部 并自动 从服务器下包 全部下载 dialog
        if (intent.getAction().equals(DIALOG_UPDATE_AUTO_DOWNLOAD_FORM_SERVER) && !mIsBackground) {

            // The notification below is posted only inside this block, so it needs a current
            // activity and the foreground state. It is sent whether or not the dialog actually
            // showed.
            if (MoCameraApplication.mCurrentActivity != null && !mIsBackground) {
                System.out.println("------CameraDownloadPackegeReceiver-------如果开关已开 自动从服务器下载---------");

                    if (MoCameraApplication.mUpdateFormServerInfoDialog == null) {
                        System.out.println("------CameraDownloadPackegeReceiver-------从服务器下包中--------");
                        MoCameraApplication.mUpdateFormServerInfoDialog = new UpdateFormServerInfoDialog(MoCameraApplication.mCurrentActivity, R.layout.update_form_server_info_layout, "trasission");
                    }
                    if (MoCameraApplication.mUpdateFormServerInfoDialog != null && !MoCameraApplication.mUpdateFormServerInfoDialog.isShowing()) {
                        try {
                            MoCameraApplication.mUpdateFormServerInfoDialog.show();
                        } catch (Exception e) {

                        }
                    }
                //收到消息不管如何都会发送Notification
                sendNotification(context);
            }
        }

        //连接小默成功 请求相机版本信息
        if (intent.getAction().equals("dialog_connect_device_success")) {
            System.out.println("------CameraDownloadPackegeReceiver-------开机连接小默--------");
            // This preference flag is set to true on every connect broadcast, before the version
            // request is scheduled.
            SharedPreferencesUtil.setMoreIsShowUpdatDialogIsShow(context, true);

            // onReceive returns before this runs; the new Handler posts to the thread that handles
            // the broadcast and waits 100 ms before sending the request.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MoSocketManager.getInstance().requestVersion(new MoSocketManager.MoVersionCallback() {
                        @Override
                        public void callback(JSONObject object) {
                            try {
                                System.out.println("----RemotePreviewActivity requestVersion object = " + object.toString());

                                // optString returns an empty string for a missing key, so absent
                                // fields reach the setting manager as "" rather than null.
                                String camera_app_version = object.optString("camera_app_version");
                                String camera_rom_version = object.optString("camera_rom_version");
                                System.out.println("------CameraDownloadPackegeReceiver------rom格式化之前--------camera_rom_version= " + camera_rom_version);
                                testStringchact(camera_rom_version);//rom格式化
                                String camera_battery_level = object.optString("camera_battery_level");//电量
                                String camera_available_disk_size = object.optString("camera_available_disk_size");//剩余存储空间
                                String camera_client_id = object.optString("camera_client_id");//相机序列号

                                MoSettingManager.getInstance().setmCameraBatteryLevel(camera_battery_level);
                                MoSettingManager.getInstance().setmCameraAvailableDiskSize(camera_available_disk_size);


                            } catch (Exception e) {
                                System.out.println("------CameraDownloadPackegeReceiver------------e = "+e.getMessage());
                            }
                        }
                    });
                }
            }, 100);

        }

        //从服务器获取固件后 下载中 dialog
        if (intent.getAction().equals(DIALOG_UPDATE_TRASMISSION_PACKEGE) && !mIsBackground) {
            System.out.println("------CameraDownloadPackegeReceiver-------向服务器传输过程中--------");
            if (MoCameraApplication.mCurrentActivity != null && !mIsBackground) {
                // Unlike the other dialogs, show is called here without an isShowing check.
                if (MoCameraApplication.mUpdateTrasissionUpgradeDialog == null) {
                    System.out.println("------CameraDownloadPackegeReceiver-------传输 过程dialog-------");
                    MoCameraApplication.mUpdateTrasissionUpgradeDialog = new UpdateTrasissionUpgradeDialog(MoCameraApplication.mCurrentActivity, R.layout.update_transmission_dialog_layout, "trasission");
                }
                if (MoCameraApplication.mUpdateTrasissionUpgradeDialog != null) {
                    try {
                        MoCameraApplication.mUpdateTrasissionUpgradeDialog.show();
                    } catch (Exception e) {

                    }

                }
            }
        }

        //传输成功广播
        if (intent.getAction().equals(CAMERA_UPDATE_SUCCESS)) {
            System.out.println("RemotePreviewActivity onReceive CAMERA_UPDATE_SUCCESS");
            System.out.println("------CameraDownloadPackegeReceiver-------向服务器传输完成---------");
        }

    }

    /*
     * 过滤 rom 版本号，取 V 之后到第一个 _ 之前的部分
     */
    public String testStringchact(String context) {
        // Example: "ab V1.2.3_rel" first becomes "V1.2.3_rel", then "1.2.3". A null value, or one
        // lacking either "V" or a "_" after it, is returned unchanged.
        String reg1 = ".*V.*";
        String reg2 = ".*V.*_.*";
        if (context != null && context.matches(reg1) && context.matches(reg2)) {
            // Cuts at the first "V", so "AV2_x" becomes "V2_x"; the next step's substring from 1
            // then drops that "V".
            context = context.substring(context.indexOf("V"), context.length());
            // The "_" is searched for in the already cut string, so an underscore before the first
            // V is ignored: "a_V1_b" gives "1". With "V1V2_x", everything between the first V and
            // the "_" is kept, giving "1V2".
            context = context.substring(1, context.indexOf("_"));
        }
        return context;
    }

    /**
     * Posts a notification that has only an icon and text, with no title and no tap action.
     */
    private void sendNotification(Context mContext) {
        System.out.println("------receiver-----正在执行notification------------");
        int notifyId = 1;
        // 1. 创建一个NotificationManager的引用
        NotificationManager notificationManager = (NotificationManager)
                mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // 2. 创建一个Notification
        Notification notification = new NotificationCompat.Builder(mContext)

                .setSmallIcon(R.mipmap.xiaomo_icon)
                .setContentText(mContext.getString(R.string.update_download_form_server))
                .build();

        // 3. 通过通知管理器来发起通知。如果id不同，则每click，在statu那里增加一个提示
        notificationManager.notify(notifyId,
                notification);
    }
}
