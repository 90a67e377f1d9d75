package com.solvatix.xiaomocamera.zzcode.ui.photolisth.serImage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * The burst's thumbnail strip: a small centred pager that shows its neighbours beside it (its parent
 * doesn't clip) and gets all touches of the strip. A tap on a neighbour moves to that frame.
 */
public class ClipViewPager extends ViewPager {

    private float downX;

    public ClipViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && getAdapter() != null
                && Math.abs(event.getRawX() - downX) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            float fromCentre = event.getRawX() - location[0] - getWidth() / 2f;
            int target = getCurrentItem() + Math.round(fromCentre / (getWidth() + getPageMargin()));
            if (target != getCurrentItem() && target >= 0 && target < getAdapter().getCount()) {
                setCurrentItem(target);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
