/*
 * Shows a battery dialog over the current activity when its broadcast arrives, at most once per
 * day. It compares now with a stored timestamp and, once a full day has passed, has
 * CurrencyDialogUtils show the dialog with the gesture-all setting. Cancel, ok and disConnect all
 * stamp the current time, so the next day counts from that answer. TemperatureDialogReceiver reads
 * and writes the same timestamp, so answering either dialog restarts the wait for both.
 */
package com.solvatix.xiaomocamera.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.solvatix.xiaomocamera.MoCameraApplication;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.zzcode.utils.CurrencyDialogUtils;

public class MoCameraBatteryBroadcastreceiver extends BroadcastReceiver implements CurrencyDialogUtils.DialogInterface {
    public static final String BATTERY_30 = "battery_30";
    private CurrencyDialogUtils temperatureDialogUtils;

    @Override
    public void onReceive(Context context, Intent intent) {
        temperatureDialogUtils = new CurrencyDialogUtils(MoCameraApplication.mCurrentActivity);
        temperatureDialogUtils.setDialogInterfaceListener(this);
        long mCurrentDate = System.currentTimeMillis();
        long mSaveData = SharedPreferencesUtil.getTemperatureTime();
        int mGestureAll = MoSettingManager.getInstance().getmGestureAll();
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day; broadcasts inside that window are
        // ignored.
        if (mCurrentDate - mSaveData >= 24 * 60 * 60 * 1000L) { //如果时间到了，显示dialog
            showDialog(mGestureAll);
        }
    }

    private void showDialog(int status) {

        if (status == 0) {
            temperatureDialogUtils.showBatteryDialog(status);
        } else {
            temperatureDialogUtils.showBatteryDialog(status);

        }
    }

    @Override
    public void cancel() {
        SharedPreferencesUtil.setTemperatureTime(System.currentTimeMillis());
    }

    @Override
    public void ok() {

        SharedPreferencesUtil.setTemperatureTime(System.currentTimeMillis());

    }

    @Override
    public void disConnect() {
        SharedPreferencesUtil.setTemperatureTime(System.currentTimeMillis());

        // The victory switch goes out 500 ms after the palm-fist one, through a Handler on the
        // calling thread's looper. After that, the local gesture settings are zeroed and a
        // "closegesture" broadcast is sent through the current activity.
        MoSocketManager.getInstance().setGesturePalmFistEnable(0);
        new Handler() {
        }.postDelayed(new Runnable() {
            @Override
            public void run() {
                MoSocketManager.getInstance().setGestureVictoryEnable(0);
            }
        }, 500);
        MoSettingManager.getInstance().setmGestureAll(0);
        MoSettingManager.getInstance().setmGesturePalmFistEnable(0);
        MoSettingManager.getInstance().setmGestureVictoryEnable(0);
        Intent closeGestureIntent = new Intent("closegesture");
        MoCameraApplication.mCurrentActivity.sendBroadcast(closeGestureIntent);
    }
}
