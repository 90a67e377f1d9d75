/*
 * Shows and hides a loading AlertDialog whose layout is inflated once in the constructor. Touches
 * outside it don't cancel it and no listener is attached, so callers end it with disDialog.
 */
package com.solvatix.xiaomocamera.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.solvatix.xiaomocamera.R;

/**
 *
 * loading
 */

public class LoadingDialog {
    private final Context context;
    private AlertDialog mDeleteDialog;

    public LoadingDialog(Context context) {
        this.context = context;
        AlertDialog.Builder builderdel = new AlertDialog.Builder(context,R.style.dialog);
        mDeleteDialog = builderdel.create();
        View viewdel = View.inflate(context, R.layout.loading_dialog, null);
        mDeleteDialog.setView(viewdel, 0, 0, 0, 0);
        mDeleteDialog.setCanceledOnTouchOutside(false);
    }

    public void showDialog() {
        mDeleteDialog.show();
    }

    /**
     * Does nothing if the dialog is already hidden.
     */
    public void disDialog() {
        if (mDeleteDialog != null) {
            if(mDeleteDialog.isShowing()){
                mDeleteDialog.dismiss();
            }
        }

    }

}
