/*
 * Wraps an AlertDialog built from the setting_dialog layout, with a content text and cancel and
 * sure buttons. showDialog sets the listener and the text each time before showing. A button click
 * dismisses the dialog, then reports sure for the sure button and cancel for the other.
 */
package com.solvatix.xiaomocamera.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;

/**
 * Offers the system WiFi settings after repeated failed joins (the message names the camera's WiFi).
 */
public class SettingDialog implements View.OnClickListener {
    private AlertDialog mDialog;
    private TextView mContent;
    private DialogClicklistsener dialogClicklistsener;

    public SettingDialog(Context context) {
        mDialog = new AlertDialog.Builder(context, R.style.dialog).create();
        View view = View.inflate(context, R.layout.setting_dialog, null);
        // Zero spacing on every side so the inflated layout fills the dialog without the default
        // padding.
        mDialog.setView(view, 0, 0, 0, 0);
        mDialog.setCanceledOnTouchOutside(false);
        mContent = (TextView) view.findViewById(R.id.tv_setting_content);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.sure).setOnClickListener(this);
    }

    public void showDialog(DialogClicklistsener dialogClicklistsener, String content) {
        this.dialogClicklistsener = dialogClicklistsener;
        mContent.setText(content);
        mDialog.show();
    }

    public boolean isShow() {
        return mDialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        mDialog.dismiss();
        if (v.getId() == R.id.sure) {
            // showDialog must run before any click, because this reads the listener that it sets.
            dialogClicklistsener.sure();
        } else {
            dialogClicklistsener.cancel();
        }
    }

    public interface DialogClicklistsener {
        void cancel();

        void sure();
    }
}
