/*
 * Inflates its own layout. init then binds the scroller and the four labels with scroller type 0,
 * so the selection lives in Util's bottom index. Selections made through the inherited tap and
 * swipe handling are written to Util and then passed to the optional listener.
 */
package com.solvatix.xiaomocamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.solvatix.xiaomocamera.R;

/**
 * The shooting mode selector under the shutter: timed, series, single and video.
 */
public class BottomSelectorView extends FourLabelSelectorView {

    private GetBottomSelectorCurrentIndexListener mCurrentIndexListener;

    public BottomSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init is not called here. Callers must call it before any tap or swipe, because the base
        // class uses the scroller and labels it binds.
        LayoutInflater.from(context).inflate(R.layout.bottom_selector_view, this, true);
    }

    public void init() {
        init(R.id.bottom_selector_view_camera_scroller, 0, R.id.bottom_selector_view_timing,
                R.id.bottom_selector_view_series, R.id.bottom_selector_view_single, R.id.bottom_selector_view_video);
    }

    public void setBottomSelectorCurrentIndexListener(GetBottomSelectorCurrentIndexListener listener) {
        mCurrentIndexListener = listener;
    }

    /** On screens taller than 16:9 the labels stand higher above the bottom edge. */
    public void setBottomLayout() {
        // Each call adds another 24 dp to the current bottom padding, so repeated calls keep
        // raising the labels.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + Util.dip2px(getContext(), 24));
    }

    @Override
    protected int currentIndex() {
        return Util.getBottomCurrentSelectedIndex();
    }

    @Override
    protected void selected(int index) {
        Util.setBottomSelectedIndex(index);
        if (mCurrentIndexListener != null) {
            mCurrentIndexListener.getBottomCurrentIndex(index);
        }
    }
}
