/*
 * Non-cancelable dialog that offers two choices: close it for now, or open the system Wi-Fi picker
 * and then close it. The layout and both click listeners are wired in onCreate, so the views exist
 * only once the dialog has been shown.
 */
package com.solvatix.xiaomocamera.installationpackage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.net.wifi.WifiManager;
import android.view.View;

import com.solvatix.xiaomocamera.R;

/**
 * 切换WI-FI dialog
 */
public class ChangeNetDialog extends Dialog implements View.OnClickListener {


    private Context mContext;
    private View mAfterLayout;// 稍候
    private View mChangeLayout;// 切换


    public ChangeNetDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_net);
        // Both the back key and outside taps are disabled, so one of the two layouts is the only
        // way to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        mAfterLayout = findViewById(R.id.dialog_change_net_after_layout);
        mChangeLayout = findViewById(R.id.dialog_change_net_change_layout);


        mAfterLayout.setOnClickListener(this);
        mChangeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_change_net_after_layout: {
                dismissDialog();
                break;
            }

            case R.id.dialog_change_net_change_layout: {
                Intent intent = new Intent();
                intent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
                // Starts the system Wi-Fi picker with the context the dialog was built with, then
                // closes the dialog.
                mContext.startActivity(intent);
                dismissDialog();
                break;
            }
        }
    }

    public void dismissDialog() {
        // Exceptions from dismiss, such as when the window is already detached, are swallowed so
        // both click paths finish.
        try {
            dismiss();
        } catch (Exception e) {
        }


    }


}
