/*
 * Shows a title from a resource id with cancel and confirm buttons. Either button dismisses the
 * dialog first. Only the confirm button then calls the callback, and a null callback turns confirm
 * into a plain close.
 */
package com.solvatix.xiaomocamera.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;

/**
 * 升级确认弹出框: a title with cancel and confirm
 */
public class MoUpdateConfirmDialog extends Dialog implements View.OnClickListener {
    private int mTitleRes;
    private MoUpdateConfirmDialogCallback mCallback;

    public MoUpdateConfirmDialog(Context context, int titleRes, MoUpdateConfirmDialogCallback callback) {
        super(context, R.style.dialog);
        mTitleRes = titleRes;
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_confirm_layout);
        ((TextView) findViewById(R.id.dialog_update_confirm_title)).setText(mTitleRes);
        findViewById(R.id.dialog_update_confirm_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_update_confirm_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismiss comes first, so the dialog closes even if confirm throws.
        dismiss();
        if (v.getId() == R.id.dialog_update_confirm_ok && mCallback != null) {
            mCallback.confirm();
        }
    }

    public interface MoUpdateConfirmDialogCallback {
        void confirm();
    }
}
