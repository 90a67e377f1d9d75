/*
 * Horizontal selector with two tappable options on top of a CameraScroller; a swipe or a tap moves
 * the highlighted choice. The selected index lives in Util, not in this view. Each move reads that
 * index, scrolls the scroller by half the widths of the children it crosses, writes the new index
 * back and reports it to the optional listener. init must be called after inflation and before any
 * scroll or click, because it looks up the scroller and both texts.
 */
package com.solvatix.xiaomocamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;

public class PhotoSecondsSelectorView extends LinearLayout implements View.OnClickListener {

	private CameraScroller mCameraScroller;
	private Context mContext;
	private TextView mText0, mText1, mText2;// 摄影的秒数
	/**
	 * The down point (x1, y1) and the up point (x2, y2) of a touch; only the x values decide the
	 * direction.
	 */
	private float x1 = 0, x2 = 0, y1 = 0, y2 = 0;
	private long mLastTime = 0;
	private GetPhotoSecondsCurrentIndexListener mCurrentIndexListener;

	public PhotoSecondsSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Inflating with attachToRoot true adds the layout's views as children of this
		// LinearLayout.
		LayoutInflater.from(context).inflate(R.layout.photo_seconds_selector_view, this, true);

	}

	public void init() {
		mCameraScroller = (CameraScroller) findViewById(R.id.seconds_selector_view_camera_scroller);
		mCameraScroller.setType(1);
		mText0 = (TextView) findViewById(R.id.seconds_selector_view_one_sec);
		mText1 = (TextView) findViewById(R.id.seconds_selector_view_three_sec);
		mText0.setOnClickListener(this);
		mText1.setOnClickListener(this);
	}

	public void setPhotoSecondsCurrentIndexListener(GetPhotoSecondsCurrentIndexListener listener) {
		mCurrentIndexListener = listener;
	}

	public void onScroll(MotionEvent event) {
		// A swipe is judged only by the x positions at DOWN and UP, and must travel more than 50
		// px. For example, down at 300 and up at 220 gives x1 - x2 = 80, a left swipe; 40 px of
		// travel either way does nothing.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x1 = event.getX();
			y1 = event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			x2 = event.getX();
			y2 = event.getY();
			if (x1 - x2 > 50) {
				// 左滑
				if (Util.getPhotoSecondsCurrentSelectedIndex() < 1) {
					// Only indices 0 and 1 are reachable. A left swipe from 0 disables the texts
					// and moves to 1; a left swipe at 1 only re-enables them.
					setTextEnable(false);
					moveRight(1);
				} else {
					setTextEnable(true);
				}
			} else if (x2 - x1 > 50) {
				// 右滑
				if (Util.getPhotoSecondsCurrentSelectedIndex() > 0) {
					setTextEnable(false);
					moveLeft(1);
				} else {
					setTextEnable(true);
				}
			}
		}
	}

	public void onScroll(boolean isRight) {// 默认false左，true右
		// Calls less than 300 ms after the last move from this method or a tap are ignored.
		// mLastTime is updated even when the index is already at the edge and nothing moves.
		if (System.currentTimeMillis() - mLastTime > 300) {
			if (!isRight) {
				// 左滑
				if (Util.getPhotoSecondsCurrentSelectedIndex() < 1) {
					moveRight(1);
				}
			} else {
				// 右滑
				if (Util.getPhotoSecondsCurrentSelectedIndex() > 0) {
					moveLeft(1);
				}
			}
			mLastTime = System.currentTimeMillis();
		}
	}

	public void moveLeft(int length) {// 向左滑动length个单位
		int distance = 0;
		CameraScroller scroller = mCameraScroller;
		// Each step goes from the centre of one child to the centre of the next, which is half of
		// both widths; the sum is halved once at the end. Widths 100 and 140 give round(240 / 2) =
		// 120 px for one step.
		for (int i = 0, j = Util.getPhotoSecondsCurrentSelectedIndex() - 1; i < length; i++, j--) {
			distance += scroller.getChildAt(j).getWidth() + scroller.getChildAt(j + 1).getWidth();
		}
		distance = Math.round(distance / 2.0f);
		// In both move methods scrollToNext gets the current index first and the target second.
		scroller.leftIndex = Util.getPhotoSecondsCurrentSelectedIndex() - length;
		scroller.rightIndex = Util.getPhotoSecondsCurrentSelectedIndex();
		scroller.mScroller.startScroll(scroller.getScrollX(), 0, -distance, 0, scroller.duration);
		scroller.scrollToNext(scroller.rightIndex, scroller.leftIndex);
		// The new index is stored before the listener is called, so the listener receives the
		// updated value.
		Util.setPhotoSecondsSelectedIndex(Util.getPhotoSecondsCurrentSelectedIndex() - length);
		scroller.invalidate();
		if (mCurrentIndexListener != null) {
			mCurrentIndexListener.getSecondsCurrentIndex(Util.getPhotoSecondsCurrentSelectedIndex());
		}
	}

	public void moveRight(int length) {// 向右滑动length个单位
		int distance = 0;
		CameraScroller scroller = mCameraScroller;
		// For length 1, j starts at current + 1, so the children at current and current + 1 are
		// summed.
		for (int i = 0, j = Util.getPhotoSecondsCurrentSelectedIndex() + 1; i < length; i++, j++) {
			distance += scroller.getChildAt(j - 1).getWidth() + scroller.getChildAt(j).getWidth();
		}
		distance = Math.round(distance / 2.0f);
		scroller.leftIndex = Util.getPhotoSecondsCurrentSelectedIndex();
		scroller.rightIndex = Util.getPhotoSecondsCurrentSelectedIndex() + length;
		scroller.mScroller.startScroll(scroller.getScrollX(), 0, distance, 0, scroller.duration);
		scroller.scrollToNext(scroller.leftIndex, scroller.rightIndex);
		Util.setPhotoSecondsSelectedIndex(Util.getPhotoSecondsCurrentSelectedIndex() + length);
		scroller.invalidate();
		if (mCurrentIndexListener != null) {
			mCurrentIndexListener.getSecondsCurrentIndex(Util.getPhotoSecondsCurrentSelectedIndex());
		}
	}

	@Override
	public void onClick(View v) {
		// Each text's tag holds its target index as a string. The tag minus the current index
		// gives the signed step count: with current 0, a tap on the text tagged "1" gives
		// moveRight(1). Tapping the selected text, or an unknown id, gives 0 and no move.
		int index = Util.getPhotoSecondsCurrentSelectedIndex();
		if (System.currentTimeMillis() - mLastTime > 300) {
			switch (v.getId()) {
			case R.id.seconds_selector_view_one_sec:
				index = Integer.parseInt((String) mText0.getTag());
				break;
			case R.id.seconds_selector_view_three_sec:
				index = Integer.parseInt((String) mText1.getTag());
				break;
			}
			textClick(index - Util.getPhotoSecondsCurrentSelectedIndex());
		}
	}

	private void textClick(int length) {
		if (length > 0) {
			moveRight(Math.abs(length));
		} else if (length < 0) {
			moveLeft(Math.abs(length));
		}
		// The timestamp is refreshed even when length is 0, so the 300 ms guard also follows a tap
		// that did not move anything.
		mLastTime = System.currentTimeMillis();
	}

	public void setTextEnable(boolean isAbled) {
		mText0.setEnabled(isAbled);
		mText1.setEnabled(isAbled);
	}
}
