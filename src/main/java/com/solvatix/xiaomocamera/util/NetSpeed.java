package com.solvatix.xiaomocamera.util;

import android.net.TrafficStats;

/** Measures the receive rate of the whole device between two calls, in KB/s. */
public class NetSpeed {
    private long mLastBytes = TrafficStats.getTotalRxBytes();
    private long mLastTime = System.currentTimeMillis();

    public long getNetSpeed() {
        long bytes = TrafficStats.getTotalRxBytes(), time = System.currentTimeMillis();
        long speed = time > mLastTime && bytes >= mLastBytes ? (bytes - mLastBytes) * 1000 / 1024 / (time - mLastTime) : 0;
        mLastBytes = bytes;
        mLastTime = time;
        return speed;
    }
}
