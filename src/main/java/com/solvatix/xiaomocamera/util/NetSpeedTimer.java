/*
 * Schedules periodic samples of NetSpeed on a daemon Timer thread and posts each one to the
 * handler as a Message, so the handler's looper receives the KB/s value. Chain the setters before
 * startSpeedTimer. Each start first cancels any earlier timer, so only one timer runs at a time.
 */
package com.solvatix.xiaomocamera.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/** Samples NetSpeed after a delay and then every period; each sample goes to the handler (what NET_SPEED, obj KB/s). */
public class NetSpeedTimer {
    /**
     * The what code the handler checks to recognise a speed sample.
     */
    public static final int NET_SPEED = 100001;
    private final NetSpeed mNetSpeed;
    private final Handler mHandler;
    /**
     * Both values are read only when startSpeedTimer runs. mDelayTime starts at 0, so without
     * setDelayTime the first sample comes at once, and the period defaults to one second.
     */
    private long mDelayTime, mPeriodTime = 1000;
    private Timer mTimer;

    public NetSpeedTimer(Context context, NetSpeed netSpeed, Handler handler) {
        mNetSpeed = netSpeed;
        mHandler = handler;
    }

    public NetSpeedTimer setDelayTime(long delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public NetSpeedTimer setPeriodTime(long periodTime) {
        mPeriodTime = periodTime;
        return this;
    }

    public void startSpeedTimer() {
        stopSpeedTimer();
        mTimer = new Timer(true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendMessage(Message.obtain(mHandler, NET_SPEED, mNetSpeed.getNetSpeed()));
            }
        }, mDelayTime, mPeriodTime);
    }

    public void stopSpeedTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
