/*
 * Wraps one reusable confirm dialog. The constructor builds it once from dialog_confirm and wires
 * its two buttons. showDialog sets the notice text and shows it, and disDialog hides it. Button
 * taps are forwarded to the DialogClickListener set through setOnDialogClickListener. The buttons
 * do not close the dialog themselves, so the listener or a disDialog call has to.
 */
package com.solvatix.xiaomocamera.zzcode.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;

public class ConstomDialog {


    private AlertDialog dialog;

    private TextView tv_notice;

    public ConstomDialog(final Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        dialog = builder.create();
        // Taps outside the dialog do not cancel it.
        dialog.setCanceledOnTouchOutside(false);
        View view = View.inflate(context, R.layout.dialog_confirm, null);
        dialog.setView(view, 0, 0, 0, 0);
        tv_notice = view.findViewById(R.id.tv_notice);
        Button btn_pos = view.findViewById(R.id.btn_pos);
        Button btn_nag = view.findViewById(R.id.btn_nag);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set after construction; with none
                // set, taps do nothing.
                if (dialogClickListener != null) {
                    dialogClickListener.clickOk();
                }
            }
        });
        btn_nag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogClickListener != null) {
                    dialogClickListener.clickNo();
                }
            }
        });
    }

    public void showDialog(CharSequence showContent) {
        tv_notice.setText(showContent);
        dialog.show();

    }

    public void disDialog(){
        // Does nothing when the dialog is already hidden or was never shown.
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public interface DialogClickListener {
        void clickOk();

        void clickNo();
    }

    private DialogClickListener dialogClickListener;

    public void setOnDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }


}
