/*
 * Contract for a detector that consumes touch events and reports gestures to an OnGestureListener.
 */
package com.braviza.moxapp.utils;

import android.view.MotionEvent;

public interface MyGestureDetector {
    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
