package com.solvatix.xiaomocamera.view;

import android.content.Context;

import com.solvatix.xiaomocamera.R;

/**
 * Shown on the first low battery warning: the camera needs charging soon.
 */
public class FirstBatteryLowDialog extends MoCommonDialog {

    public FirstBatteryLowDialog(Context context) {
        super(context, R.string.dialog_first_battery_low_title, true, R.string.dialog_first_battery_low_hint);
    }
}
