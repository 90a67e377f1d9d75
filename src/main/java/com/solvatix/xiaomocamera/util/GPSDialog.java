/*
 * Shows a two-button AlertDialog, built once in the constructor, whose title and hint text are set
 * on each showDialog call. The listener is fixed at construction. The int passed to showDialog is
 * kept in openFlag and handed back unchanged to gprsSure when the confirm button is pressed. Both
 * buttons call the listener first and then dismiss the dialog, and touches outside it do not
 * cancel it.
 */
package com.solvatix.xiaomocamera.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;

/**
 *
 * 封装OpenGPS操作
 */

public class GPSDialog implements View.OnClickListener {
    private final Context context;
    private AlertDialog mDeleteDialog;
    private DialogClicklistsener dialogClicklistsener;
    private TextView tv_dialog_title;
    private TextView tv_dialog_hint;
    /**
     * Holds the value from the most recent showDialog call; a later call made before confirming
     * overwrites it.
     */
    private int openFlag;

    public GPSDialog(Context context, DialogClicklistsener dialogClicklistsener) {
        this.dialogClicklistsener = dialogClicklistsener;
        this.context = context;
        AlertDialog.Builder builderdel = new AlertDialog.Builder(context,R.style.dialog);
        mDeleteDialog = builderdel.create();
        View viewdel = View.inflate(context, R.layout.dialog_position_close, null);
        mDeleteDialog.setView(viewdel, 0, 0, 0, 0);
        mDeleteDialog.setCanceledOnTouchOutside(false);
        tv_dialog_title = (TextView) viewdel.findViewById(R.id.tv_dialog_title);
        tv_dialog_hint = (TextView) viewdel.findViewById(R.id.tv_dialog_hint);
        TextView tv_dialog_cancle = (TextView) viewdel.findViewById(R.id.tv_dialog_cancle);
        tv_dialog_cancle.setOnClickListener(this);
        TextView tv_dialog_ok = (TextView) viewdel.findViewById(R.id.tv_dialog_ok);
        tv_dialog_ok.setOnClickListener(this);
    }

    public void showDialog(String title,String content,int openFlag) {
        this.openFlag = openFlag;
        tv_dialog_title.setText(title);
        tv_dialog_hint.setText(content);
        mDeleteDialog.show();
    }

    /**
     * Reflects the dialog's current visibility, including dismissals made by the button handlers.
     */
    public boolean isShow(){
        return mDeleteDialog.isShowing();
    }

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
            case R.id.tv_dialog_cancle:
                dialogClicklistsener.gprsCancel();
                disDialog();
                break;
            // For example, showDialog(title, hint, 2) followed by OK calls gprsSure(2) before the
            // dialog closes.
            case R.id.tv_dialog_ok:
                dialogClicklistsener.gprsSure(openFlag);
                disDialog();
                break;
        }
    }

    public interface DialogClicklistsener {
        void gprsCancel();

        void gprsSure(int openFlag);
    }
}
