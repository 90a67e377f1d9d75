package com.solvatix.xiaomocamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A selector of four labels on a CameraScroller. The current index is kept in Util; a tap on a
 * label or a swipe moves it and tells the listener.
 */
public abstract class FourLabelSelectorView extends LinearLayout implements View.OnClickListener {

    private CameraScroller mCameraScroller;
    public TextView mText0, mText1, mText2, mText3;
    private long mLastTime = 0;

    public FourLabelSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void init(int scrollerId, int type, int text0Id, int text1Id, int text2Id, int text3Id) {
        mCameraScroller = (CameraScroller) findViewById(scrollerId);
        mCameraScroller.setType(type);
        mText0 = (TextView) findViewById(text0Id);
        mText1 = (TextView) findViewById(text1Id);
        mText2 = (TextView) findViewById(text2Id);
        mText3 = (TextView) findViewById(text3Id);
        for (TextView text : new TextView[]{mText0, mText1, mText2, mText3}) {
            text.setOnClickListener(this);
        }
    }

    /** The index kept in Util. */
    protected abstract int currentIndex();

    /** Keeps the new index in Util and tells the listener. */
    protected abstract void selected(int index);

    public void onScroll(boolean isRight) {// 默认false左，true右
        if (System.currentTimeMillis() - mLastTime > 300) {
            int index = currentIndex();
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
        int current = currentIndex();
        if (index >= 0 && index < mCameraScroller.getChildCount() && index != current) {
            mCameraScroller.moveTo(current, index);
            selected(index);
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
