/*
 * Chooses the smile or ZSD hint text from the flag given at construction and sets it in onCreate.
 * The open button calls the callback and leaves the dialog showing, for the caller to close
 * through dismissDialog. Cancel, or open with no callback set, just dismisses.
 */
package com.solvatix.xiaomocamera.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;

/** Asks before a lab feature is turned on: smile capture or ZSD, each with its own text. */
public class MoLabAlertDialog extends Dialog implements View.OnClickListener {
    private boolean mIsSmile;
    private MoLabAlertDialogCallback mCallback;

    public MoLabAlertDialog(Context context, boolean isSmile) {
        super(context, R.style.DialogTheme);
        mIsSmile = isSmile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mo_lab_alert);
        ((TextView) findViewById(R.id.dialog_mo_lab_alert_text)).setText(mIsSmile ? R.string.molab_smile_hint : R.string.molab_zsd_hint);
        findViewById(R.id.dialog_mo_lab_alert_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_mo_lab_alert_open).setOnClickListener(this);
    }

    public void setMoLabAlertDialogCallback(MoLabAlertDialogCallback callback) {
        mCallback = callback;
    }

    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Open without a callback falls through to dismiss, so the dialog still closes.
        if (v.getId() == R.id.dialog_mo_lab_alert_open && mCallback != null) {
            mCallback.open();
        } else {
            dismiss();
        }
    }

    public interface MoLabAlertDialogCallback {
        void open();
    }
}
