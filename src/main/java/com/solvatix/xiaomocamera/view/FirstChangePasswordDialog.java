package com.solvatix.xiaomocamera.view;

import android.content.Context;

import com.solvatix.xiaomocamera.R;

/**
 * Asks, after the first connection, to change the camera's default WiFi password.
 */
public class FirstChangePasswordDialog extends MoCommonDialog {

    public FirstChangePasswordDialog(Context context) {
        super(context, R.string.dialog_first_change_password_title, true, R.string.dialog_first_change_password_hint);
    }
}
