/*
 * Builds its content in onCreate and routes both buttons to one click handler. With no callback,
 * any click just dismisses. With a callback, the change button calls change and the other calls
 * cancel, and the dialog stays open until the caller calls dismissDialog.
 */
package com.solvatix.xiaomocamera.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.solvatix.xiaomocamera.R;

/** Suggests moving the camera's WiFi to the 5 GHz band: cancel or change. */
public class ChangeWifiBandDialog extends Dialog implements View.OnClickListener {
    private ChangeWifiBandDialogCallback mCallback;

    public ChangeWifiBandDialog(Context context) {
        // The content and click handlers are set in onCreate, which runs when the dialog is first
        // shown, not here.
        super(context, R.style.DialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_wifi_band);
        findViewById(R.id.dialog_change_wifi_band_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_change_wifi_band_change).setOnClickListener(this);
    }

    public void setChangeWifiBandDialogCallback(ChangeWifiBandDialogCallback callback) {
        mCallback = callback;
    }

    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // When a callback is set, neither branch below dismisses; the callback decides when to
        // close.
        if (mCallback == null) {
            dismiss();
        } else if (v.getId() == R.id.dialog_change_wifi_band_change) {
            mCallback.change();
        } else {
            mCallback.cancel();
        }
    }

    public interface ChangeWifiBandDialogCallback {
        void cancel();

        void change();
    }
}
