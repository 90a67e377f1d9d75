/*
 * Shows a non-cancelable prompt once update information has arrived, built from the JSON stored
 * under getCameraUpdateInfo. initView picks one package by priority (camera ROM, then camera app,
 * then phone app) and fills in the title and release notes. For the two camera packages it also
 * builds a MoUpdateInfo and saves the URL and version to preferences. Update-now sends
 * phone-app-only updates to the market and otherwise checks the network and starts the download;
 * later closes the prompt and broadcasts "connect_rtsp". The IsLaterCallback must be set before
 * show, because initView already reads it.
 */
package com.solvatix.xiaomocamera.installationpackage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasario.rtsp.RTSPManager;
import com.solvatix.xiaomocamera.AppContext;
import com.solvatix.xiaomocamera.MoCameraApplication;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.application.activity.MoUpdateVersionActivity;
import com.solvatix.xiaomocamera.model.data.MoUpdateInfo;
import com.solvatix.xiaomocamera.model.managers.MoLastestCameraManager;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.model.managers.MoUpdateCompareManager;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.view.Util;

import org.json.JSONObject;

/*
 * 获取到更新信息后，提示更新的dialog
 */
public class UpdateInfoHintDialog extends Dialog implements View.OnClickListener {
    /**
     * Lets the owner learn of a postponement and close related UI; initView also calls dismiss
     * when the stored info yields no title or notes.
     */
    public static interface IsLaterCallback {
        public void setIsLater(boolean isLater);

        public void dismiss();
    }

    private Context mContext;
    private RelativeLayout afterLayout;//下次升级
    private RelativeLayout lijiLayout;//立即升级
    private String type;
    private TextView strContent;//更新内容
    private TextView devicesInfo;//版本号
    private IsLaterCallback mCallback;
    private TextView iGotIt;
    /**
     * Built only for a ROM or camera-app update; it stays null for a phone-app update or a failed
     * parse, which startDownload checks before handing it on.
     */
    MoUpdateInfo mUpdateInfo;

    private String fromServerRomUrl;
    private String fromServerCamAPPUrl;
    private String fromServerAPPUrl;
    private String romFileName;
    private String appFileName;


    private String oldRomVersion;
    private String oldCameraAppVersion;

    //服务器返回升级部分的状态 是否下包  0：无更新
    String updateStatusApp = "";
    /**
     * Each status starts empty and is overwritten from the JSON; an empty string is not "0", so
     * after a failed parse onClick takes the download path.
     */
    String updateStatusCApp = "";
    String updateStatusRom = "";


    private int layoutID;

