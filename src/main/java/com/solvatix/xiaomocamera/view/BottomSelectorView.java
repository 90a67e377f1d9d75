package com.solvatix.xiaomocamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;

/**
 * The shooting mode selector under the shutter: timed, series, single and video. The current
 * index is kept in Util; a tap on a label or a swipe moves it and tells the listener.
 */
public class BottomSelectorView extends LinearLayout implements View.OnClickListener {

    private CameraScroller mCameraScroller;
    public TextView mText0, mText1, mText2, mText3;
    private long mLastTime = 0;
    private GetBottomSelectorCurrentIndexListener mCurrentIndexListener;

    public BottomSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bottom_selector_view, this, true);
    }

    public void init() {
        mCameraScroller = (CameraScroller) findViewById(R.id.bottom_selector_view_camera_scroller);
        mCameraScroller.setType(0);
        mText0 = (TextView) findViewById(R.id.bottom_selector_view_timing);
        mText1 = (TextView) findViewById(R.id.bottom_selector_view_series);
        mText2 = (TextView) findViewById(R.id.bottom_selector_view_single);
        mText3 = (TextView) findViewById(R.id.bottom_selector_view_video);
        for (TextView text : new TextView[]{mText0, mText1, mText2, mText3}) {
            text.setOnClickListener(this);
        }
    }

    public void setBottomSelectorCurrentIndexListener(GetBottomSelectorCurrentIndexListener listener) {
        mCurrentIndexListener = listener;
    }

    /** On screens taller than 16:9 the labels stand higher above the bottom edge. */
    public void setBottomLayout() {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + Util.dip2px(getContext(), 24));
    }

    public void onScroll(boolean isRight) {// 默认false左，true右
        if (System.currentTimeMillis() - mLastTime > 300) {
            int index = Util.getBottomCurrentSelectedIndex();
            move(isRight ? index - 1 : index + 1);
        }
    }

    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() - mLastTime > 300) {
            move(mCameraScroller.indexOfChild(v));
        }
    }

    private void move(int index) {
        int current = Util.getBottomCurrentSelectedIndex();
        if (index >= 0 && index < mCameraScroller.getChildCount() && index != current) {
            mCameraScroller.moveTo(current, index);
            Util.setBottomSelectedIndex(index);
            if (mCurrentIndexListener != null) {
                mCurrentIndexListener.getBottomCurrentIndex(index);
            }
        }
        mLastTime = System.currentTimeMillis();
    }

    public void setTextEnable(boolean isAbled) {
        mText0.setEnabled(isAbled);
        mText1.setEnabled(isAbled);
        mText2.setEnabled(isAbled);
        mText3.setEnabled(isAbled);
    }
}
