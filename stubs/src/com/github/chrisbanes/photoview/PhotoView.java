// Stands in for the PhotoView library (with this app's touch hooks): an ImageView zoomed and moved by gestures.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.solvatix.xiaomocamera.activity.TouchViewInterface;

/**
 * Pinch zoom is held between 1 and 4, a drag pans, and a double tap jumps straight to 2.5 or back
 * to 1. PhotoView by default caps zoom at 3, steps double taps through 1.75, 3 and 1 with an
 * animated zoom, and carries a fling on after the finger lifts. This stub has no animation and no
 * fling.
 */
public class PhotoView extends AppCompatImageView {
    private static final float MIN_SCALE = 1f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;
    private static final float MAX_SCALE = 4f;

    /**
     * Told when a gesture that moves the picture starts (a second finger, or any finger on a
     * zoomed picture) and when its last finger lifts.
     */
    public interface PhotoViewPointerDown {
        void photoViewPointerDown();

        void photoViewPointerUp();
    }

    // The user's zoom and pan, applied after the picture is fitted and rotated into the view.
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private float rotation;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private TouchViewInterface touchViewListener;
    private PhotoViewPointerDown pointerDownListener;
    private boolean pointerDown;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor())) / getScale();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                update();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                suppMatrix.postTranslate(-distanceX, -distanceY);
                update();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale() < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : MIN_SCALE;
                suppMatrix.postScale(scale / getScale(), scale / getScale(), e.getX(), e.getY());
                update();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (touchViewListener != null) {
                    touchViewListener.clickView();
                }
                return performClick();
            }
        });
    }

    public void setOnTouchViewListener(TouchViewInterface listener) {
        touchViewListener = listener;
    }

    public void setPhotoViewPointerDown(PhotoViewPointerDown listener) {
        pointerDownListener = listener;
    }

    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void setScale(float scale) {
        suppMatrix.setScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        update();
    }

    public void setRotationTo(float degrees) {
        rotation = degrees;
        update();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set a drawable before this class's fields exist.
        if (suppMatrix != null) {
            suppMatrix.reset();
            update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        update();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (!pointerDown && (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_DOWN && getScale() > MIN_SCALE)) {
            pointerDown = true;
            if (pointerDownListener != null) {
                pointerDownListener.photoViewPointerDown();
            }
        } else if (pointerDown && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            pointerDown = false;
            if (pointerDownListener != null) {
                pointerDownListener.photoViewPointerUp();
            }
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Every event is consumed, and the parent is never asked to hold off intercepting.
        // PhotoView, by contrast, lets a parent such as a ViewPager take the swipe once the zoomed
        // picture reaches its edge.
        return true;
    }

    // Fits the rotated picture into the view, applies the user's zoom, then keeps the picture
    // centred where it is smaller than the view and without gaps at the edges where it is larger.
    private void update() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0 || getWidth() == 0) {
            return;
        }
        RectF picture = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF bounds = new RectF();
        drawMatrix.setRotate(rotation, picture.centerX(), picture.centerY());
        drawMatrix.mapRect(bounds, picture);
        Matrix fit = new Matrix();
        fit.setRectToRect(bounds, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        drawMatrix.postConcat(fit);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(bounds, picture);
        float dx = offset(bounds.left, bounds.right, getWidth());
        float dy = offset(bounds.top, bounds.bottom, getHeight());
        suppMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        setImageMatrix(drawMatrix);
    }

    private static float offset(float start, float end, int size) {
        if (end - start <= size) {
            return (size - end - start) / 2;
        }
        return start > 0 ? -start : Math.max(0, size - end);
    }
}
