/*
 * Keeps one rectangle and draws it as a yellow 2 dp outline. Nothing is drawn until setFacesRect
 * has been called.
 */
package com.solvatix.xiaomocamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/** Draws the focus marker, a frame the size of src, at location on the preview. */
public class FaceView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect mLocation;

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Util.dip2px(context, 2));
        mPaint.setColor(Color.YELLOW);
    }

    public void setFacesRect(Rect src, Rect location) {
        // Only src's size is used; the top-left corner comes from location. For example, src
        // 100x80 at location (40,60) gives (40,60,140,140).
        mLocation = new Rect(location.left, location.top, location.left + src.width(), location.top + src.height());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLocation != null) {
            canvas.drawRect(mLocation, mPaint);
        }
    }
}
