/*
 * Shows a temperature dialog over the current activity when its broadcast arrives, at most once
 * every three days. It follows the same steps as MoCameraBatteryBroadcastreceiver: compare now
 * with the shared stored timestamp, show the dialog with the gesture-all setting, and stamp the
 * current time on any answer. disConnect turns off both camera gestures and the gesture-all
 * setting, then broadcasts "closegesture", but it leaves the separate palm-fist and victory
 * settings as they were.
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

public class TemperatureDialogReceiver extends BroadcastReceiver implements CurrencyDialogUtils.DialogInterface {
    public static String TEMPERATURE50 = "temperature_50";
    public static String TEMPERATURE58 = "temperature_58";
    private CurrencyDialogUtils temperatureDialogUtils;

    @Override
    public void onReceive(Context context, Intent intent) {
        temperatureDialogUtils = new CurrencyDialogUtils(MoCameraApplication.mCurrentActivity);
        temperatureDialogUtils.setDialogInterfaceListener(this);
        long mCurrentDate = System.currentTimeMillis();
        long mSaveData = SharedPreferencesUtil.getTemperatureTime();
        int mGestureAll = MoSettingManager.getInstance().getmGestureAll();
        // 3 * 24 * 60 * 60 * 1000 is 259,200,000 ms, three days; only the last multiply is long,
        // which is enough because 259,200 fits an int.
        if (mCurrentDate - mSaveData >= 3 *24 * 60 * 60 * 1000L) { //如果时间到了，显示dialog
            showDialog(mGestureAll);
        }
    }

    private void showDialog(int status) {

        if (status == 0) {
            temperatureDialogUtils.showTemperatureDialog(status);
        } else {
            temperatureDialogUtils.showTemperatureDialog(status);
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

        MoSocketManager.getInstance().setGesturePalmFistEnable(0);
        // The victory switch is posted 500 ms after the palm-fist one, on a Handler bound to the
        // thread running this method.
        new Handler() {
        }.postDelayed(new Runnable() {
            @Override
            public void run() {
                MoSocketManager.getInstance().setGestureVictoryEnable(0);
            }
        }, 500);
        MoSettingManager.getInstance().setmGestureAll(0);
        Intent closeGestureIntent = new Intent("closegesture");
        MoCameraApplication.mCurrentActivity.sendBroadcast(closeGestureIntent);
    }
}
