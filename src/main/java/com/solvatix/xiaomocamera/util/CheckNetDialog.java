/*
 * Wraps an AlertDialog with cancel and confirm buttons for a network check prompt; touches outside
 * it don't close it. The dialog is built once in the constructor. showDialog stores the listener
 * and shows the dialog, and each button click is passed to that listener. Neither click dismisses
 * the dialog, so the listener or caller has to call disDialog.
 */
package com.solvatix.xiaomocamera.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.solvatix.xiaomocamera.R;

/**
 *
 * 检查网络弹框
 */

public class CheckNetDialog implements View.OnClickListener {
    private final Context context;
    private AlertDialog mDeleteDialog;
    private DialogClicklistsener dialogClicklistsener;

    public CheckNetDialog(Context context) {
        this.context = context;
        AlertDialog.Builder builderdel = new AlertDialog.Builder(context,R.style.dialog);
        mDeleteDialog = builderdel.create();
        View viewdel = View.inflate(context, R.layout.check_net_dialog, null);
        mDeleteDialog.setView(viewdel,0,0,0,0);
        mDeleteDialog.setCanceledOnTouchOutside(false);
        Button cancel = (Button) viewdel.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        Button sure = (Button) viewdel.findViewById(R.id.sure);
        sure.setOnClickListener(this);
    }

    /**
     * Calling showDialog again swaps the listener, so clicks go to the most recent one.
     */
    public void showDialog(DialogClicklistsener dialogClicklistsener) {
        this.dialogClicklistsener = dialogClicklistsener;
        mDeleteDialog.show();
    }

    /**
     * Repeated calls do nothing once the dialog is hidden.
     */
    public void disDialog() {
        if (mDeleteDialog != null) {
            if(mDeleteDialog.isShowing()){
                mDeleteDialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dialogClicklistsener.cancel();
                break;
            case R.id.sure:
                dialogClicklistsener.sure();
                break;
        }
    }

    public interface DialogClicklistsener {
        public void cancel();

        public void sure();
    }
}
