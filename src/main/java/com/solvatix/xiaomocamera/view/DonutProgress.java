/*
 * Draws a full white ring, then a red arc over it that starts at twelve o'clock and sweeps
 * clockwise by progress times 3.6 degrees. Every set clamps progress to 0..100 and requests a
 * redraw.
 */
package com.solvatix.xiaomocamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring around the shutter filled clockwise from the top by progress, 0 to 100. */
public class DonutProgress extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBox = new RectF();
    private float progress;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Util.dip2px(context, 4));
    }

    public float getProgress() {
        return progress;
    }

    /** Set by ObjectAnimator through the property "progress". */
    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setDonut_progress(String percent) {
        // Float.parseFloat throws NumberFormatException on a non-numeric string; "42.5" sets 42.5.
        setProgress(Float.parseFloat(percent));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the box by half the stroke width so the whole stroke stays inside the view's
        // bounds.
        float inset = mPaint.getStrokeWidth() / 2;
        mBox.set(inset, inset, getWidth() - inset, getHeight() - inset);
        mPaint.setColor(Color.WHITE);
        canvas.drawArc(mBox, 0, 360, false, mPaint);
        mPaint.setColor(Color.RED);
        // For example, progress 25 sweeps 90 degrees, from the top to three o'clock.
        canvas.drawArc(mBox, -90, progress * 3.6f, false, mPaint);
    }
}
