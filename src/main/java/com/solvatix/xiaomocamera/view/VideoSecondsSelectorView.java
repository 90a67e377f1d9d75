package com.solvatix.xiaomocamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;

/**
 * The video length selector: 20, 60, 180 and 300 seconds. The current index is kept in Util; a
 * tap on a label or a swipe moves it and tells the listener.
 */
public class VideoSecondsSelectorView extends LinearLayout implements View.OnClickListener {

    private CameraScroller mCameraScroller;
    public TextView mText0, mText1, mText2, mText3;
    private long mLastTime = 0;
    private GetVideoSecondsCurrentIndexListener mCurrentIndexListener;

    public VideoSecondsSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_seconds_selector_view, this, true);
    }

    public void init() {
        mCameraScroller = (CameraScroller) findViewById(R.id.video_seconds_selector_view_camera_scroller);
        mCameraScroller.setType(2);
        mText0 = (TextView) findViewById(R.id.video_seconds_selector_view_20s);
        mText1 = (TextView) findViewById(R.id.video_seconds_selector_view_60s);
        mText2 = (TextView) findViewById(R.id.video_seconds_selector_view_180s);
        mText3 = (TextView) findViewById(R.id.video_seconds_selector_view_300s);
        for (TextView text : new TextView[]{mText0, mText1, mText2, mText3}) {
            text.setOnClickListener(this);
        }
    }

    public void setVideoSecondsCurrentIndexListener(GetVideoSecondsCurrentIndexListener listener) {
        mCurrentIndexListener = listener;
    }

    public void onScroll(boolean isRight) {// 默认false左，true右
        if (System.currentTimeMillis() - mLastTime > 300) {
            int index = Util.getVideoSecondsCurrentSelectedIndex();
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
        int current = Util.getVideoSecondsCurrentSelectedIndex();
        if (index >= 0 && index < mCameraScroller.getChildCount() && index != current) {
            mCameraScroller.moveTo(current, index);
            Util.setVideoSecondsSelectedIndex(index);
            if (mCurrentIndexListener != null) {
                mCurrentIndexListener.getVideoCurrentIndex(index);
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