    public UpdateInfoHintDialog(Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
        System.out.println("-------1----UpdateInfoHintDialog----------");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_info_hint_dialog_layout);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initView();
    }

    private void initView() {
        iGotIt = (TextView) findViewById(R.id.tv_igot_it);
        System.out.println("-------2----UpdateInfoHintDialog----------");
        devicesInfo = (TextView) findViewById(R.id.tv_top);
        afterLayout = (RelativeLayout) findViewById(R.id.after_layout);
        afterLayout.setOnClickListener(this);
        lijiLayout = (RelativeLayout) findViewById(R.id.liji_layout);
        lijiLayout.setOnClickListener(this);

        String strTitle = "";
        String strContentTem = "";

        //获取服务器返回的信息
        String updateInfo = SharedPreferencesUtil.getCameraUpdateInfo();
        try {
            // The stored text must hold a "data" object with "app", "capp" and "rom" objects, each
            // with "update_status"; a missing object or key throws into the catch below, leaving
            // the later statuses empty.
            JSONObject jsonObject = new JSONObject(updateInfo);
            JSONObject jsonaData = jsonObject.optJSONObject("data");

            JSONObject objectAPP = jsonaData.optJSONObject("app");
            updateStatusApp = objectAPP.getString("update_status");

            JSONObject objCapp = jsonaData.optJSONObject("capp");
            updateStatusCApp = objCapp.getString("update_status");

            JSONObject objRom = jsonaData.optJSONObject("rom");
            updateStatusRom = objRom.getString("update_status");

            //判断是否下载固件包  如果下载固件包，取固件包信息
            if (!updateStatusRom.equals("0")) {
                // Only the first part whose status is not "0" is used, in the order ROM, camera
                // app, phone app; when all three are "0" the title and notes stay empty.
                System.out.println("------ConnectWifiService---已获取服务器信息 是否下包---------");

                String version = objRom.optString("version");
                // The title joins the found-package string, " V" and the version, so version 1.2.3
                // ends the title with " V1.2.3".
                strTitle = mContext.getString(R.string.update_find_new_packger) + " V" + version;
                strContentTem = objRom.optString("content");


                String oldVersion = objRom.optString("old_version");

                String checkSum = objRom.optString("checksum");

                fromServerRomUrl = objRom.optString("url");

                //记录更新信息
                mUpdateInfo = new MoUpdateInfo();
                mUpdateInfo.setmDownloadType("rom");
                mUpdateInfo.setmFromVersion(oldVersion);
                mUpdateInfo.setmMD5Check(checkSum);
                mUpdateInfo.setmTargetVersion(version);
                mUpdateInfo.setmDownloadURL(fromServerRomUrl);
                mUpdateInfo.setmIsMD5Checked(false);
                // The URL and version are also saved to preferences alongside the record.
                SharedPreferencesUtil.setMoreNewCameraRomURL(fromServerRomUrl);
                SharedPreferencesUtil.setMoreNewCameraRomVersion(version);


            } else if (!updateStatusCApp.equals("0")) {
                //判断是否下载相机app包  如果下载相机app包，取相机app包信息
                String version = objCapp.optString("version");
                strTitle = mContext.getString(R.string.update_find_new_packger) + " V" + version;
                strContentTem = objCapp.optString("content");

                String oldVersion = objCapp.optString("from_version");

                String checkSum = objCapp.optString("checksum");

                fromServerCamAPPUrl = objCapp.optString("url");

                //记录更新信息
                mUpdateInfo = new MoUpdateInfo();
                // Uses the same "apk" type value that
                // UpdateDownloadPackegeDialog.pushCamereaPackege matches for the camera app
                // package.
                mUpdateInfo.setmDownloadType("apk");
                mUpdateInfo.setmMD5Check(checkSum);
                mUpdateInfo.setmTargetVersion(version);
                mUpdateInfo.setmDownloadURL(fromServerCamAPPUrl);
                mUpdateInfo.setmIsMD5Checked(false);
                SharedPreferencesUtil.setMoreNewCameraAPPURL(fromServerCamAPPUrl);
                SharedPreferencesUtil.setMoreNewCameraAPPVersion(version);
            } else if (!updateStatusApp.equals("0")) {
                //判断是否下载手机apk包  如果下载手机apk包，取手机apk包信息
                String version = objectAPP.optString("version");
                strTitle = mContext.getString(R.string.update_find_new_apk) + " V" + version;

                strContentTem = objectAPP.optString("content");
                // A phone-app update keeps only its URL, and no MoUpdateInfo is built for it.
                fromServerAPPUrl = objectAPP.optString("url");
            }
        } catch (Exception e) {
            //下载服务器固件包信息解析错误
        }

        strContent = (TextView) findViewById(R.id.tv_content_1);

        //没有标题或内容时取消Dialog
        if (TextUtils.isEmpty(strTitle) || TextUtils.isEmpty(strContentTem)) {
            // An empty title or empty notes skips the text setup and only asks the callback to
            // dismiss; with no callback, nothing happens here.
            if (mCallback != null) {
                mCallback.dismiss();
            }
        } else {
            devicesInfo.setText(strTitle);
            strContent.setText(strContentTem);
        }

        System.out.println("------3---UpdateInfoHintDialog----------");
    }


    public void setIsLaterCallback(IsLaterCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.liji_layout:
                // Only a phone-app update, with camera ROM and camera app both "0", goes to the
                // market; every other combination takes the download path after the network check.
                if (updateStatusRom.equals("0") && updateStatusCApp.equals("0") && !updateStatusApp.equals("0")) {
                    Util.goToMarket(mContext);

                } else {

                    // When Util.getNetWorkStates returns 0, MoblieNetAlertDialog is shown first,
                    // and its continue action calls startDownload without checking the network
                    // again.
                    if (Util.getNetWorkStates(mContext) == 0) {
                        showAlert();
                    } else {
                        startDownload();
                    }
                }
                break;
            case R.id.after_layout:

                // The callback is told of the postponement and asked to dismiss before this dialog
                // closes and the RTSP connect broadcast is sent.
                if (mCallback != null) {
                    mCallback.setIsLater(true);
                    mCallback.dismiss();
                }
                dismissDialog();
                //发送连接rtsp broadcast
                AppContext.getInstance().sendBroadcast(new Intent(
                        "connect_rtsp"));
                break;
        }
    }

    private void startDownload() {
        WifiManager mWifiManager = (WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE);
        // The SSID is only logged; Util.isConnectCamera decides which branch runs.
        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();

        String ssid = mWifiInfo.getSSID();
        System.out.println("UpdateInfoHintDialog ssid = " + ssid + "  last = " + MoLastestCameraManager.getInstance().getLaseDeviceSSID());
        if (Util.isConnectCamera(mContext)){
            //发送切换网络广播
            System.out.println("UpdateInfoHintDialog isConnected = " + MoSocketManager.getInstance().isConnected() + " isRTSPRunning = " + RTSPManager.getInstance().isRTSPRunning());

            // When Util.isConnectCamera is true nothing is downloaded: the dialog stays open and
            // only the "dialog_change_net" broadcast is sent.
            AppContext.getInstance().sendBroadcast(
                    new Intent("dialog_change_net"));

        }else {

            // Otherwise the steps run in this order: the update screen opens with update_state 1,
            // the MoUpdateInfo is handed over, the downloads are queued and the prompt closes.
            Intent intent = new Intent(mContext,
                    MoUpdateVersionActivity.class);
            intent.putExtra("update_state", 1);
            mContext.startActivity(intent);
            if (mUpdateInfo != null) {
                MoUpdateCompareManager.getInstance().setMoUpdateInfo(
                        mUpdateInfo);
            }
            downloadDeviceInfo();
            dismissDialog();
        }
    }

    private void dismissDialog() {
        try {
            dismiss();
        } catch (Exception e) {
        } finally {
            // The application's handle and the shown flag are reset in finally, so both are
            // cleared even if dismiss throws.
            MoCameraApplication.mUpdateInfoHintDialog = null;

            SharedPreferencesUtil.setUpdateDialogShow(false);
        }
    }

    /*
     * 下载
     */
    private void downloadDeviceInfo() {
        if (!TextUtils.isEmpty(fromServerRomUrl)) {

            // The file name is the text after the last slash, so a URL ending in /fw/rom_v2.zip
            // gives rom_v2.zip; a URL with no slash gives the whole string.
            romFileName = fromServerRomUrl.substring(fromServerRomUrl.lastIndexOf("/") + 1, fromServerRomUrl.length());
            System.out.println("-----UpdateInfoHintDialog---向服务器请求下rom-----fromServerRomUrl = " + fromServerRomUrl + "----romFileName = " + romFileName);
            DownloadManagerUtil mDownloadManagerUtil = new DownloadManagerUtil(mContext);
            // The ROM and camera-app URLs are set only in the branches that also build
            // mUpdateInfo, whose checksum is passed along here.
            mDownloadManagerUtil.downloadPackegerManager(fromServerRomUrl, romFileName, mUpdateInfo.getmMD5Check());
        }
        if (!TextUtils.isEmpty(fromServerCamAPPUrl)) {

            appFileName = fromServerCamAPPUrl.substring(fromServerCamAPPUrl.lastIndexOf("/") + 1, fromServerCamAPPUrl.length());
            System.out.println("------UpdateInfoHintDialog--向服务器请求下Capp-----fromServerCamAPPUrl = " + fromServerCamAPPUrl + "----appFileName = " + appFileName);
            DownloadAppManagerUtil mDownload = new DownloadAppManagerUtil(mContext);
            // The camera app package goes through DownloadAppManagerUtil instead of
            // DownloadManagerUtil, with the same URL, name and checksum arguments.
            mDownload.downloadPackegerManager(fromServerCamAPPUrl, appFileName, mUpdateInfo.getmMD5Check());
        }
        if (!TextUtils.isEmpty(fromServerAPPUrl)) {

        }
    }

    private void showAlert() {
        // A new alert is built on each call; both of its callbacks close it, and continue retries
        // startDownload.
        final MoblieNetAlertDialog dialog = new MoblieNetAlertDialog(mContext);
        dialog.setMobileNetAlertDialogCallback(new MoblieNetAlertDialog.MobileNetAlertDialogCallback() {

            @Override
            public void cancel() {
                dialog.dismissDialog();
            }

            @Override
            public void continueDownload() {
                dialog.dismissDialog();
                startDownload();
            }
        });

        dialog.show();
    }
}
