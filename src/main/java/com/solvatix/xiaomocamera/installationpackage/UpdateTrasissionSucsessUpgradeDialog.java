/*
 * A non-cancelable dialog shown after a package has been transferred, with one button that sends
 * the user to the system Wi-Fi settings to rejoin the camera. The click opens the settings, closes
 * the dialog through dismissDialog, then marks the socket and RTSP connections as not connected.
 * dismissDialog clears MoCameraApplication.mUpdateTrasissionUpgradeDialog and the
 * update-dialog-shown flag. UpdateDownloadPackegeDialog uses that same shared field for its
 * transmission dialog.
 */
package com.solvatix.xiaomocamera.installationpackage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.brasario.rtsp.RTSPManager;
import com.solvatix.xiaomocamera.MoCameraApplication;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

public class UpdateTrasissionSucsessUpgradeDialog extends Dialog {

    private int layoutID;
    private Context mContext;
    private View mConnectCameraLayout;
    private String type;

    public UpdateTrasissionSucsessUpgradeDialog(Context context, int layoutID, String type) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.layoutID = layoutID;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_upgread_dialog_layout);

        // With cancelling and outside touches disabled, the connect button is the only way for the
        // user to close this dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mConnectCameraLayout = findViewById(R.id.connect_camera_layout);

        mConnectCameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //切换网络（相机WiFi）
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                mContext.startActivity(intent);
                // 删除当前dialog
                dismissDialog();
                //重置socket和rtsp连接状态
                MoSocketManager.getInstance().setIsConnected(false);
                // Both connection flags are reset only after the settings screen has been started
                // and the dialog has been closed.
                RTSPManager.getInstance().setIsRunning(false);
            }
        });

    }

    public void dismissDialog() {
        try {
            // Exceptions from dismiss are swallowed. The shared field and flag are cleared
            // whether or not dismiss succeeds.
            dismiss();
        } catch (Exception e) {
        } finally {
            MoCameraApplication.mUpdateTrasissionUpgradeDialog = null;
            SharedPreferencesUtil.setUpdateDialogShow(false);
        }
    }
}
