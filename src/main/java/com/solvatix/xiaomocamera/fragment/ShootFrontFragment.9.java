package com.solvatix.xiaomocamera.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.brasario.rtsp.RTSPManager;
import com.brasario.rtsp.RemotePreviewActivity;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.activity.MoMainActivity;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.util.PreferenceUtil;
import com.solvatix.xiaomocamera.util.sensor.ChangeOrientationHandler;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.view.BottomSelectorView;
import com.solvatix.xiaomocamera.view.DonutProgress;
import com.solvatix.xiaomocamera.view.GetBottomSelectorCurrentIndexListener;
import com.solvatix.xiaomocamera.view.GetPhotoSecondsCurrentIndexListener;
import com.solvatix.xiaomocamera.view.GetVideoSecondsCurrentIndexListener;
import com.solvatix.xiaomocamera.view.PhotoSecondsSelectorView;
import com.solvatix.xiaomocamera.view.VideoSecondsSelectorView;
import com.solvatix.xiaomocamera.wifi.MoWifiManager;

public class ShootFrontFragment extends Fragment implements View.OnClickListener,
        GetBottomSelectorCurrentIndexListener, GetPhotoSecondsCurrentIndexListener,GetVideoSecondsCurrentIndexListener, ChangeOrientationHandler.ChangeOrientationListener, Animator.AnimatorListener{

    private boolean mShootingState; //拍照状态是否在执行，false 相反反之

	private int mModePoistion;
	private long mIntervalTime;
	private long mDurationTime;
	private int mDelaySeconds;
	private boolean mIsTimingClick;
	private boolean mIsTimerAnimationState;

	private RelativeLayout rl_timing_hint;

	ObjectAnimator mAnimatorAlpha;
	ObjectAnimator mAutoAnimatorAlpha;

    private void showCloseAlert() {
        final String oldWifiName = PreferenceUtil.getInstance().getString("oldwifiname");

		String dialogContent;
		// An empty stored Wi-Fi name means there is no earlier network to return to, so the other
		// message is used.
		if (!TextUtils.isEmpty(oldWifiName)) {
			dialogContent = getActivity().getResources().getString(R.string.isornocamera_colose);
		} else {
			dialogContent = getActivity().getResources().getString(R.string.isornocamera_colose_4g);
		}
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(),R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setMessage(dialogContent)
                .setNegativeButton(getActivity().getResources().getString(R.string.connect_or_hootwifi), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
						// The flag is set before dismissing so it is already in place when the
						// activity finishes or reconnects.
						SharedPreferencesUtil.setClosActivityn(true);
						System.out.println("---fragment ----4581----isClosActivity =" + SharedPreferencesUtil.getClosActivity());
                        dialog.dismiss();
                        // With an earlier network, the activity tries to reconnect to it and keeps
                        // running. Without one, Wi-Fi is switched off and the activity closes.
                        if (!TextUtils.isEmpty(oldWifiName)) {
                            boolean isOk = MoWifiManager.getInstance().autoConnectToWifi(oldWifiName);
                            ((RemotePreviewActivity) getActivity()).setIsAutoWifi(isOk);
                        } else {
                            MoWifiManager.getInstance().getWifiAdmin().closeWifi();
                            getActivity().finish();
                        }
                    }
                }).setPositiveButton(getActivity().getResources().getString(R.string.keep_connect), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(getActivity(),MoMainActivity.class);
                        // This clears any activities above the main screen instead of stacking a
                        // new copy on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("activityflag",100);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }
                }).create();
        // The user must pick a button. A touch outside the dialog does not close it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        // The button only exists once the dialog is shown, so the color must be set after show().
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.refreshcolor_id));
    }

	private long mVideoStartMillis;

	private boolean mVideoStop = true;
	private boolean mTimingStop = true;
	private MediaPlayer mediaPlayer;
	private BottomSelectorView mBottomScrollBar;
	private VideoSecondsSelectorView mVideoSecondsSelectorView;
	private PhotoSecondsSelectorView mPhotoSecondsSelectorView;
	private DonutProgress mCircleBar;
	private RelativeLayout mVideoingLayout;
	private RemotePreviewActivity.MyTouchListener mTouchListener;
	private Handler handler;
	private TextView tv_timer;
	private long mDurationTimer;
	private long mRestoreTimer;
	private long mTimingMillis;
	private RelativeLayout fragment_shoot_front_timing_layout;
	private DonutProgress fragment_shoot_front_timing_progress;
	private boolean mIsBottomBar;
	private boolean mIsVideoSecBar;
	private boolean mIsPhotoSecBar;
	private Handler mHandler;

	Runnable startRetrenchTimer;
	Runnable mCountDownTimer;
	Runnable mRestoreTime;
    
    private void showFormatSDCardAlert(){
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(),R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setMessage(getActivity().getResources().getString(R.string.geshihua_sdcard))
                .setNegativeButton(getActivity().getResources().getString(R.string.geshihua), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MoSocketManager.getInstance().sendFormatSDCard();
                    }
                }).setPositiveButton(getActivity().getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }
    private void showBackgroundAlert(){
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(),R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setMessage(getActivity().getResources().getString(R.string.cameratobackhome)).setCancelable(false)
                .setNegativeButton(getActivity().getResources().getString(R.string.dialog_update_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MoSocketManager.getInstance().startCameraActivity();
                    }
                }).setPositiveButton(getActivity().getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }
    private void showUpdataAlert(){
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(),R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setMessage(getActivity().getResources().getString(R.string.updata_camera)).setCancelable(false)
                .setNegativeButton(getActivity().getResources().getString(R.string.activity_update_version_download_success_next), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mShootingState = false;
                        setAllBtnEnableTrue();
                        // The dialog can outlive the fragment's activity, so the listener is
                        // re-registered only when both it and the activity exist.
                        if(getActivity()!=null){
                            if(mTouchListener!=null) {
                                ((RemotePreviewActivity) getActivity()).registerMyTouchListener(mTouchListener);
                            }
                        }
                    }
                }).setPositiveButton(getActivity().getResources().getString(R.string.gotoupdata), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Both buttons leave the shooting state cleared and the buttons enabled,
                        // whichever one is chosen.
                        mShootingState = false;
                        showCloseAlert();
                        setAllBtnEnableTrue();
                        if(getActivity()!=null){
                            if(mTouchListener!=null) {
                                ((RemotePreviewActivity) getActivity()).registerMyTouchListener(mTouchListener);
                            }
                        }
                    }
                }).create();
        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        RemotePreviewActivity remotePreviewActivity = (RemotePreviewActivity) getActivity();
        // A 1002 result from request 1003 reconnects the RTSP stream before anything else is
        // handled.
        if (resultCode == 1002 && requestCode == 1003) {
            remotePreviewActivity.connectRTSP();
        }
        System.out.println("onActivityResult is rtsp running = " + RTSPManager.getInstance().isRTSPRunning());
        if (requestCode == 11) {
            MoSocketManager.getInstance().setPreviewState(true);
        }
        if (requestCode == 12)
        {
            Log.e("*-*-*-",requestCode+"---"+resultCode+"---"+data);
            // Only modes 0, 1 and 3 turn HDR off and stop the expression on return.
            if (mModePoistion == 0||mModePoistion == 1||mModePoistion ==3) {
                MoSocketManager.getInstance().setHDRState(false);
                MoSocketManager.getInstance().requestExpressionStop(null);
            }
            if (requestCode == 1003) {
				Log.e("*-*-*-","刷新");
                if (resultCode == 1002) {
                    remotePreviewActivity.connectRTSP();
                }
            }
			super.onActivityResult(requestCode, resultCode, data);
        }

    }

	public void shootSound() {
		AudioManager meng = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		int volume = meng.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		// No click sound plays when notification volume is muted.
		if (volume != 0) {
			// The player is created once and reused. create can return null, so start is guarded.
			if (mediaPlayer == null)
				mediaPlayer = MediaPlayer.create(getActivity(),
						Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
			if (mediaPlayer != null) {
				mediaPlayer.start();
			}
		}
	}

	/**
	 * 格式化时间
	 * 
	 * @param l
	 * @return
	 */
	public String formatLongToTimeStr(Long l) {
		int minute = 0;
		String strtime = null;
		// Unboxing throws on a null argument. Values under 60 keep minute at 0, so 125 gives "2：5"
		// and 42 gives "0：42".
		int second = l.intValue();
		if (second >= 60) {
			minute = second / 60; // 取整
			second = second % 60; // 取余
		}
		// The separator is a full-width colon, and countDownTimer and restoreCountDownTimer split
		// on that same character, so changing it here breaks both. Seconds are not zero-padded, so
		// 65 gives "1：5".
		strtime = minute + "：" + second;

		return strtime;
	}

	public void retrenchTimer() {
		if (startRetrenchTimer != null) {
			mHandler.removeCallbacks(startRetrenchTimer);
		}
		startRetrenchTimer = new Runnable() {
			@Override
			public void run() {
			}
		};
		mHandler.postDelayed(startRetrenchTimer, 30000);
	}

	/**
	 * 定时拍照和录像倒计时
	 */
	public void countDownTimer() {
		if (mCountDownTimer != null) {
			mHandler.removeCallbacks(mCountDownTimer);
		}
		mCountDownTimer = new Runnable() {
			@Override
			public void run() {
				// The count drops before it is shown, so the first tick shows one less than the
				// stored value. Rescheduling stops once it reaches 0, so 0 is the last value
				// shown.
				mDurationTimer--;
				String[] timeStr = formatLongToTimeStr(mDurationTimer).split("：");
				// Index 0 replaces the text and index 1 appends to it, so the minutes part must be
				// written before the seconds part is read back.
				for (int i = 0; i < timeStr.length; i++) {
					if (i == 0)
						tv_timer.setText(timeStr[0] + getActivity().getResources().getString(R.string.minute));
					if (i == 1)
						tv_timer.setText(tv_timer.getText().toString() + timeStr[1] + getActivity().getResources().getString(R.string.second));
				}
				if (mDurationTimer > 0)
				handler.postDelayed(mCountDownTimer, 1000);
			}
		};
		handler.postDelayed(mCountDownTimer, 0);
	}

	/**
	 * 恢复倒计时显示
	 */
	public void restoreCountDownTimer() {
		if (mRestoreTime != null) {
			mHandler.removeCallbacks(mRestoreTime);
		}
		mRestoreTime = new Runnable() {
			@Override
			public void run() {
				// This works the same way as the main countdown. It decrements first and stops
				// rescheduling at 0.
				mRestoreTimer--;
				String[] timeStr = formatLongToTimeStr(mRestoreTimer).split("：");
				for (int i = 0; i < timeStr.length; i++) {
					if (i == 0)
						tv_timer.setText(timeStr[0] + getActivity().getResources().getString(R.string.minute));
					if (i == 1)
						tv_timer.setText(tv_timer.getText().toString() + timeStr[1] + getActivity().getResources().getString(R.string.second));
				}
				if (mRestoreTimer > 0)
				handler.postDelayed(mRestoreTime, 1000);
			}
		};
		handler.postDelayed(mRestoreTime, 0);
	}
    
    public boolean getShootingState(){
        return mShootingState;
    }

	public boolean getAnimationState() {
		return mIsTimerAnimationState;
	}

	/**
	 * 录像动画倒计时
	 * 
	 * @param angle
	 * @param videoDuration
	 */
	public void setVideoAnimator(String angle, long videoDuration) {

		Log.e("*-*-*-",angle+"-p--==v --"+videoDuration);
		mCircleBar.setDonut_progress(angle);
		// The ring always runs from 0 to 100 over the whole video duration. The angle passed in
		// only sets the drawn progress before the start.
		mAnimatorAlpha = ObjectAnimator.ofFloat(mCircleBar, "progress", 0.0F, 100.0F);
		mAnimatorAlpha.setupStartValues(); // 开始设置动画
		mAnimatorAlpha.setInterpolator(new LinearInterpolator()); // 旋转匀速效果
		mAnimatorAlpha.setTarget(mCircleBar);
		mAnimatorAlpha.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
				mVideoingLayout.setEnabled(true);
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				if (mModePoistion ==3) {
					showVideoLayout();
				}
				Log.e("*-*-*-","showvideolayout1");


				mShootingState = false;
				mVideoStop = true;
				// The animation may end after the fragment is detached, so the touch listener is
				// re-registered only when an activity is present.
				if (getActivity() != null) {
					((RemotePreviewActivity) getActivity()).registerMyTouchListener(mTouchListener);
				}

			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
				
			}
		});
		mAnimatorAlpha.setDuration(videoDuration);
		mAnimatorAlpha.start();
		// The start time is taken after start(), so it marks when the ring began moving.
		mVideoStartMillis = System.currentTimeMillis();
	}

	/**
	 * 定时拍照动画倒计时
	 * 
	 * @param angle
	 * @param autoDuration
	 */
	public void setTimingAnimator(String angle, long autoDuration) {
		Log.e("*-*-*-","定时拍转圈---"+autoDuration);
			fragment_shoot_front_timing_progress.setDonut_progress(angle);
			// The angle string also sets the start value and must parse as a whole number. For
			// example, "40" runs the ring from 40 to 100 over autoDuration milliseconds.
			mAutoAnimatorAlpha = ObjectAnimator.ofFloat(fragment_shoot_front_timing_progress, "progress", Long.valueOf(angle), 100f);
			mAutoAnimatorAlpha.setInterpolator(new LinearInterpolator());
			mAutoAnimatorAlpha.setTarget(fragment_shoot_front_timing_progress);
			mAutoAnimatorAlpha.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					fragment_shoot_front_timing_layout.setEnabled(true);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					Log.e("systeminfo","停止了定时拍 转圈结束");
					// The durations are kept in seconds and the socket call takes milliseconds, so
					// 60 becomes 60000.
					MoSocketManager.getInstance().setAutoTakePhotoState(0, mDurationTime *1000, mIntervalTime *1000,mDelaySeconds);
					showTimingLayout();
					setAllBtnEnableTrue();
					Log.e("systeminfo","setallbtntrue--3");
					mShootingState = false;
					mIsTimingClick = false;
					mHandler.removeCallbacks(mCountDownTimer);
					mCountDownTimer = null;
					// Stored one above the duration because the countdown decrements before
					// showing, so a 90 second duration first shows 1 minute 30 seconds.
					mDurationTimer = mDurationTime +1 ;
					if (mRestoreTime != null) {
						mHandler.removeCallbacks(mRestoreTime);
						mRestoreTime = null;
						// Clearing the restore count keeps a later restore from resuming a stale
						// value.
						mRestoreTimer = 0;
					}
					mTimingStop = true;
					// The animation can end after the fragment has left its activity, so the touch
					// listener is only re-registered while one is attached.
					if (getActivity() != null) {
						((RemotePreviewActivity) getActivity()).registerMyTouchListener(mTouchListener);
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
            // The layout is enabled and the hint hidden before start, so both are already in that
            // state when the ring begins.
            fragment_shoot_front_timing_layout.setEnabled(true);
            rl_timing_hint.setVisibility(View.GONE);
			mAutoAnimatorAlpha.setDuration(autoDuration);
			mAutoAnimatorAlpha.start();
			mTimingMillis = System.currentTimeMillis();
	}

	public void setScroll(float distance_right, float distance_left, float velocityX, int mini_width, int mini_speed) {
		// A right swipe takes precedence over a left one. Both need the distance and the absolute
		// speed above their minimums, and every bar whose flag is set scrolls together.
		if (distance_right > mini_width && Math.abs(velocityX) > mini_speed) {
			if (mIsBottomBar && mBottomScrollBar != null)
				mBottomScrollBar.onScroll(true);
			if (mIsVideoSecBar && mVideoSecondsSelectorView != null) {
				mVideoSecondsSelectorView.onScroll(true);
			}
			if (mIsPhotoSecBar && mPhotoSecondsSelectorView != null) {
				mPhotoSecondsSelectorView.onScroll(true);
			}
		}
		else if (distance_left > mini_width && Math.abs(velocityX) > mini_speed) {
			if (mIsBottomBar && mBottomScrollBar != null) {
				mBottomScrollBar.onScroll(false);
			}
			if (mIsVideoSecBar && mVideoSecondsSelectorView != null) {
				mVideoSecondsSelectorView.onScroll(false);
			}
			if (mIsPhotoSecBar && mPhotoSecondsSelectorView != null) {
				mPhotoSecondsSelectorView.onScroll(false);
			}
		}
	}
}
