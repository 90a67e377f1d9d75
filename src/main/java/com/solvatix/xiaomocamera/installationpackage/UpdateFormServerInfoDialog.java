/*
 * A non-cancelable dialog shown while update information is fetched from the server; it lays out
 * its view but has no buttons. onCreate compares the type with "upgread" and "formserverinfo"
 * using constant-first equals, so a null type matches neither. dismissDialog closes it and, in a
 * finally block, clears MoCameraApplication.mUpdateTrasissionUpgradeDialog even when dismiss
 * throws.
 */
package com.solvatix.xiaomocamera.installationpackage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.solvatix.xiaomocamera.MoCameraApplication;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

/*
 * 软件升级从服务器获取信息的dialog
 */
public class UpdateFormServerInfoDialog extends Dialog {

    private int layoutID;
    private Context mContext;

    private String type;
    public UpdateFormServerInfoDialog(Context context, int layoutID, String type) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.layoutID = layoutID;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_form_server_info_layout);
        // With no buttons and cancelling disabled, this dialog closes only when code calls
        // dismissDialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        if("upgread".equals(type)){
            String fromServerRomUrl = SharedPreferencesUtil.getMoreNewCameraRomURL();
            String fromServerCamAPPUrl = SharedPreferencesUtil.getMoreNewCameraAPPURL();
        }else if("formserverinfo".equals(type)){

        }

    }

    public void dismissDialog() {
        try {
            dismiss();
        } catch (Exception e) {
        } finally {
            MoCameraApplication.mUpdateTrasissionUpgradeDialog = null;
        }
    }
}
