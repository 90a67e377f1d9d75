/*
 * Builds, without showing, a confirm dialog from the dialog_confirm layout and passes each button
 * tap to its listener with the matching button constant.
 */
package com.solvatix.xiaomocamera.zzcode.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;

/**
 * Confirm dialogs drawn with the app's own view (dialog_confirm): a message, a "do it" and a "keep" button.
 */
public class DialogHelp {

    public static AlertDialog getConfirmDialogCusView(Context context, String message, String positiveText, String negativeText,
                                                      final DialogInterface.OnClickListener onPositive,
                                                      final DialogInterface.OnClickListener onNegative) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        // The dialog is created before the click handlers are set, so each handler can pass it to
        // its listener.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog).setView(view).create();
        ((TextView) view.findViewById(R.id.tv_notice)).setText(message);
        TextView positive = view.findViewById(R.id.btn_pos);
        TextView negative = view.findViewById(R.id.btn_nag);
        positive.setText(positiveText);
        negative.setText(negativeText);
        // A tap does not dismiss the dialog by itself; the listener must do that. A null listener
        // throws when its button is tapped.
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPositive.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNegative.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        });
        // The caller has to call show on the returned dialog.
        return dialog;
    }
}
