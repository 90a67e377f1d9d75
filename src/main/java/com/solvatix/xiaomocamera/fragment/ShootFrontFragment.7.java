package com.solvatix.xiaomocamera.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.brasario.rtsp.RemotePreviewActivity;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.util.sensor.ChangeOrientationHandler;
import com.solvatix.xiaomocamera.view.BottomSelectorView;
import com.solvatix.xiaomocamera.view.DonutProgress;
import com.solvatix.xiaomocamera.view.GetBottomSelectorCurrentIndexListener;
import com.solvatix.xiaomocamera.view.GetPhotoSecondsCurrentIndexListener;
import com.solvatix.xiaomocamera.view.GetVideoSecondsCurrentIndexListener;
import java.util.Timer;
import java.util.TimerTask;

public class ShootFrontFragment extends Fragment implements View.OnClickListener, GetBottomSelectorCurrentIndexListener,
		GetPhotoSecondsCurrentIndexListener, GetVideoSecondsCurrentIndexListener,
		ChangeOrientationHandler.ChangeOrientationListener, Animator.AnimatorListener {

	private TextView mSeekBarValue;
	private SeekBar mLightSeekBar;
	private ImageView mSeekBarLightIcon;
	private LinearLayout mTopLayout;
	private View mSeekBarLayout;
	private boolean mIsSeekBarShow = false;
	/**
	 * Torch level shown on the seek bar; 0 means the torch is off.
	 */
	private int mLightLevel = 0;

	private ImageView mFlashBtn;
	/**
	 * Flash mode: 0 off, 1 on, 2 auto. Set by setFlashImage and reset to 0 when the torch is
	 * turned on.
	 */
	private int mFlashType;
	private boolean mIsClickFlashImg;
	/**
	 * Display text for the flash mode, empty when the flash is off.
	 */
	private String mFlashState;
	private ImageView mDelayImg;
	private ImageView mMoreBtn;
	private ImageView mCloseBtn;
	private ImageView mBeautyBtn;
	private ImageView mSmileBtn;
	private ImageView mLightBtn;

	private ImageView mSingleLightBtn;
	private ImageView mSingleLightIIBtn;
	
	private View mThumbnailLayout;
	private ImageView mThumbnailImg;
	private ImageView mMiddleTakeImg;
	private BottomSelectorView mBottomScrollBar;
	private ImageView iv_hdr;
	
	private RelativeLayout mPhotoSecondsLayout;
	private DonutProgress mCircleBar;
	private RelativeLayout mVideoSecondsLayout;
	private RelativeLayout mVideoingLayout;


	/**
	 * Each shooting mode keeps its own delay so switching modes restores the delay chosen for it.
	 */
	private int mSeriseDelaySeconds;
	private int mSingleDelaySeconds;
	private int mVideoDelaySeconds;

	private boolean mIsSeries = false;
	private boolean mIsSingle = false;
	private boolean mIsVideo = false;
	private boolean mIsTiming = false;
	private boolean mNoImages = false;
	private boolean mIsTimingClick;
	private boolean mFairState;


	private int mDelaySeconds;

	private TakeBtnType mTakeBtnType;

	private enum TakeBtnType {
		SINGLE,
		CONTINUOUS,
		VIDEO,
		TIMINT
	}

	//定时拍摄
	private RelativeLayout fragment_shoot_front_timing_layout;
	private RelativeLayout rl_timing_hint;
	private RelativeLayout rl_timer;
	private DonutProgress fragment_shoot_front_timing_progress;
	private LottieAnimationView mLottieAnimationView;
	private LottieAnimationView mLottieAnimation6SView;

	private Timer cancelTimer;
	private ImageView iv_close_gesture;

	private Toast toast;

	private TorchChangedThread mTorchChangedThread;
	private int mTimingDelaySeconds;
	private void setFlashImage() {
		mIsClickFlashImg = true;
		if (mLightLevel > 0) {
			MoSocketManager.getInstance().requestTorchSwitch(0, null);//0 表示关闭
		}
		mLightSeekBar.setProgress(0);
		mLightBtn.setSelected(false);
		mSingleLightBtn.setSelected(false);
		mSingleLightIIBtn.setSelected(false);
		mLightLevel = 0;

		String alert = "";
		String str = "";
		if (mFlashType == 0) {
			Log.e("*-*-*-", "1--flashbtn");
			mFlashBtn.setBackgroundResource(R.drawable.shoot_icon_photo_flash_on_selector);
			mFlashType = 1;
			alert = getResources().getString(R.string.flashLampOpen);
			MoSocketManager.getInstance().requestFlashSwitch(MoSocketManager.FLASH_STATE.ON, null);
			MoSettingManager.getInstance().setmFlashState(1);
			str = getResources().getString(R.string.on);
			mFlashState = getResources().getString(R.string.on);
		} else if (mFlashType == 1) {
			Log.e("*-*-*-", "2--flashbtn");
			mFlashBtn.setBackgroundResource(R.drawable.shoot_icon_photo_flash_auto_selector);
			mFlashType = 2;
			alert = getResources().getString(R.string.automaticFlashLampOpen);
			MoSocketManager.getInstance().requestFlashSwitch(MoSocketManager.FLASH_STATE.AUTO, null);
			MoSettingManager.getInstance().setmFlashState(2);
			str = getResources().getString(R.string.automatic);
			mFlashState = getResources().getString(R.string.automatic);
		} else if (mFlashType == 2) {
			Log.e("*-*-*-", "3--flashbtn");
			mFlashBtn.setBackgroundResource(R.drawable.shoot_icon_photo_flash_off_selector);
			mFlashType = 0;
			alert = getResources().getString(R.string.flashLampClose);
			MoSettingManager.getInstance().setmFlashState(0);
			Log.e("*-*-*-", "-2222222");
			MoSocketManager.getInstance().requestFlashSwitch(MoSocketManager.FLASH_STATE.OFF, null);
			Log.e("*-*-*-", "关闭闪光灯  ==5");
			str = getResources().getString(R.string.off);
			mFlashState = "";
		}
		// The flag is true only while the flash change above runs.
		mIsClickFlashImg = false;
		TCAgentEvent("点击【闪光灯】" + str);
		alertText(alert, 14, 1000);
	}

	private void clickBeauty() {
		String alert;
		String str = "";
		// The button's selected state is the source of truth; mFairState and the saved setting (1
		// on, 0 off) follow it.
		if (mBeautyBtn.isSelected()) {
			mFairState = false;
			mBeautyBtn.setSelected(false);
			MoSocketManager.getInstance().changeBeauty(false);
			MoSettingManager.getInstance().setIsFaceBeautyOn(0);
			alert = getResources().getString(R.string.intelligenceBeautifyClose);
			str = getResources().getString(R.string.off);
		} else {
			mFairState = true;
			mBeautyBtn.setSelected(true);
			MoSocketManager.getInstance().changeBeauty(true);
			MoSettingManager.getInstance().setIsFaceBeautyOn(1);
			alert = getResources().getString(R.string.intelligenceBeautifyopen);
			// The host is cast to RemotePreviewActivity, and openBeauty is called only while the
			// fragment is attached.
			Activity mainActivity = getActivity();
			if(mainActivity != null)
			{
				((RemotePreviewActivity)mainActivity).openBeauty();
			}
			str = getResources().getString(R.string.on);
		}
		TCAgentEvent("点击【美颜】" + str);

		alertText(alert, 14, 1000);
	}

	private void clickSmileBtn() {
		String alert;
		String str = "";
		// Toggles expression capture on the camera and saves the state as 1 (on) or 0 (off), which
		// the mode layouts read back.
		if (mSmileBtn.isSelected()) {
			mSmileBtn.setSelected(false);
			MoSocketManager.getInstance().requestExpressionStop(null);
			MoSettingManager.getInstance().setmAutoPhotoState(0);
			alert = getResources().getString(R.string.smilingCatchClose);
			str = getResources().getString(R.string.off);
		} else {
			mSmileBtn.setSelected(true);
			MoSocketManager.getInstance().requestExpressionStart(null);

			alert = getResources().getString(R.string.smilingCatchOpen);
			MoSettingManager.getInstance().setmAutoPhotoState(1);
			str = getResources().getString(R.string.on);
		}
		TCAgentEvent("点击【笑脸抓拍】" + str);
		alertText(alert, 14, 1000);
	}

	private void clickLightBtn() {
		if (!mIsSeekBarShow) {
			mTopLayout.setVisibility(View.INVISIBLE);
			mSingleLightIIBtn.setVisibility(View.GONE);
			mSeekBarLayout.setVisibility(View.VISIBLE);
			mIsSeekBarShow = true;
			// On the first open with the torch off, the flash is forced off and its icon and mode
			// reset, then the torch starts at level 3. A level already above 0 is only shown
			// again.
			if(mLightLevel == 0){
				if (mFlashType > 0) {
					Log.e("*-*-*-", "-11111111");
					MoSocketManager.getInstance().requestFlashSwitch(MoSocketManager.FLASH_STATE.OFF, null);
					Log.e("*-*-*-", "关闭闪光灯  ==6");
				}
				alertText(getResources().getString(R.string.lightingOpen),14,1000);
				mLightLevel = 3;
				mLightSeekBar.setProgress(3);
				mSeekBarLightIcon.setSelected(true);
				mFlashBtn.setBackgroundResource(R.drawable.shoot_icon_photo_flash_off_selector);
				mFlashType = 0;
			}else{
				mLightSeekBar.setProgress(mLightLevel);
				mSeekBarLightIcon.setSelected(true);
			}
			TCAgentEvent("点击【补光灯】开");
			// A new TorchChangedThread is started each time the seek bar is opened.
			mTorchChangedThread = new TorchChangedThread();
			mTorchChangedThread.start();
		}
	}

	private void alertText(String alert, int textSize, int time) {

		// Duration 1 is Toast.LENGTH_LONG. The toast is cut short after `time` ms by show1sToast,
		// e.g. 1000 gives about one second.
		this.toast = Toast.makeText(getActivity(), alert, 1/* toast显示的最长时长 */);
		// The casts assume the toast view is a LinearLayout whose first child is the message
		// TextView; any other view makes them throw ClassCastException.
		LinearLayout toastLayout = (LinearLayout) this.toast.getView();

		// 0xffffff has an alpha byte of 0, so this background is fully transparent.
		toastLayout.setBackgroundColor(0xffffff);

		TextView textView = (TextView)toastLayout.getChildAt(0);
		textView.setTextSize(textSize);
		textView.setGravity(Gravity.CENTER);

		this.toast.setView(toastLayout);
		/* setGravity方法用于设置位置，此处为顶部 */
		this.toast.setGravity(Gravity.TOP, 0, 100);
		show1sToast(this.toast, time);
	}
	private void show1sToast(final Toast toast, int cnt) {
		toast.show();
		// The cancel runs on the Timer's thread `cnt` ms after show, so cancelTimer must exist
		// before any alert is shown.
		cancelTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, cnt);
	}


	/**
	 * Only 0, 3 and 6 are recognised. Any other value leaves both the icon and mDelaySeconds
	 * unchanged.
	 */
	private void setLastDelayImage(int delaySec) {
		if (delaySec == 0) {
			mDelayImg.setBackgroundResource(R.drawable.shoot_icon_countdown_selector);
			mDelaySeconds = 0;
		} else if (delaySec == 3) {
			mDelayImg.setBackgroundResource(R.drawable.shoot_icon_countdown3_selector);
			mDelaySeconds = 3;
		} else if (delaySec == 6) {
			mDelayImg.setBackgroundResource(R.drawable.shoot_icon_countdown6_selector);
			mDelaySeconds = 6;
		}
	}

	/**
	 * Each mode layout sets exactly one of mIsSeries, mIsSingle, mIsVideo or mIsTiming, and
	 * restores the delay saved for that mode. The flash is switched off and smile capture stopped
	 * here because this mode hides both buttons.
	 */
	private void showContinuousLayout() {
		Log.e("*-*-*-", "多张连拍");
		if (mFlashType > 0) {
			Log.e("*-*-*-", "-4444444");
			MoSocketManager.getInstance().requestFlashSwitch(MoSocketManager.FLASH_STATE.OFF, null);
			Log.e("*-*-*-", "关闭闪光灯  ==7");
		}
		if (MoSettingManager.getInstance().getmAutoPhotoState() == 1) {
			MoSocketManager.getInstance().requestExpressionStop(null);
		}
		mIsSeries = true;
		mIsSingle = false;
		mIsVideo = false;
		mIsTiming = false;
		mMiddleTakeImg.setBackgroundResource(R.drawable.icon_take_image_selector);
		mDelayImg.setVisibility(View.VISIBLE);
		mBeautyBtn.setVisibility(View.GONE);
		mSmileBtn.setVisibility(View.GONE);
		mFlashBtn.setVisibility(View.GONE);
		mMoreBtn.setVisibility(View.VISIBLE);
		mLightBtn.setVisibility(View.GONE);
		mSingleLightBtn.setVisibility(View.GONE);
		mSingleLightIIBtn.setVisibility(View.VISIBLE);
		// The thumbnail image is shown only when mNoImages is false, while its layout is always
		// shown.
		if (!mNoImages) {
			mThumbnailImg.setVisibility(View.VISIBLE);
		}
		mThumbnailLayout.setVisibility(View.VISIBLE);
		mMiddleTakeImg.setVisibility(View.VISIBLE);
		mBottomScrollBar.setVisibility(View.VISIBLE);
		fragment_shoot_front_timing_layout.setVisibility(View.GONE);
		mPhotoSecondsLayout.setVisibility(View.VISIBLE);
		mVideoSecondsLayout.setVisibility(View.GONE);
		mVideoingLayout.setVisibility(View.GONE);
		mCircleBar.setVisibility(View.GONE);
		mCloseBtn.setVisibility(View.VISIBLE);
		iv_hdr.setVisibility(View.GONE);
		rl_timing_hint.setVisibility(View.GONE);
		iv_close_gesture.setVisibility(View.VISIBLE);
		//当拍照模式为连拍的时候
		mTakeBtnType = TakeBtnType.CONTINUOUS;
		System.out.println("test log shoot front fragment serise seconds = "+mSeriseDelaySeconds);
		setLastDelayImage(mSeriseDelaySeconds);
	}
	private void showSingleLayout() {
		Log.e("*-*-*-", "单张连拍");
		// Torch and flash are exclusive. The stored flash mode is re-sent only when the torch is
		// off, since other modes switched the flash off but kept mFlashType.
		if (mLightLevel == 0) {
			if (mFlashType == 0) {
				Log.e("*-*-*-", "-555555");
				MoSocketManager.getInstance().requestFlashSwitch(MoSocketManager.FLASH_STATE.OFF, null);
				Log.e("*-*-*-", "关闭闪光灯  ==9");

			} else if (mFlashType == 1) {
				MoSocketManager.getInstance().requestFlashSwitch(MoSocketManager.FLASH_STATE.ON, null);
			} else if (mFlashType == 2) {
				MoSocketManager.getInstance().requestFlashSwitch(MoSocketManager.FLASH_STATE.AUTO, null);
			}
		}
		mIsSeries = false;
		mIsSingle = true;
		mIsVideo = false;
		mIsTiming = false;
		mMiddleTakeImg.setBackgroundResource(R.drawable.icon_take_image_selector);
		mDelayImg.setVisibility(View.VISIBLE);
		mBeautyBtn.setVisibility(View.VISIBLE);
		mSmileBtn.setVisibility(View.VISIBLE);
		mFlashBtn.setVisibility(View.VISIBLE);
		mMoreBtn.setVisibility(View.VISIBLE);
		mLightBtn.setVisibility(View.VISIBLE);
		mSingleLightBtn.setVisibility(View.GONE);
		mSingleLightIIBtn.setVisibility(View.GONE);
		if (!mNoImages) {
			mThumbnailImg.setVisibility(View.VISIBLE);
		}
		mThumbnailLayout.setVisibility(View.VISIBLE);
		mMiddleTakeImg.setVisibility(View.VISIBLE);
		mBottomScrollBar.setVisibility(View.VISIBLE);
		mPhotoSecondsLayout.setVisibility(View.GONE);
		mVideoSecondsLayout.setVisibility(View.GONE);
		mVideoingLayout.setVisibility(View.GONE);
		mCircleBar.setVisibility(View.GONE);
		rl_timing_hint.setVisibility(View.GONE);

		fragment_shoot_front_timing_layout.setVisibility(View.GONE);
		mCloseBtn.setVisibility(View.VISIBLE);
		iv_close_gesture.setVisibility(View.VISIBLE);
		iv_hdr.setVisibility(View.VISIBLE);
		//当拍摄模式为单拍
		mTakeBtnType = TakeBtnType.SINGLE;
		setLightBtn();
		System.out.println("test log shoot front fragment single seconds = "+mSingleDelaySeconds);
		setLastDelayImage(mSingleDelaySeconds);
		// Smile capture is restarted only if the saved auto-photo state is on, undoing the stop
		// done by the other mode layouts.
		if (MoSettingManager.getInstance().getmAutoPhotoState() == 1) {
			MoSocketManager.getInstance().requestExpressionStart(null);
		}

	}

	private void showVideoLayout() {
		Log.e("*-*-*-", "短视频");
		if (mFlashType > 0) {
			Log.e("*-*-*-", "-7777777");
			MoSocketManager.getInstance().requestFlashSwitch(MoSocketManager.FLASH_STATE.OFF, null);
			Log.e("*-*-*-", "关闭闪光灯  ==8");
		}
		if (MoSettingManager.getInstance().getmAutoPhotoState() == 1) {
			MoSocketManager.getInstance().requestExpressionStop(null);
		}
		mIsSeries = false;
		mIsSingle = false;
		mIsVideo = true;
		mIsTiming = false;
		mMiddleTakeImg.setBackgroundResource(R.mipmap.icon_video);
		mDelayImg.setVisibility(View.VISIBLE);
		mBeautyBtn.setVisibility(View.GONE);
		mSmileBtn.setVisibility(View.GONE);
		mLightBtn.setVisibility(View.GONE);
		mSingleLightBtn.setVisibility(View.GONE);
		mSingleLightIIBtn.setVisibility(View.VISIBLE);
		mFlashBtn.setVisibility(View.GONE);
		mMoreBtn.setVisibility(View.VISIBLE);
		mCloseBtn.setVisibility(View.VISIBLE);
		if (!mNoImages) {
			mThumbnailImg.setVisibility(View.VISIBLE);
		}
		mThumbnailLayout.setVisibility(View.VISIBLE);
		mMiddleTakeImg.setVisibility(View.VISIBLE);
		mBottomScrollBar.setVisibility(View.VISIBLE);
		mPhotoSecondsLayout.setVisibility(View.GONE);
		mVideoSecondsLayout.setVisibility(View.VISIBLE);
		mVideoingLayout.setVisibility(View.GONE);
		mCircleBar.setVisibility(View.GONE);
		rl_timing_hint.setVisibility(View.GONE);

		fragment_shoot_front_timing_layout.setVisibility(View.GONE);
		//当拍摄模式为视频
		mTakeBtnType = TakeBtnType.VIDEO;
		iv_close_gesture.setVisibility(View.VISIBLE);
		iv_hdr.setVisibility(View.GONE);
		System.out.println("test log shoot front fragment video seconds = "+mVideoDelaySeconds);
		setLastDelayImage(mVideoDelaySeconds);

		hideSeekBarLayout();
		setLightBtn();
	}

	//定时拍摄
	public void showTimingLayout() {
		Log.e("*-*-*-", "定时拍");
		if (MoSettingManager.getInstance().getmAutoPhotoState() == 1) {
			MoSocketManager.getInstance().requestExpressionStop(null);
		}
		// Timing mode hides the flash button, so a flash left on or auto is switched off while
		// mFlashType is kept.
		if (mFlashType > 0) {
			MoSocketManager.getInstance().requestFlashSwitch(MoSocketManager.FLASH_STATE.OFF, null);
			Log.e("*-*-*-", "关闭闪光灯  ==1");
		}
		mIsSeries = false;
		mIsSingle = false;
		mIsVideo = false;
		mIsTiming = true;
		mMiddleTakeImg.setBackgroundResource(R.drawable.icon_take_image_selector);
		mDelayImg.setVisibility(View.VISIBLE);
		mBeautyBtn.setVisibility(View.GONE);
		mSmileBtn.setVisibility(View.GONE);
		mLightBtn.setVisibility(View.GONE);
		iv_hdr.setVisibility(View.GONE);
		mSingleLightBtn.setVisibility(View.GONE);
		mSingleLightIIBtn.setVisibility(View.VISIBLE);
		mFlashBtn.setVisibility(View.GONE);
		mMoreBtn.setVisibility(View.VISIBLE);
		mCloseBtn.setVisibility(View.VISIBLE);
		if (!mNoImages) {
			mThumbnailImg.setVisibility(View.VISIBLE);
		}
		mThumbnailLayout.setVisibility(View.VISIBLE);
		mMiddleTakeImg.setVisibility(View.VISIBLE);
		mBottomScrollBar.setVisibility(View.VISIBLE);
		mPhotoSecondsLayout.setVisibility(View.GONE);
		mVideoSecondsLayout.setVisibility(View.GONE);
		mVideoingLayout.setVisibility(View.GONE);
		mCircleBar.setVisibility(View.GONE);

		rl_timing_hint.setVisibility(View.VISIBLE);

		// The timing progress layout stays hidden until onAnimationEnd shows it for a timing
		// capture.
		fragment_shoot_front_timing_layout.setVisibility(View.GONE);

		//当拍摄模式为定时
		rl_timing_hint.setVisibility(View.VISIBLE);

		rl_timer.setVisibility(View.GONE);
		iv_close_gesture.setVisibility(View.VISIBLE);
		mTakeBtnType = TakeBtnType.TIMINT;
		setLastDelayImage(mTimingDelaySeconds);
		hideSeekBarLayout();
		setLightBtn();

	}

	/**
	 * The three light buttons mirror mLightLevel: selected when above 0, cleared at 0, and left as
	 * they are for a negative level.
	 */
	private void setLightBtn() {
		if (mLightLevel > 0) {
			mLightBtn.setSelected(true);
			mSingleLightBtn.setSelected(true);
			mSingleLightIIBtn.setSelected(true);

		} else if (mLightLevel == 0) {
			mLightBtn.setSelected(false);
			mSingleLightBtn.setSelected(false);
			mSingleLightIIBtn.setSelected(false);
		}

	}

	/**
	 * The torch-off request and alert are sent only when a level above 0 was set. The seek bar is
	 * hidden in every case.
	 */
	private void resetLightSeekBar(){
		System.out.println("shoot front fragment hideSeekBarLayout lightlevel 4 = "+mLightLevel );
		if(mLightLevel > 0){
			mLightLevel = 0;
			alertText(getActivity().getResources().getString(R.string.buguandeng_yi_close),14,1000);
			mSeekBarValue.setText("0");
			mLightSeekBar.setProgress(0);
			mLightBtn.setSelected(false);
			mSingleLightBtn.setSelected(false);
			mSingleLightIIBtn.setSelected(false);
			mSeekBarLightIcon.setSelected(false);
			MoSocketManager.getInstance().requestTorchSwitch(0, null);
		}
		hideSeekBarLayout();
	}
	//拍摄动画状态
	private boolean mIsTimerAnimationState;
	//拍摄按钮动画开始
	@Override
	public void onAnimationStart(Animator animator) {
		mIsTimerAnimationState = true;
		System.out.println("AnimationListener onAnimationStart");
	}
	//拍摄按钮动画结束
	@Override
	public void onAnimationEnd(Animator animator) {
		mLottieAnimationView.cancelAnimation();
		mLottieAnimation6SView.cancelAnimation();
		if (mIsSeries) {
			startSeriesAnimation();
		}
		if (mIsSingle) {
			startSeriesAnimation();
		}
		if (mIsVideo) {
			startVideoProgress();
		}
		if (mIsTiming && mIsTimingClick) {
			fragment_shoot_front_timing_progress.setVisibility(View.VISIBLE);
			fragment_shoot_front_timing_layout.setEnabled(true);
			Log.e("*-*-*-", "starttingming 2");
			startTimingProgress();
		}
		System.out.println("AnimationListener onAnimationEnd");
	}
	@Override
	public void onAnimationCancel(Animator animator) {
		System.out.println("AnimationListener onAnimationCancel");
	}
	@Override
	public void onAnimationRepeat(Animator animator) {
	}

}
