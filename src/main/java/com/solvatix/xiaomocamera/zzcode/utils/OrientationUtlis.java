/*
 * Rotates three views to follow the device orientation read from the accelerometer. The
 * constructor registers an OrientationSensorListener that posts to a ChangeOrientationHandler, and
 * the handler calls back into this class. Each handled change stores the new type at once. After
 * 500 ms, if the type still matches, the views are animated over 500 ms and the end angle (0, 90
 * or 270) is saved with SharedPreferencesUtil. The portrait callback reads the saved angle back as
 * its start angle. The owner must call unregisterListener to stop sensor updates.
 */
package com.solvatix.xiaomocamera.zzcode.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.view.View;

import com.solvatix.xiaomocamera.util.sensor.ChangeOrientationHandler;
import com.solvatix.xiaomocamera.util.sensor.OrientationSensorListener;
import com.solvatix.xiaomocamera.util.sensor.ScreenOrientationType;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

/**
 * 根据屏幕方向旋转滤镜、下载、分享按钮
 */
public class OrientationUtlis implements ChangeOrientationHandler.ChangeOrientationListener {

    private final View filterView;
    private final View downLoadView;
    private final View shareView;
    private Handler handler;
    private SensorManager sm;
    private Sensor sensor;
    private OrientationSensorListener listener;
    /**
     * Updated as soon as a change arrives, not after the delay, so a delayed runnable can tell
     * whether a newer change has come in.
     */
    private ScreenOrientationType mLastScreenOrientationType ;

    /**
     * Registers the accelerometer listener at once, until unregisterListener, and resets the stored
     * status to 0, matching the portrait starting state.
     */
    public OrientationUtlis(Context context,View filterView,View downLoadView,View shareView ) {
        this.shareView=shareView;
        this.downLoadView=downLoadView;
        this.filterView=filterView;
        mLastScreenOrientationType = ScreenOrientationType.PORTRAIT;
        // 接收方向变化并回调到本类
        handler = new ChangeOrientationHandler(this);

        // 利用sensor的加速度感应事件识别屏幕方向
        sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener = new OrientationSensorListener(handler);
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
        SharedPreferencesUtil.setOrientationStatus(0);
    }

    /**
     * Stops sensor events for this listener. Runnables already posted to the handler stay queued
     * and may still run.
     */
    public void unregisterListener() {
        sm.unregisterListener(listener);
    }

    @Override
    public void portrait(final ScreenOrientationType type) {
        // 经过那些判断之后，就会把当前的type赋值给mLastScreenOrientationType
        // 如果发生了方向变换，那么下一次执行这里的时候mLastScreenOrientationType 就会跟type不一样了
        if (mLastScreenOrientationType != type) {
            mLastScreenOrientationType = type;
            // Example: portrait, landscape, portrait within 500 ms. The landscape runnable finds
            // the type is now portrait and skips. The portrait runnable then animates from the
            // saved 0 to 0, so nothing visibly moves.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 有可能方向变换后，又立即变回来了，那么表示应该不用变动了
                    if (mLastScreenOrientationType == type) {
                        int orientationStatus=SharedPreferencesUtil.getOrientationStatus();
                        // 270 is mapped to -90 so the views turn back from reverseLandscape's end
                        // angle of -90 to 0, instead of spinning through 270 degrees.
                        if (orientationStatus==270){
                            orientationStatus=-90;
                        }
                        ObjectAnimator filterAnim= ObjectAnimator.ofFloat(filterView, "rotation", orientationStatus,0);
                        filterAnim.setDuration(500);
                        filterAnim.start();
                        ObjectAnimator downLoadAnim= ObjectAnimator.ofFloat(downLoadView, "rotation", orientationStatus, 0);
                        downLoadAnim.setDuration(500);
                        downLoadAnim.start();
                        ObjectAnimator shareAnim= ObjectAnimator.ofFloat(shareView, "rotation", orientationStatus, 0);
                        shareAnim.setDuration(500);
                        shareAnim.start();
                        SharedPreferencesUtil.setOrientationStatus(0);
                    }
                }
            }, 500);
        }
    }

    @Override
    public void landScape(ScreenOrientationType type) {
        if (mLastScreenOrientationType != type) {
            mLastScreenOrientationType = type;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 有可能方向变换后，又立即变回来了，那么表示应该不用变动了
                    if (mLastScreenOrientationType == type) {
                        // This animation always starts at 0 and ends at 90. The 90 saved below
                        // becomes portrait's start angle.
                        ObjectAnimator filterAnim= ObjectAnimator.ofFloat(filterView, "rotation", 0,90);
                        filterAnim.setDuration(500);
                        filterAnim.start();
                        ObjectAnimator downLoadAnim= ObjectAnimator.ofFloat(downLoadView, "rotation", 0, 90);
                        downLoadAnim.setDuration(500);
                        downLoadAnim.start();
                        ObjectAnimator shareAnim= ObjectAnimator.ofFloat(shareView, "rotation", 0, 90);
                        shareAnim.setDuration(500);
                        shareAnim.start();
                        SharedPreferencesUtil.setOrientationStatus(90);
                    }
                }
            }, 500);
        }
    }



    /**
     * Does nothing and leaves mLastScreenOrientationType unchanged, so turning the device upside
     * down starts no animation.
     */
    @Override
    public void reversePortrait(ScreenOrientationType type) {
    }

    @Override
    public void reverseLandscape(ScreenOrientationType type) {
        if (mLastScreenOrientationType != type) {
            mLastScreenOrientationType = type;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 有可能方向变换后，又立即变回来了，那么表示应该不用变动了
                    if (mLastScreenOrientationType == type) {
                        System.out.println("ChangeOrientationListenerTEST type = reverseLandscape 270" + String.valueOf(type));
                        // The views turn to -90, but 270 is saved. portrait maps that 270 back to
                        // -90 as its start angle.
                        ObjectAnimator filterAnim= ObjectAnimator.ofFloat(filterView, "rotation", 0,-90);
                        filterAnim.setDuration(500);
                        filterAnim.start();
                        ObjectAnimator downLoadAnim= ObjectAnimator.ofFloat(downLoadView, "rotation", 0, -90);
                        downLoadAnim.setDuration(500);
                        downLoadAnim.start();
                        ObjectAnimator shareAnim= ObjectAnimator.ofFloat(shareView, "rotation", 0, -90);
                        shareAnim.setDuration(500);
                        shareAnim.start();
                        SharedPreferencesUtil.setOrientationStatus(270);
                    }
                }
            }, 500);
        }
    }
}
