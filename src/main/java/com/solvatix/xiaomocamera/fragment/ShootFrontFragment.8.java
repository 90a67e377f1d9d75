package com.solvatix.xiaomocamera.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.brasario.rtsp.RTSPManager;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.activity.custom.PreviewLoadingDialog;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.statistics.StatisticsHelper;
import com.solvatix.xiaomocamera.util.sensor.ChangeOrientationHandler;
import com.solvatix.xiaomocamera.util.sensor.ScreenOrientationType;
import com.solvatix.xiaomocamera.view.FaceView;
import com.solvatix.xiaomocamera.view.GetBottomSelectorCurrentIndexListener;
import com.solvatix.xiaomocamera.view.GetPhotoSecondsCurrentIndexListener;
import com.solvatix.xiaomocamera.view.GetVideoSecondsCurrentIndexListener;
import com.solvatix.xiaomocamera.view.Util;
import com.solvatix.xiaomocamera.view.VerticalSeekBar;

/**
 * Camera preview controls for shooting. Mode switches, tap-to-focus with exposure forwarding, and
 * button rotation that follows the device orientation.
 */
public class ShootFrontFragment extends Fragment implements
		View.OnClickListener, GetBottomSelectorCurrentIndexListener,
		GetPhotoSecondsCurrentIndexListener,
		GetVideoSecondsCurrentIndexListener,
		ChangeOrientationHandler.ChangeOrientationListener,
		Animator.AnimatorListener {

	private FaceView mFaceView;

	private boolean mIsSeries = false;
	private boolean mIsSingle = false;
	private boolean mIsVideo = false;

	private int mFlashType;
	private ImageView mFlashBtn;

	private int mPhotoSeconds;

	private TextView tv_interval, tv_duration;

	private int mVideoSeconds;

	private long mIntervalTime;
	private long mDurationTime;
	private int mScreenHeight, mScreenWidth;

	private ScreenOrientationType mLastScreenOrientationType;
	private Handler mHandler;

	private BroadcastReceiver mNineLineReceiver;

	private boolean mFairState;
	private int intentMo,mModePoistion;

	private VerticalSeekBar mVerticalSeekBar;
	private ImageView mBeautyBtn,mSingleLightBtn, mSingleLightIIBtn,  mMoreBtn;

	private View   mFocusLayout;
	private ImageView mSmileBtn ;
	private ImageView mLightBtn;
	private ImageView mDelayImg;
	private int mExitState;
	private View  mThumbnailLayout;
	private int mClickService;

	private Runnable mDismissFocusRunnable;

	private ImageView iv_close_gesture;

	private ImageView iv_hdr;

	ObjectAnimator mAnimatorAlpha;
	ObjectAnimator mAutoAnimatorAlpha;

	private ExposureChangedThread mExposureChangedThread;

	private PreviewLoadingDialog previewLoadingDialog;
	RelativeLayout rl_preview_loading_failure;

	@Override
	public void getBottomCurrentIndex(int currentIndex) {
		System.out.println(getClass().getPackage().getName()
				+ " ShootFrontFragment getBottomCurrentIndex = " + currentIndex);
		// Indices map to modes: 0 timed, 1 continuous, 2 single, 3 video. Only single mode applies
		// the stored HDR setting and can turn beauty on; every other mode forces both off.
		switch (currentIndex) {
		case 0:
			MoSocketManager.getInstance().setHDRState(false);

			mModePoistion=0;
			if(mFairState){
				MoSocketManager.getInstance().changeBeauty(false);
				MoSettingManager.getInstance().setIsFaceBeautyOn(0);
			}

			//设置自定义参数显示值
			if (MoSettingManager.getInstance().getmCustomDurTime()>60){
				int DurationTime = MoSettingManager.getInstance().getmCustomDurTime() / 60;
				tv_interval.setText(getActivity().getResources().getString(R.string.jiange)+MoSettingManager.getInstance().getmCustomInterTime()+getActivity().getResources().getString(R.string.second)+" / ");
				tv_duration.setText(getActivity().getResources().getString(R.string.timelong)+DurationTime+getActivity().getResources().getString(R.string.minute));

			}else {
				tv_interval.setText(getActivity().getResources().getString(R.string.jiange) + MoSettingManager.getInstance().getmCustomInterTime() + getActivity().getResources().getString(R.string.second)+" / ");
				tv_duration.setText(getActivity().getResources().getString(R.string.timelong) + MoSettingManager.getInstance().getmCustomDurTime() + getActivity().getResources().getString(R.string.second));

			}

			// These fields keep the raw values, not the rounded minutes shown in the label.
			mDurationTime = MoSettingManager.getInstance().getmCustomDurTime();
			mIntervalTime = MoSettingManager.getInstance().getmCustomInterTime();

			showTimingLayout();
			Log.e("systeminfo", "重置了定时拍视图");
			System.out.println("ShootFrontFragment getBottomCurrentIndex stop");

			break;
		case 1:
			mModePoistion=1;
			MoSocketManager.getInstance().setHDRState(false);

			if(mFairState){
				MoSocketManager.getInstance().changeBeauty(false);
				MoSettingManager.getInstance().setIsFaceBeautyOn(0);
			}
			showContinuousLayout();
			System.out.println("ShootFrontFragment getBottomCurrentIndex stop");
			break;
		case 2:
			mModePoistion=2;
			MoSocketManager.getInstance().setHDRState(MoSettingManager.getInstance().getmHdrState());

			if(mFairState){
				MoSocketManager.getInstance().changeBeauty(true);
				MoSettingManager.getInstance().setIsFaceBeautyOn(1);
			}else {
				MoSocketManager.getInstance().changeBeauty(false);
				MoSettingManager.getInstance().setIsFaceBeautyOn(0);
			}
			showSingleLayout();
			System.out.println("ShootFrontFragment getBottomCurrentIndex stop");
			break;
		case 3:
			mModePoistion=3;
			MoSocketManager.getInstance().setHDRState(false);

			if(mFairState){
				// In video mode, beauty is turned off 500 ms after the switch rather than at once.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						MoSocketManager.getInstance().changeBeauty(false);
						MoSettingManager.getInstance().setIsFaceBeautyOn(0);
					}
				},500);

			}
			showVideoLayout();
			Log.e("*-*-*-" , "showvideolayout3");
			System.out.println("ShootFrontFragment getBottomCurrentIndex stop");
			break;

		default:

		}
	}

	public void setLight() {
		// A flash type of 0 sends no request. Any other value turns the flash off.
		if (mFlashType != 0){
			Log.e("*-*-*-" , "-333333");
			MoSocketManager.getInstance().requestFlashSwitch(MoSocketManager.FLASH_STATE.OFF, null);}
	}

	@Override
	public void getSecondsCurrentIndex(int currentIndex) {
		System.out.println("ShootFrontFragment getSecondsCurrentIndex = "
				+ currentIndex);
		// Index 2 sets 6 seconds and sends no statistics event.
		switch (currentIndex) {
		case 0:
			TCAgentEvent("切换至【1秒连拍】");
			mPhotoSeconds = 1;
			break;
		case 1:
			TCAgentEvent("切换至【3秒连拍】");
			mPhotoSeconds = 3;
			break;
		case 2:
			mPhotoSeconds = 6;
			break;

		default:

		}
	}

	@Override
	public void getVideoCurrentIndex(int currentIndex) {
		System.out.println("ShootFrontFragment getVideoCurrentIndex = "
				+ currentIndex);
		// Indices map to 20, 60, 180 and 300 seconds.
		switch (currentIndex) {
		case 0:
			TCAgentEvent("切换至【20秒录制】");
			mVideoSeconds = 20;
			break;
		case 1:
			TCAgentEvent("切换至【60秒录制】");
			mVideoSeconds = 60;
			break;
		case 2:
			TCAgentEvent("切换至【60秒录制】");
			mVideoSeconds = 180;
			break;
		case 3:
			TCAgentEvent("切换至【60秒录制】");
			mVideoSeconds = 300;
			break;

		default:

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("*-*-*-" , "预览流 fragment destroy");

		if (mAutoAnimatorAlpha!=null){
			mAutoAnimatorAlpha.cancel();
		}
		if(mAnimatorAlpha!=null){
			mAnimatorAlpha.cancel();
		}
		// mNineLineReceiver must be registered on this activity, or unregisterReceiver throws
		// IllegalArgumentException.
		getActivity().unregisterReceiver(mNineLineReceiver);
	}

	@Override
	public void portrait(final ScreenOrientationType type) {

		// The type is compared when the delayed task runs, not when the event arrives. An
		// orientation recorded in between decides whether any rotation happens.
		mHandler.postDelayed(new Runnable() {
		
			@Override
			public void run() {
				if (mLastScreenOrientationType != type) {
					mLastScreenOrientationType = type;

					// 如果是竖屏就重置为0
					mBeautyBtn.animate().rotation(0);
					mSmileBtn.animate().rotation(0);
					mLightBtn.animate().rotation(0);
					iv_hdr.animate().rotation(0);
					mSingleLightBtn.animate().rotation(0);
					mSingleLightIIBtn.animate().rotation(0);

					mFlashBtn.animate().rotation(0);
					mMoreBtn.animate().rotation(0);

					mThumbnailLayout.animate().rotation(0);
					mDelayImg.animate().rotation(0);

					iv_close_gesture.animate().rotation(0);
					System.out.println("ChangeOrientationListener type = "+String.valueOf(type));
				}
			}
		}, 500);

		
	}

	@Override
	public void landScape(final ScreenOrientationType type) {
		mHandler.postDelayed(new Runnable() {
		
			@Override
			public void run() {
				if (mLastScreenOrientationType != type) {
					mLastScreenOrientationType = type;

					iv_hdr.animate().rotation(90);
					mBeautyBtn.animate().rotation(90);
					mSmileBtn.animate().rotation(90);
					mLightBtn.animate().rotation(90);

					mSingleLightBtn.animate().rotation(90);
					mSingleLightIIBtn.animate().rotation(90);

					mFlashBtn.animate().rotation(90);
					mMoreBtn.animate().rotation(90);
					

					mThumbnailLayout.animate().rotation(90);
					mDelayImg.animate().rotation(90);

					iv_close_gesture.animate().rotation(90);

					System.out.println("ChangeOrientationListener type = "+String.valueOf(type));
				}
			}
		}, 500);
	}

	@Override
	public void reversePortrait(ScreenOrientationType type) {
		// Reverse portrait only records the type and rotates no buttons.
		if (mLastScreenOrientationType != type) {
			mLastScreenOrientationType = type;
			System.out.println("ChangeOrientationListener type = "+type);
		}
	}

	@Override
	public void reverseLandscape(final ScreenOrientationType type) {
		mHandler.postDelayed(new Runnable() {
		
			@Override
			public void run() {
				if (mLastScreenOrientationType != type) {
					mLastScreenOrientationType = type;

					iv_hdr.animate().rotation(-90);
					mBeautyBtn.animate().rotation(-90);
					mSmileBtn.animate().rotation(-90);
					mLightBtn.animate().rotation(-90);

					mSingleLightBtn.animate().rotation(-90);
					mSingleLightIIBtn.animate().rotation(-90);

					mFlashBtn.animate().rotation(-90);
					mMoreBtn.animate().rotation(-90);
					

					mThumbnailLayout.animate().rotation(-90);
					mDelayImg.animate().rotation(-90);

					iv_close_gesture.animate().rotation(-90);

					System.out.println("ChangeOrientationListener type = "+String.valueOf(type));
				}
			}
		}, 500);
	}
	/**
	 * Forwards the current exposure value to the camera, sending only when it differs from the
	 * last value sent.
	 */
	private class ExposureChangedThread extends Thread {

		private boolean isExit = false;
		private Object lock = new Object();

		/**
		 * -999 as the start value makes the first pass send the current value, unless that value
		 * is itself -999.
		 */
		private int mLastExposureValue = -999;
		private long mLastExposureMills;

		public void exit() {
			// The loop notices this on its next check, up to about 500 ms later.
			isExit = true;
		}

		@Override
		public void run() {
			super.run();
			// Polls the exposure value and sends it to the camera when it changes
			while (!isExit) {
				if (mLastExposureValue != mExposureCurrentValue) {
					mLastExposureValue = mExposureCurrentValue;
					MoSocketManager.getInstance().setExposureValue(
							mLastExposureValue);
					System.out
							.println("TorchChangedThread 11111 mLastSentLightLevel = "
									+ mLastExposureValue);
				} else {
					System.out
							.println("TorchChangedThread 22222 mills = "
									+ (System.currentTimeMillis()
											- mLastExposureMills > 1000));
				}

				try {
					synchronized (lock) {
						// Nothing in this class notifies the lock, so this acts as a 500 ms poll
						// interval.
						lock.wait(500);
					}
				} catch (Exception e) {
				}
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		RTSPManager.getInstance().setHasVideoCount(0);
		StatisticsHelper.UMengTCAgentFragment.onResume(getClass().getName());
		Log.e("*-*-*-" , "fragment onresume-- mode== "+MoSettingManager.getInstance().getmCameraCurrentMode());
		// Preview is re-enabled after a 500 ms delay.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.e("*-*-*-" , "fragment onresume--1");
				MoSocketManager.getInstance().setPreviewState(true);
				Log.e("*-*-*-" , " mode== "+MoSettingManager.getInstance().getmCameraCurrentMode());

				if (MoSettingManager.getInstance().getmCameraCurrentMode()!=null && MoSettingManager.getInstance().getmCameraCurrentMode().equals("dormant"))
                {
                    MoSocketManager.getInstance().setPreviewState(true);
                }
			}
		},500);

		if(MoSettingManager.getInstance().getmHdrState()){

			iv_hdr.setBackgroundResource(R.mipmap.shoot_icon_hdr_on);
		}else {
			iv_hdr.setBackgroundResource(R.mipmap.shoot_icon_hdr_off);

		}

		System.out.println("---fragment--onResume-----10001---握拳---"+ MoSettingManager.getInstance().getmGesturePalmFistEnable());

		System.out.println("---fragment--onResume-------10002---剪刀手---"+ MoSettingManager.getInstance().getmGestureVictoryEnable());
		if(MoSettingManager.getInstance().getmGestureAll()==0){
			iv_close_gesture.setBackgroundResource(R.mipmap.shoot_icon_gesture2_off);

		}else if (MoSettingManager.getInstance().getmGestureAll()==1){
			iv_close_gesture.setBackgroundResource(R.mipmap.shoot_icon_gesture2_on);

		}


		// A nonzero intentMo suppresses the loading dialog for one resume and is then reset to 0.
		// The dialog also needs mClickService at 0, and it is not shown a second time if already
		// visible.
		if (intentMo==0){
			if (mClickService==0){
				setSlide();
				if (!previewLoadingDialog.isShowing()) {
					previewLoadingDialog.show();
					startPreviewLoadingTimer();
					mExitState = 0;
					rl_preview_loading_failure.setVisibility(View.GONE);

				}

			}
		}else {
			intentMo=0;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("ShootFrontFragment onPause");
		StatisticsHelper.UMengTCAgentFragment.onPause(getClass().getName());
		Log.e("*-*-*-","onpause");
		if(mIsVideo){

			System.out.println("ShootFrontFragment onPause");
		}
		RTSPManager.getInstance().setVideoPlaying(false);
		// When intentMo is 1, the loading dialog stays and the video count is not reset.
		if (intentMo!=1){
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					RTSPManager.getInstance().setHasVideoCount(0);

				}
			},500);

			previewLoadingHide();
		}
        // Preview is turned off only when all gestures are disabled and intentMo is 0.
        if (MoSettingManager.getInstance().getmGestureAll()==0&&intentMo==0)
		{
            Log.e("*-*-*-","进入节能");
            MoSocketManager.getInstance().setPreviewState(false);
        }
	}


	/**
	 * Scales a screen x to a 480-wide camera frame. With mScreenWidth 1080, x = 540 gives 240.
	 * mScreenWidth must be nonzero.
	 */
	private int getCameraX(int x) {
		System.out.println("GestureListener ------ getCameraX x = " + x);
		return x * 480 / mScreenWidth;
	}

	/**
	 * Scales a screen y to an 854-high camera frame. With mScreenHeight 1920, y = 960 gives 427.
	 * mScreenHeight must be nonzero.
	 */
	private int getCameraY(int y) {
		System.out.println("GestureListener ------ getCameraX y = " + y);
		return y * 854 / mScreenHeight;
	}

	int focusHeight;
	int focusWidth;

	private void showFaceView(MotionEvent e) {

		// Clears any pending dismiss from an earlier tap so it cannot hide this frame before its
		// own 3 seconds end.
		mHandler.removeCallbacks(mDismissFocusRunnable);
		// Each call starts a new exposure polling thread.
		mExposureChangedThread = new ExposureChangedThread();
		mExposureChangedThread.start();

		System.out.println("shoot front fragment focus height = "
				+ focusHeight + " width = " + focusWidth);

		int needHeight = focusHeight;
		int needWidth = focusWidth;
		int x = (int) e.getRawX();
		int y = (int) e.getRawY();
		int l = x - needWidth / 2;
		int t = y - needHeight / 2;
		int r = x + needWidth / 2;
		int b = y + needHeight / 2;

		// Keep the focus frame inside the screen
		if (l < 0) {
			r += -l;
			l = 0;
		}

		if (t < 0) {
			b += -t;
			t = 0;
		}

		if (r > mScreenWidth) {
			l -= r - mScreenWidth;
			r = mScreenWidth;
		}

		if (b > mScreenHeight) {
			t -= b - mScreenHeight;
			b = mScreenHeight;
		}

		mFocusLayout.setX(l);
		mFocusLayout.setY(t);

		mFocusLayout.setVisibility(View.VISIBLE);

		// Resets the exposure slider to position 3 for each new focus tap.
		mVerticalSeekBar.setProgressAndThumb(3);

		mHandler.postDelayed(mDismissFocusRunnable, 3000);
	}

	private void showOldFaceView(MotionEvent e) {
		// The older face marker is a fixed 70 dp square, clamped to the screen the same way as the
		// focus frame.
		int needWidth = Util.dip2px(getActivity(), 70);
		int needHeight = Util.dip2px(getActivity(), 70);
		int x = (int) e.getRawX();
		int y = (int) e.getRawY();
		int l = x - needWidth / 2;
		int t = y - needHeight / 2;
		int r = x + needWidth / 2;
		int b = y + needHeight / 2;

		if (l < 0) {
			r += -l;
			l = 0;
		}

		if (t < 0) {
			b += -t;
			t = 0;
		}

		if (r > mScreenWidth) {
			l -= r - mScreenWidth;
			r = mScreenWidth;
		}

		if (b > mScreenHeight) {
			t -= b - mScreenHeight;
			b = mScreenHeight;
		}

		System.out.println("shoot front fragment l = " + l + "  t = " + t
				+ " r = " + r + " b = " + b);

		// The source rect gives the marker's size at the origin. The location rect is where it is
		// drawn on screen.
		Rect srcRect = new Rect(0, 0, needWidth, needHeight);
		Rect locationRect = new Rect(l, t, r, b);

		mFaceView.setFacesRect(srcRect, locationRect);
	}



	/**
	 * Sends an event only for 1 s or 3 s series and for 20 s or 60 s video. Other durations send
	 * nothing. The event uses the field values at call time, so callers that change them
	 * afterwards report the earlier selection.
	 */
	private void TCAgentEvent(String pathName) {
		if (mIsSingle) {
			StatisticsHelper.onEvent(getActivity(), "preview_camera_page");
		}

		if (mIsSeries) {
			if (mPhotoSeconds == 1) {
				StatisticsHelper.onEvent(getActivity(), "preview_1s_series");
			} else if (mPhotoSeconds == 3) {
				StatisticsHelper.onEvent(getActivity(), "preview_3s_series");
			}

		}

		if (mIsVideo) {
			if (mVideoSeconds == 20) {
				StatisticsHelper.onEvent(getActivity(), "preview_20s_video");
			} else if (mVideoSeconds == 60) {
				StatisticsHelper.onEvent(getActivity(), "preview_60s_video");
			}
		}
	}
}
