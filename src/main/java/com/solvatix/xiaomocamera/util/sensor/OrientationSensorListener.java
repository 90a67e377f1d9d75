/*
 * Classifies each accelerometer reading by which of the x and y axes carries more gravity, and by
 * its sign. The result is posted to the handler only when it differs from the last one posted.
 */
package com.solvatix.xiaomocamera.util.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

/**
 * Turns the accelerometer into the screen's orientation and sends it to the handler when it changes.
 */
public class OrientationSensorListener implements SensorEventListener {

    private final Handler handler;
    private ScreenOrientationType last;

    public OrientationSensorListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        ScreenOrientationType type;
        // Ties go to the portrait pair. For example, x=6, y=-7 gives REVERSE_PORTRAIT and x=-8,
        // y=2 gives REVERSE_LANDSCAPE.
        if (Math.abs(y) >= Math.abs(x)) {
            type = y >= 0 ? ScreenOrientationType.PORTRAIT : ScreenOrientationType.REVERSE_PORTRAIT;
        } else {
            type = x >= 0 ? ScreenOrientationType.LANDSCAPE : ScreenOrientationType.REVERSE_LANDSCAPE;
        }
        // last starts null, so the first reading is always sent.
        if (type != last) {
            last = type;
            handler.obtainMessage(0, type).sendToTarget();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
