/*
 * A four-label selector of video lengths whose chosen index lives in Util's shared static field,
 * so the choice outlives this view and other readers of that field see it. init hands the base
 * selector the inflated layout's scroller and label ids.
 */
package com.solvatix.xiaomocamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.solvatix.xiaomocamera.R;

/**
 * The video length selector: 20, 60, 180 and 300 seconds.
 */
public class VideoSecondsSelectorView extends FourLabelSelectorView {

    private GetVideoSecondsCurrentIndexListener mCurrentIndexListener;

    public VideoSecondsSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_seconds_selector_view, this, true);
    }

    public void init() {
        init(R.id.video_seconds_selector_view_camera_scroller, 2, R.id.video_seconds_selector_view_20s,
                R.id.video_seconds_selector_view_60s, R.id.video_seconds_selector_view_180s, R.id.video_seconds_selector_view_300s);
    }

    public void setVideoSecondsCurrentIndexListener(GetVideoSecondsCurrentIndexListener listener) {
        mCurrentIndexListener = listener;
    }

    @Override
    protected int currentIndex() {
        return Util.getVideoSecondsCurrentSelectedIndex();
    }

    @Override
    protected void selected(int index) {
        // The index is stored before the listener is told, so a listener that reads Util's index
        // already sees the new value.
        Util.setVideoSecondsSelectedIndex(index);
        if (mCurrentIndexListener != null) {
            mCurrentIndexListener.getVideoCurrentIndex(index);
        }
    }
}
