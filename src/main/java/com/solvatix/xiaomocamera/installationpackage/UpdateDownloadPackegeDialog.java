/*
 * A non-cancelable dialog for the camera update flow, with two modes chosen by the constructor
 * flag. Before a push it shows confirm and cancel buttons; after a finished download it offers
 * only a button to the Wi-Fi settings. On confirm, onClick reads the camera battery level and disk
 * sizes from MoSettingManager and shows hints when a check fails. When both checks pass it closes
 * itself, shows the shared transmission dialog held in MoCameraApplication, marks the last camera
 * record as updating and calls pushCamereaPackege. setData must run before a confirm click, and
 * the update-dialog-shown preference is set in onCreate and cleared by dismissDialog.
 */
package com.solvatix.xiaomocamera.installationpackage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvatix.xiaomocamera.AppContext;
import com.solvatix.xiaomocamera.MoCameraApplication;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.data.MoreWifiHistoricaRecord;
import com.solvatix.xiaomocamera.model.managers.MoLastestCameraManager;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

/*
 * 版本升级准备下载过程dialog
 */
public class UpdateDownloadPackegeDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives setIsLater(true) when the user cancels or leaves for the Wi-Fi settings; nothing in
     * this class calls it with false.
     */
    public static interface LaterStateCallback {
        public void setIsLater(boolean isLater);
    }

    private int layoutID;
    private Context mContext;
    /**
     * "rom" or "apk" selects the push path in pushCamereaPackege; any other value sends nothing,
     * and null makes the equals call throw.
     */
    private String mUpdateType;
    private String mURL;
    private String mMD5;
    private String mVersion;

    private TextView tvHintTop;
    private TextView tvHintbot;
    private RelativeLayout mUpdateLayout;//确定按钮
    private RelativeLayout mUpdateCancelLayout;//取消按钮
    private LinearLayout buttonLayout;//包含确定/取消按钮的容器
    private TextView tvHintBatterylevel;//电量提示
    private TextView tvHintBisksize;//内存提示
    private LaterStateCallback mCallback;
    private RelativeLayout connetCameraLayout;
    /**
     * Fixed at construction and read only in initView to choose between the post-download layout
     * and the confirm or cancel layout.
     */
    private boolean isDownloadOK;


    public UpdateDownloadPackegeDialog(Context context, int layoutID, boolean isDownloadOK) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.layoutID = layoutID;
        this.isDownloadOK = isDownloadOK;
    }


    /**
     * Must run before the confirm button is clicked, because pushCamereaPackege reads the type,
     * version and checksum stored here.
     */
    public void setData(String updateType, String version, String url, String md5) {
        this.mUpdateType = updateType;
        this.mVersion = version;
        this.mURL = url;
        this.mMD5 = md5;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_info_download_dialog_layout);
        // Marks the update dialog as shown in preferences; every close path goes through
        // dismissDialog, which sets the flag back to false.
        SharedPreferencesUtil.setUpdateDialogShow(true);

        // Back-button and outside-touch dismissal are both blocked, so the dialog closes only
        // through its own buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initView();
    }


    private void initView() {
        tvHintTop = (TextView) findViewById(R.id.tv_hint_1);
        tvHintbot = (TextView) findViewById(R.id.tv_hint_2);
        mUpdateLayout = (RelativeLayout) findViewById(R.id.first_change_password_update_layout);
        mUpdateCancelLayout = (RelativeLayout) findViewById(R.id.first_change_password_cancel_layout);
        buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
        tvHintBatterylevel = (TextView) findViewById(R.id.tv_hint_batterylevel);
        tvHintBisksize = (TextView) findViewById(R.id.tv_hint_disksize);
        connetCameraLayout = (RelativeLayout) findViewById(R.id.connet_camera_layout);
        // This listener is attached in both modes, but the Wi-Fi button is visible only when
        // isDownloadOK is true.
        connetCameraLayout.setOnClickListener(this);

        if (isDownloadOK) {
            //如果已经下载完包后

            if (MoCameraApplication.mUpdateTrasissionUpgradeDialog != null
                    && MoCameraApplication.mUpdateTrasissionUpgradeDialog.isShowing()) {
                // Closes a still-showing shared transmission dialog before this one asks the user
                // to reconnect to the camera.
                MoCameraApplication.mUpdateTrasissionUpgradeDialog.dismissDialog();
            }

            buttonLayout.setVisibility(View.GONE);
            connetCameraLayout.setVisibility(View.VISIBLE);

            mUpdateLayout.setVisibility(View.GONE);
            mUpdateCancelLayout.setVisibility(View.GONE);

            tvHintTop.setText(R.string.dialog_download_success_connect_camera_title);
            tvHintbot.setText(R.string.dialog_download_success_connect_camera_content);

            tvHintBatterylevel.setVisibility(View.GONE);
            tvHintBisksize.setVisibility(View.GONE);
        } else {
            //第一次下载之前
            buttonLayout.setVisibility(View.VISIBLE);
            connetCameraLayout.setVisibility(View.GONE);

            tvHintTop.setText(mContext.getString(R.string.update_ready_new_packeger));//进行更新
            // The battery and disk hints start visible but empty; onClick fills a hint only when
            // its check fails.
            tvHintbot.setText("");
            tvHintBatterylevel.setVisibility(View.VISIBLE);
            tvHintBisksize.setVisibility(View.VISIBLE);
            tvHintBatterylevel.setText("");
            tvHintBisksize.setText("");

            mUpdateLayout.setVisibility(View.VISIBLE);
            mUpdateCancelLayout.setVisibility(View.VISIBLE);
            // The confirm and cancel listeners are attached only in the pre-download mode.
            mUpdateLayout.setOnClickListener(this);
            mUpdateCancelLayout.setOnClickListener(this);
        }

    }

    public void setLaterStateCallback(LaterStateCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_change_password_update_layout:

                String strBatteryLevel = MoSettingManager.getInstance().getmCameraBatteryLevel();
                // Integer.parseInt needs a plain decimal string such as "72"; anything else, null
                // included, throws out of onClick before any check runs.
                int intBatteryLevel = Integer.parseInt(strBatteryLevel);
                //判断相机电量，小于50,提示电量不足，不能更新
                if (intBatteryLevel < 50) {
                    // A level under 50, for example 49, shows the low-battery hint.
                    tvHintBatterylevel.setVisibility(View.VISIBLE);
                    tvHintBatterylevel.setText(mContext.getString(R.string.update_charge_50_update));
                }
                //判断相机内存,小于1G，提示相机可用内存小，不能更新
                //相机可用内存
                String strAvailableDiskSize = MoSettingManager.getInstance().getmCameraAvailableDiskSize();
                // The size strings are parsed as byte counts, and dividing three times by 1024
                // gives gibibytes as a float, so 2147483648 becomes 2.0.
                long floatAvailableDiskSize = Long.parseLong(strAvailableDiskSize);
                float newfloatAvailableDiskSize = floatAvailableDiskSize / 1024.0F / 1024.0F / 1024.0F;
                System.out.println("-------158----相机内存----使用内存-------newfloatAvailableDiskSize = " + newfloatAvailableDiskSize);
                //相机内存
                String strCameraDiskSize = MoSettingManager.getInstance().getmCameraDiskSize();
                long floatCameraDiskSize = Long.parseLong(strCameraDiskSize);
                float newfloatCameraDiskSize = floatCameraDiskSize / 1024.0F / 1024.0F / 1024.0F;
                System.out.println("-------163----相机内存----总内存-------newfloatCameraDiskSize = " + newfloatCameraDiskSize);
                //剩余内存
                float surplusCameraDiskSize = newfloatCameraDiskSize - newfloatAvailableDiskSize;
                System.out.println("-------167----相机内存----剩余内存-------surplusCameraDiskSize = " + surplusCameraDiskSize);
                // The disk check uses total minus available in gibibytes: a total of 32.0 and
                // available of 30.0 give 2.0, which passes, while any difference under 1.0 shows
                // the memory hint.
                if (surplusCameraDiskSize < 1) {
                    tvHintBisksize.setVisibility(View.VISIBLE);
                    tvHintBisksize.setText(mContext.getString(R.string.update_insufficient_memory));
                }


                System.out.println("-----UpdateDownloadPackegeDialog---判断更新条件-------intBatteryLevel = " + intBatteryLevel);
                System.out.println("-----UpdateDownloadPackegeDialog---判断更新条件-------剩余DiskSize = " + newfloatAvailableDiskSize);
                //判断可以执行更新
                if (intBatteryLevel >= 50 && !(surplusCameraDiskSize < 1)) {
                    // Both checks must pass: level 50 with a difference of 1.0 proceeds, while
                    // level 49 or a difference of 0.9 only leaves the hints on screen.
                    dismissDialog(); //关闭Downloaddialog
                    //升级过程,显示的共用一个dialog
                    if (MoCameraApplication.mCurrentActivity != null) {
                        // The transmission dialog is one shared instance, created lazily on the
                        // current activity with the "upgread" type and reused while the field is
                        // set.
                        if (MoCameraApplication.mUpdateTrasissionUpgradeDialog == null) {
                            System.out.println("------UpdateDownloadPackegeDialog-------dialog 传输 过程中-------");
                            MoCameraApplication.mUpdateTrasissionUpgradeDialog = new UpdateTrasissionUpgradeDialog(MoCameraApplication.mCurrentActivity, R.layout.update_transmission_dialog_layout, "upgread");
                        }
                        if (MoCameraApplication.mUpdateTrasissionUpgradeDialog != null && !MoCameraApplication.mUpdateTrasissionUpgradeDialog.isShowing()) {
                            // Any exception while showing the dialog or updating the record is
                            // swallowed, so the push below still runs.
                            try {
                                MoCameraApplication.mUpdateTrasissionUpgradeDialog.show();
                                SharedPreferencesUtil.setUpdateDialogShow(true);

                                // Flags the most recent camera record as updating and stores it
                                // again through addCamera; with no record this step is skipped.
                                MoreWifiHistoricaRecord record = MoLastestCameraManager.getInstance().getLastObject();
                                if (record != null) {
                                    record.setmIsUpdate(true);
                                    MoLastestCameraManager.getInstance().addCamera(record);
                                }


                            } catch (Exception e) {

                            }
                        }
                    }
                    // The push runs even when there is no current activity and so no transmission
                    // dialog was shown.
                    pushCamereaPackege(); //向相机推送版本包(apk或rom)

                } else {
                    System.out.println("------181-----相机内存------禁止升级----");
                }
                break;

            case R.id.first_change_password_cancel_layout:
                // Cancel postpones the update: the shown flag is cleared, the dialog closes and
                // the callback is told the user chose later.
                SharedPreferencesUtil.setUpdateDialogShow(false);
                dismissDialog();
                if (mCallback != null) {
                    mCallback.setIsLater(true);
                }
                break;

            case R.id.connet_camera_layout:
                // Opens the system Wi-Fi settings so the user can join the camera network, then
                // reports a postponement and closes this dialog.
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                mContext.startActivity(intent);
                if (mCallback != null) {
                    mCallback.setIsLater(true);
                }
                dismissDialog();
                break;
        }
    }

    /**
     * Used by every close path in this class, including the confirm path after both checks pass.
     */
    public void dismissDialog() {
        try {
            // Exceptions from dismiss are swallowed. The static reference and flag are cleared
            // either way.
            dismiss();
        } catch (Exception e) {
        } finally {
            MoCameraApplication.mUpdateDownloadPackegeDialog = null;

            SharedPreferencesUtil.setUpdateDialogShow(false);
        }
    }


    //向相机推送版本包
    public void pushCamereaPackege() {
        // "rom" sends update.zip and "apk" sends moxcamera.apk, both from the Download folder of
        // external storage, to MoSocketManager together with the stored version and checksum.
        if (mUpdateType.equals("rom")) {

            // The in-progress broadcast is sent before the socket call, so receivers hear of the
            // push before it starts.
            AppContext.getInstance().sendBroadcast(new Intent(
                    "camera_update_rom_in_progress"));

            String downPath = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/update.zip");
            System.out.println("-----UpdateDownloadPackegeDialog---向相机推apk---本地地址-----" + downPath);
            MoSocketManager.getInstance().formsServerCameraRomInfo(mVersion, downPath, mMD5);
            // Marks the upload dialog as shown once the push has been handed to the socket
            // manager.
            SharedPreferencesUtil.setUploadDialogShow(true);
        } else if (mUpdateType.equals("apk")) {

            AppContext.getInstance().sendBroadcast(new Intent(
                    "camera_update_apk_in_progress"));

            String downPath = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/moxcamera.apk");
            System.out.println("---UpdateDownloadPackegeDialog---向相机推rom---本地地址-----downPath = " + downPath);
            String fromServerRomUrl = downPath;
            System.out.println("---UpdateDownloadPackegeDialog---向相机推rom---本地地址-----fromServerRomUrl = " + fromServerRomUrl);
            MoSocketManager.getInstance().formsServerCameraAppInfo(mVersion, downPath, mMD5);
            SharedPreferencesUtil.setUploadDialogShow(true);
        }
    }
}
