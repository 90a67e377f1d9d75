package com.solvatix.xiaomocamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A horizontal strip of labels laid side by side and scrolled so that the selected one stands in
 * the middle. The type tells which index of Util is selected: 0 mode, 1 series seconds, 2 video seconds.
 */
public class CameraScroller extends ViewGroup {

    public Scroller mScroller;
    public int leftIndex, rightIndex;
    public int duration = 300;
    private int mType;

    public CameraScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    public void setType(int type) {
        mType = type;
        requestLayout();
    }

    private int getSelectedIndex() {
        return mType == 0 ? Util.getBottomCurrentSelectedIndex()
                : mType == 1 ? Util.getPhotoSecondsCurrentSelectedIndex() : Util.getVideoSecondsCurrentSelectedIndex();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0, selected = getSelectedIndex();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            child.setSelected(i == selected);
            x += child.getMeasuredWidth();
        }
        // A running scroll keeps its course; otherwise the selected label is centred at once.
        if (mScroller.isFinished() && selected < getChildCount()) {
            View child = getChildAt(selected);
            scrollTo((child.getLeft() + child.getRight()) / 2 - getWidth() / 2, 0);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    /** Marks the label at to as the selected one instead of the label at from. */
    public void scrollToNext(int from, int to) {
        getChildAt(from).setSelected(false);
        getChildAt(to).setSelected(true);
    }

    /** Scrolls from the label at from to the label at to, by the distance between their centres. */
    public void moveTo(int from, int to) {
        View start = getChildAt(from), end = getChildAt(to);
        leftIndex = Math.min(from, to);
        rightIndex = Math.max(from, to);
        mScroller.startScroll(getScrollX(), 0, (end.getLeft() + end.getRight() - start.getLeft() - start.getRight()) / 2, 0, duration);
        scrollToNext(from, to);
        invalidate();
    }
}
