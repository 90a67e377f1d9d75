package com.solvatix.xiaomocamera.view;

import android.content.Context;

import com.solvatix.xiaomocamera.R;

/**
 * How to connect the phone to the camera.
 */
public class ConnectCameraHelpDialog extends MoCommonDialog {

    public ConnectCameraHelpDialog(Context context) {
        super(context, R.string.dialog_connect_camera_help_title, true, R.string.dialog_connect_camera_help_hint);
    }
}
