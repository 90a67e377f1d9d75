/*
 * Turns a SeekBar upright. It measures and lays out with width and height swapped, draws rotated a
 * quarter turn, and maps touch heights to progress itself. It tells the listener when each touch
 * starts and ends.
 */
package com.solvatix.xiaomocamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/** A SeekBar standing upright: the top is the maximum, the bottom zero. */
public class VerticalSeekBar extends SeekBar {

    private OnSeekBarChangeListener mListener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(listener);
        mListener = listener;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with the specs swapped, then swapping the result, gives the horizontal bar's
        // length as this view's height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // Rotating by -90 degrees leaves the drawing above the canvas, and shifting by the height
        // brings it back into view.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN && mListener != null) {
            mListener.onStartTrackingTouch(this);
        }
        int height = Math.max(1, getHeight() - getPaddingTop() - getPaddingBottom());
        // Progress grows from the bottom padding edge to the top one: with height 220, paddings of
        // 10, max 100 and y 110, 100 × (220 − 10 − 110) / 200 = 50.
        setProgressAndThumb(Math.round(getMax() * (getHeight() - getPaddingBottom() - event.getY()) / height));
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mListener != null) {
            mListener.onStopTrackingTouch(this);
        }
        return true;
    }

    /** Sets the progress and moves the thumb with it (the rotated bar draws it from its size). */
    public void setProgressAndThumb(int progress) {
        setProgress(Math.max(0, Math.min(getMax(), progress)));
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
