package com.solvatix.xiaomocamera.fragment;

import android.animation.Animator;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.brasario.rtsp.RemotePreviewActivity;
import com.solvatix.xiaomocamera.AppContext;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.activity.custom.CustomEdittextDialog;
import com.solvatix.xiaomocamera.activity.custom.PreviewLoadingDialog;
import com.solvatix.xiaomocamera.config.AppConfig;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.util.LogUtils;
import com.solvatix.xiaomocamera.util.MoFileUtil;
import com.solvatix.xiaomocamera.util.sensor.ChangeOrientationHandler;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.view.BottomSelectorView;
import com.solvatix.xiaomocamera.view.DonutProgress;
import com.solvatix.xiaomocamera.view.GetBottomSelectorCurrentIndexListener;
import com.solvatix.xiaomocamera.view.GetPhotoSecondsCurrentIndexListener;
import com.solvatix.xiaomocamera.view.GetVideoSecondsCurrentIndexListener;

public class ShootFrontFragment extends Fragment implements
		View.OnClickListener,
		GetBottomSelectorCurrentIndexListener , GetPhotoSecondsCurrentIndexListener,
		GetVideoSecondsCurrentIndexListener , ChangeOrientationHandler.ChangeOrientationListener , Animator.AnimatorListener{

	private enum TakeBtnType {
		SINGLE, CONTINUOUS, VIDEO ,TIMINT,
	}

	private RemotePreviewActivity.MyTouchListener mTouchListener;


	private String TAG = getClass().getName().toString();
	private int mExposureCurrentValue;
	private boolean mIsUpdataState = true;

	private int mClickService ;

	/**退出状态*/
	private int mExitState ;

	private PreviewLoadingDialog previewLoadingDialog;
	private Handler mHandler;

	private boolean mNeedFocus;
	private boolean mVideoStop = true;
	private boolean mTimingStop = true;
	private int mAgainCount ;
	private int mModePoistion;

	/**剩余定时次数*/
	private long mRestoreTimer;

	private boolean mIsTiming = false;
	private boolean mIsVideo = false;
	private boolean mIsSeries = false;
	private boolean mIsSingle = false;

	private int mScreenHeight;
	private int mScreenWidth;

	private int mLightLevel = 0;
	private boolean  mShootingState = false;




	private View mFirstMore;
	private View mSeekBarLayout;
	private RelativeLayout mVideoingLayout;


	private ImageView mCloseBtn;
	private ImageView mFlashBtn;
	private ImageView mSmileBtn;
	private ImageView mBeautyBtn;


	private ImageView iv_close_gesture;

	private ImageView mSingleLightIIBtn;
	private ImageView mMoreBtn;
	private ImageView mThumbnailImg;
	private ImageView mDelayImg;
	private View mThumbnailLayout;
	private ImageView  mMiddleTakeImg;

	private RelativeLayout mVideoSecondsLayout;
	private ImageView iv_hdr;


	/**当前闪光灯的模式*/
	private int mFlashType;

	private BottomSelectorView mBottomScrollBar;

	private DonutProgress mCircleBar;



	private TextView tv_timer;

	private DonutProgress fragment_shoot_front_timing_progress;

	/**timer */
	private  RelativeLayout fragment_shoot_front_timing_layout;
	private  RelativeLayout rl_timing_hint;
	private  RelativeLayout rl_timer;



	public void setUpdataState(){
		// The first call clears the flag, so later calls do not restore the shooting UI again.
		if (mIsUpdataState) {
			mIsUpdataState = false;

			Log.e("systeminfo", MoSettingManager.getInstance().getmCameraWorkingState() + "----work state--");
			if (null != MoSettingManager.getInstance().getmCameraWorkingState()) {
				if (MoSettingManager.getInstance().getmCameraWorkingState().equals("take_video")) {
					// 录像
					Log.e("systeminfo", "take_video");
					// Restore only while this screen still believes no recording runs; clearing
					// mVideoStop below blocks a second restore.
					if (mVideoStop) {
						// Index 3 matches mText3, the tab clicked just below.
						mModePoistion = 3;
						// A non-zero flash mode is switched off on the camera before resuming
						// video.
						if (mFlashType > 0) {
							MoSocketManager.getInstance().requestFlashSwitch(MoSocketManager.FLASH_STATE.OFF, null);
							Log.e("*-*-*-", "关闭闪光灯  ==" + "2");
						}
						Log.e("systeminfo", "take_video1");
						if (null != mBottomScrollBar) {
							mBottomScrollBar.onClick(mBottomScrollBar.mText3);
						}
						mShootingState = true;
						mVideoStop = false;
						((RemotePreviewActivity) getActivity()).unRegisterMyTouchListener();
						mFirstMore.setVisibility(View.GONE);
						mSmileBtn.setVisibility(View.GONE);
						mFlashBtn.setVisibility(View.GONE);
						mMoreBtn.setVisibility(View.GONE);
						mSingleLightIIBtn.setVisibility(View.GONE);
						mThumbnailLayout.setVisibility(View.GONE);
						mThumbnailImg.setVisibility(View.GONE);
						mMiddleTakeImg.setVisibility(View.GONE);
						mDelayImg.setVisibility(View.GONE);
						mVideoSecondsLayout.setVisibility(View.GONE);

						fragment_shoot_front_timing_layout.setVisibility(View.GONE);

						// INVISIBLE keeps the selector's space in the layout, so the surrounding
						// views do not shift.
						mBottomScrollBar.setVisibility(View.INVISIBLE);
						mVideoingLayout.setVisibility(View.VISIBLE);
						mSeekBarLayout.setVisibility(View.GONE);
					iv_hdr.setVisibility(View.GONE);
						mCloseBtn.setVisibility(View.GONE);

						iv_close_gesture.setVisibility(View.GONE);
						mBeautyBtn.setVisibility(View.GONE);

						mCircleBar.setVisibility(View.VISIBLE);
						double video_mills = MoSettingManager.getInstance().getmTakeVideoMills();
						double video_duration = MoSettingManager.getInstance().getmTakeVideoDuration();
						// Percentage of the recording already elapsed, e.g. duration 60000 ms and
						// 15000 ms left gives 100 - 25 = 75. A zero duration yields NaN, which the
						// int cast turns into 0, so progress reads 100.
						int progess = 100 - (int) ((((video_duration / 1000) - (video_mills / 1000)) / (video_duration / 1000)) * 100);
						Log.e("*-*-*-*-", progess + "");
						// The animation runs only for the milliseconds still left, so it finishes
						// when the camera's recording does.
						setVideoAnimator(String.valueOf(progess) , (long) Math.round((video_duration ) - (video_mills)));
					}

				} else if (MoSettingManager.getInstance().getmCameraWorkingState().equals("auto")) {
					// 定时
					Log.e("systeminfo", "auto");
					// Same guard for timed shooting; mTimingStop is cleared below.
					if (mTimingStop) {
						Log.e("systeminfo", "auto1");
						// Index 0 matches mText0, the tab clicked just below.
						mModePoistion = 0;
						if (mFlashType > 0) {
							MoSocketManager.getInstance().requestFlashSwitch(MoSocketManager.FLASH_STATE.OFF, null);
							Log.e("*-*-*-", "关闭闪光灯  ==" + "3");
						}
						if (null != mBottomScrollBar) {
							mBottomScrollBar.onClick(mBottomScrollBar.mText0);
						}
						mShootingState = true;
						mTimingStop = false;
						((RemotePreviewActivity) getActivity()).unRegisterMyTouchListener();
						mFirstMore.setVisibility(View.GONE);
						mSmileBtn.setVisibility(View.GONE);
						mFlashBtn.setVisibility(View.GONE);
						mMoreBtn.setVisibility(View.GONE);
						mSingleLightIIBtn.setVisibility(View.GONE);
						mThumbnailLayout.setVisibility(View.GONE);
						mThumbnailImg.setVisibility(View.GONE);
						mMiddleTakeImg.setVisibility(View.GONE);
						mDelayImg.setVisibility(View.GONE);
						mVideoSecondsLayout.setVisibility(View.GONE);
						mBottomScrollBar.setVisibility(View.INVISIBLE);
						mVideoingLayout.setVisibility(View.GONE);
						fragment_shoot_front_timing_layout.setVisibility(View.VISIBLE);
						mSeekBarLayout.setVisibility(View.GONE);
						mCloseBtn.setVisibility(View.GONE);
						iv_close_gesture.setVisibility(View.GONE);
						rl_timer.setVisibility(View.GONE);
						fragment_shoot_front_timing_progress.setVisibility(View.VISIBLE);
						fragment_shoot_front_timing_layout.setEnabled(true);
						rl_timing_hint.setVisibility(View.GONE);

						tv_timer.setVisibility(View.GONE);
						iv_hdr.setVisibility(View.GONE);



						double auto_mills = MoSettingManager.getInstance().getmAutoTakePhotoMills();
						double auto_duration = MoSettingManager.getInstance().getmAutoTakePhotoDuration();
						// Same elapsed-percentage formula as for video, applied to the
						// timed-shooting counters.
						int progess = 100 - (int) ((((auto_duration / 1000) - (auto_mills / 1000)) / (auto_duration / 1000)) * 100);
						Log.e("*-*-*-*-", progess + "--pro");
						// Remaining whole seconds plus one, e.g. duration 10000 ms with 3400 ms
						// left rounds 3.4 to 3 and stores 4.
						mRestoreTimer = Math.round((auto_duration / 1000) - (auto_mills / 1000))+1;
						// Only timing state 2 shows the numeric countdown next to the progress
						// ring.
						if (MoSettingManager.getInstance().getmTimingState() == 2) {
							rl_timer.setVisibility(View.VISIBLE);
							tv_timer.setVisibility(View.VISIBLE);
							restoreCountDownTimer();
						}
						setTimingAnimator(String.valueOf(progess), (long) Math.round(auto_duration - auto_mills));
					}
				}
			}
		}
	}

	public void setNotSlide(){
		((RemotePreviewActivity) getActivity()).unRegisterMyTouchListener();
	}

	public void setSlide(){
		((RemotePreviewActivity) getActivity()).registerMyTouchListener(mTouchListener);
	}

	/**
	 * 隐藏
	 */
	public void previewLoadingHide() {
		Log.e("*-*-*-", "preview 设置隐藏");
		// Cancel the pending timeout so it cannot post message 1001 after the dialog is already
		// hidden.
		if (mStopPreviewLoadingTimer != null) {
			mHandler.removeCallbacks(mStopPreviewLoadingTimer);
			mStopPreviewLoadingTimer = null;
		}

		// Requires showPreviewLoadingDialog to have created the dialog first.
		if(previewLoadingDialog.isShowing()){
			previewLoadingDialog.dismiss();
		}
	}



	public void showPreviewLoadingDialog(){

		previewLoadingDialog = new PreviewLoadingDialog(getActivity(),
				new CustomEdittextDialog.LeaveMyDialogListener() {

					@Override
					public void onClick(View view, String inputCount) {
						switch (view.getId()) {

							default:
								break;
						}
					}
				});
		// The user cannot dismiss it; only previewLoadingHide or the 1001 timeout path ends it.
		previewLoadingDialog.setCancelable(false);
		previewLoadingDialog.setCanceledOnTouchOutside(false);
	}

	private Runnable mStopPreviewLoadingTimer;

	/**开始预览timer */
	public void startPreviewLoadingTimer() {
		// Drop any earlier timeout so only one is pending at a time.
		if (mStopPreviewLoadingTimer != null) {
			mHandler.removeCallbacks(mStopPreviewLoadingTimer);
		}
		mStopPreviewLoadingTimer = new Runnable() {
			@Override
			public void run() {
				LogUtils.v(TAG, getActivity().getResources().getString(R.string.logtext) + "-----5207----startPreviewLoadingTimer--");
				Message message = Message.obtain();
				// stop preview loading message
				message.what = 1001;
				mHandler.sendMessage(message);
			}
		};
		// After 21 s without previewLoadingHide, mHandler receives message 1001.
		mHandler.postDelayed(mStopPreviewLoadingTimer, 21000);
	}

	private void callNumber() {
		mClickService = 1;
		// Only the China build dials out; elsewhere a message is shown instead.
		if (AppConfig.isChina()) {
			Intent intent = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" + "4000000000");
			intent.setData(data);
			getActivity().startActivity(intent);
		} else {
			MoFileUtil.isNotEmail(getActivity(),
					getResources().getString(R.string.dialog_not_found_camera_sub_title_4_phone));
		}
	}

	public int getExitState(){
		return mExitState;
	}

	/**
	 * Exit state stays 0 until this marks it 1; nothing shown resets it.
	 */
	public void setExitState(){
		mExitState = 1;
	}

	/**设置再来一次的次数0 */
	public void setAgainCount(){
		// The retry count starts again from zero.
		mAgainCount = 0;
	}

	/**
	 * Tip state 1 is silent, 2 vibrates for 500 ms, 3 plays the sound, 4 does both; nothing
	 * happens while disconnected.
	 */
	public  void setVibrator(){
		if (MoSocketManager.getInstance().isConnected()) {
			int state = SharedPreferencesUtil.getShootTipsState();
			switch (state){
				case 1:
					break;
				case 2:
					Vibrator vibrator = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
					vibrator.vibrate(500);
					break;
				case 3:
					shootSound();
					break;
				case 4:
					Vibrator vibrator1 = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
					vibrator1.vibrate(500);
					shootSound();
					break;

			}
		}
	}

	public void text(){
		Intent intent = new Intent();
		intent.setAction("camera_do_not_take_continuous");
		AppContext.getInstance().sendBroadcast(intent);
	}


	/**预览链接搜索线程*/
	private class PreviewConnectionThread extends Thread {

		private boolean isrunning = true;
		int count = 0;

		@Override
		public void run() {

			while (isrunning) {
				count++;
				Log.e("*-*-*-","preview connection thread count="+count);
				// Iterations 1 to 3 request preview; the 4th calls exit, and the loop ends after
				// that pass's wait, about 12 s in total.
				if(count<4) {
					Log.e("*-*-*-","小于 preview connection thread count="+count);
					LogUtils.v(TAG, getActivity().getResources().getString(R.string.logtext) + "-----5229----PreviewConnectionThread--run");
					MoSocketManager.getInstance().setPreviewState(true);
				}else{
					Log.e("*-*-*-","大于等于 preview connection thread count="+count);
					exit();

				}
				//每3s去发送预览连接的 消息
				synchronized (this) {
					try {
						// exit() does not notify, so a stop request takes effect only when this 3
						// s wait ends.
						this.wait(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}


		}

		public void exit() {
			Log.e("*-*-*-","preview 已经调用退出搜索线程");
			LogUtils.v(TAG, getActivity().getResources().getString(R.string.logtext) + "-----5247----PreviewConnectionThread--exit");
			isrunning = false;

		}
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (mNeedFocus) {
				if(MoSettingManager.getInstance().getmGestureSupport()==1){
					showFaceView(e);
				}else{
					showOldFaceView(e);
				}
				MoSocketManager.getInstance().sendCameraXY(getCameraX((int) e.getRawX()),
						getCameraY((int) e.getRawY()), mScreenWidth, mScreenHeight);
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			if (mNeedFocus) {
				if(MoSettingManager.getInstance().getmGestureSupport()==1){
					showFaceView(e);
				}else{
					showOldFaceView(e);
				}
				MoSocketManager.getInstance().sendCameraXY(getCameraX((int) e.getRawX()),
						getCameraY((int) e.getRawY()), mScreenWidth, mScreenHeight);

			}
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
							   float velocityX, float velocityY) {
			boolean isShow = false;
			// Either event can be null, in which case the fling is not consumed.
			if (null != e1 && null != e2) {
				int mini_speed = 0;
				// A swipe must cover at least 160 px horizontally; any speed is accepted.
				int mini_width = 160;
				float distance_right = e2.getX() - e1.getX();
				float distance_left = e1.getX() - e2.getX();
				float vertical_right = e2.getY() - e1.getY();
				float vertical_left = e1.getY() - e2.getY();

				System.out.println("onFling distance_right = " + distance_right
						+ " distance_left = " + distance_left);
				Log.e("*-*-*-*-",mTimingStop+"--timingstop----"+mIsTiming+"--istiming");
				// Mode swiping is allowed in video or timing mode only while nothing is running.
				if (mVideoStop && mIsVideo) {
					setScroll(distance_right, distance_left, velocityX, mini_width, mini_speed);
					isShow = true;
				} else if(mTimingStop && mIsTiming){
					Log.e("*-*-*-*-",mTimingStop+"--timingstop----"+mIsTiming+"--istiming==1");
					setScroll(distance_right, distance_left, velocityX, mini_width, mini_speed);
					isShow = true;
				}else {
					// In other modes the fling is still consumed, but only single and series shots
					// scroll.
					if (mIsSingle || mIsSeries) {
						setScroll(distance_right, distance_left, velocityX, mini_width, mini_speed);

					}
					isShow = true;
				}

			}
			return isShow;
		}
	}

	private class ExposureChangedThread extends Thread {
		private boolean isExit = false;
		private Object lock = new Object();
		private long mLastExposureMills;
		/**
		 * -999 differs from any real value, so the first pass always sends the current exposure.
		 */
		private int mLastExposureValue = -999;

		public void exit() {
			isExit = true;
		}

		@Override
		public void run() {
			super.run();
			while (!isExit) {
				// Polling every 500 ms sends only changed values, so fast slider moves reach the
				// camera at most twice a second.
				if (mLastExposureValue != mExposureCurrentValue ) {
					mLastExposureValue = mExposureCurrentValue;
					MoSocketManager.getInstance().setExposureValue(mLastExposureValue);
					System.out.println("TorchChangedThread 11111 mLastSentLightLevel = " + mLastExposureValue);
				} else {
					boolean isMoreThanOneSecond = (System.currentTimeMillis() - mLastExposureMills > 1000);
					System.out.println("TorchChangedThread 22222 mills = " + isMoreThanOneSecond);

				}
				//每0.5s去发送exposure值
				try {
					synchronized (lock) {
						// Nothing notifies this lock; exit() takes effect within 500 ms.
						lock.wait(500);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	private class TorchChangedThread extends Thread {
		private boolean isExit = false;
		private Object lock = new Object();
		private long mLastMills;
		/**
		 * -999 forces the first pass to send the current light level.
		 */
		private int mLastSentLightLevel = -999;

		public void exit() {
			isExit = true;
		}

		@Override
		public void run() {
			super.run();
			while (!isExit) {
				// Only a changed level is sent, at most once per 500 ms cycle.
				if (mLastSentLightLevel != mLightLevel) {
					mLastSentLightLevel = mLightLevel;
					MoSocketManager.getInstance().requestTorchSwitch(mLastSentLightLevel, null);
					System.out.println("-TorchChangedThread 11111 mLastSentLightLevel = " + mLastSentLightLevel);
				} else {
					boolean isMoreThanOneSecond = (System.currentTimeMillis() - mLastMills > 1000);
					System.out.println("-TorchChangedThread 22222 mills = " + isMoreThanOneSecond);

				}
				//每0.5s去发送手电筒亮度值
				try {
					synchronized (lock) {
						lock.wait(500);
					}
				} catch (Exception e) {
				}
			}
		}
	}
}
