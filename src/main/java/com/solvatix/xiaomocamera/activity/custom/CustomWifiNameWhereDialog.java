/*
 * A help dialog about where to find the camera's WiFi name, which passes its button clicks to a
 * listener given at construction.
 */
package com.solvatix.xiaomocamera.activity.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.solvatix.xiaomocamera.R;

/**
 * Tells where the camera's WiFi name is found; its one button goes to the listener.
 */
public class CustomWifiNameWhereDialog extends Dialog implements View.OnClickListener {

    private LeaveMyDialogListener listener;

    public CustomWifiNameWhereDialog(Context context, LeaveMyDialogListener listener) {
        // Takes its look from the app's dialog style.
        super(context, R.style.dialog);
        this.listener = listener;
    }

    public interface LeaveMyDialogListener {
        void onClick(View view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wifi_name_where);
        findViewById(R.id.tv_wifi_dialog_iknow).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog does not close itself; the listener decides, and gets the clicked view to
        // tell buttons apart.
        listener.onClick(v);
    }
}
