package com.solvatix.xiaomocamera.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.brasario.rtsp.RemotePreviewActivity;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.config.AppConfig;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.util.sensor.ChangeOrientationHandler;
import com.solvatix.xiaomocamera.view.BottomSelectorView;
import com.solvatix.xiaomocamera.view.DonutProgress;
import com.solvatix.xiaomocamera.view.GetBottomSelectorCurrentIndexListener;
import com.solvatix.xiaomocamera.view.GetPhotoSecondsCurrentIndexListener;
import com.solvatix.xiaomocamera.view.GetVideoSecondsCurrentIndexListener;
import com.solvatix.xiaomocamera.view.PhotoSecondsSelectorView;
import com.solvatix.xiaomocamera.view.VideoSecondsSelectorView;

public class ShootFrontFragment extends Fragment implements View.OnClickListener,
        GetBottomSelectorCurrentIndexListener, GetPhotoSecondsCurrentIndexListener,
        GetVideoSecondsCurrentIndexListener,
        ChangeOrientationHandler.ChangeOrientationListener, Animator.AnimatorListener {

    ObjectAnimator mAnimatorAlpha;
    ObjectAnimator mAutoAnimatorAlpha;
    /**
     * Zero means the light is off; hideSeekBarLayout derives the icons' selected state from this.
     */
    private int mLightLevel = 0;
    /**
     * True while no video is recording. It is set false on the take button and back to true in
     * stopTakeVideo.
     */
    private boolean mVideoStop = true;
    private boolean mTimingStop = true;
    private BottomSelectorView mBottomScrollBar;
    private PhotoSecondsSelectorView mPhotoSecondsSelectorView;
    private VideoSecondsSelectorView mVideoSecondsSelectorView;
    private LottieAnimationView mSeriesAnimationView;
    private LottieAnimationView mSingleAnimationView;
    private RemotePreviewActivity.MyTouchListener mTouchListener;
    private ImageView mLightBtn;
    private ImageView mSingleLightBtn;
    private ImageView mSingleLightIIBtn;
    private ImageView mSmileBtn;
    private ImageView mMoreBtn;
    private RelativeLayout mVideoingLayout;
    private RelativeLayout fragment_shoot_front_timing_layout;
    private ImageView mBeautyBtn;
    private View mFirstMore;
    private DonutProgress fragment_shoot_front_timing_progress;//自动拍
    private DonutProgress mCircleBar;
    private ImageView mFlashBtn;
    private ImageView mThumbnailImg;
    private View mThumbnailLayout;
    private View mCover;
    private ImageView mMiddleTakeImg;
    private ImageView mCloseBtn;
    private LottieAnimationView mLottieAnimationView;
    private LottieAnimationView mLottieAnimation6SView;
    private RelativeLayout mVideoSecondsLayout;
    private ImageView mDelayImg;
    private LinearLayout mTopLayout;
    private View mSeekBarLayout;
    private ImageView mSeekBarLightIcon;
    private boolean mIsSeekBarShow = false;
    private boolean mIsSeries = false;//连拍
    private boolean mIsSingle = false;//单拍
    private boolean mIsVideo = false;
    private boolean mIsTiming = false;//自动拍
    private ImageView iv_close_gesture;
    private ImageView iv_hdr;
    /**
     * Active countdown in seconds: 0, 3 or 6, as set by setDelayImage.
     */
    private int mDelaySeconds;
    private int mPhotoSeconds;
    private int mVideoSeconds;
    private TakeBtnType mTakeBtnType;
    private long mVideoStartMillis;
    private long mTimingMillis;
    private int mSingleDelayType;
    private int mSeriseDelayType;
    private int mTimingDelayType;
    private int mVideoDelayType;
    private int mSeriseDelaySeconds;
    private int mSingleDelaySeconds;
    private int mTimingDelaySeconds;
    private int mVideoDelaySeconds;
    private boolean mShootingState;
    private TorchChangedThread mTorchChangedThread;
    /**
     * Both values are in seconds and are multiplied by 1000 when sent to the camera or the
     * animators.
     */
    private long mIntervalTime;
    private long mDurationTime;
    private boolean mIsTimingClick;
    private TextView tv_timer;
    private RelativeLayout rl_timer;
    private RelativeLayout rl_timing_hint;
    private boolean mIsTimerAnimationState;

    private Handler mHandler;
    private Runnable mSingeAnimRunnable;


    private void stopTakeVideo() {
        // A stop request within 3000 ms of mVideoStartMillis is dropped silently: the recording
        // keeps running, mVideoStop stays false and the touch listener is not re-registered.
        if (System.currentTimeMillis() - mVideoStartMillis < 3000L) {
            return;
        }
        mVideoStop = true;
        showVideoLayout();
        Log.e("*-*-*-", "showvideolayout2");
        MoSocketManager.getInstance().stopTakeVideo();
        Log.e("*-*-*-", "视频停止");
        if (getActivity() != null)
            ((RemotePreviewActivity) getActivity()).registerMyTouchListener(mTouchListener);
        if (mAnimatorAlpha != null) {
            mAnimatorAlpha.cancel();
        }
        mShootingState = false;
    }


    private void hideSeekBarLayout() {
        System.out.println("shoot front fragment hideSeekBarLayout lightlevel 3 = " + mLightLevel);
        if (mIsSeekBarShow) {
            mIsSeekBarShow = false;
            mSeekBarLayout.setVisibility(View.GONE);
            System.out.println("shoot front fragment hideSeekBarLayout lightlevel 2 = " + mLightLevel);
            // All four light icons show selected exactly when mLightLevel is nonzero.
            if (mLightLevel == 0) {
                mLightBtn.setSelected(false);
                mSingleLightBtn.setSelected(false);
                mSeekBarLightIcon.setSelected(false);
                mSingleLightIIBtn.setSelected(false);
            } else {
                mLightBtn.setSelected(true);
                mSingleLightBtn.setSelected(true);
                mSeekBarLightIcon.setSelected(true);
                mSingleLightIIBtn.setSelected(true);
            }
            mTopLayout.setVisibility(View.VISIBLE);
            // The second light button comes back only in video, series or timing mode.
            if (mIsVideo || mIsSeries || mIsTiming) {
                mSingleLightIIBtn.setVisibility(View.VISIBLE);
            }
            // The torch thread is told to exit 1 s after the bar hides, so mTorchChangedThread
            // must be non-null by then. The mIsSeekBarShow guard makes repeated calls no-ops.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTorchChangedThread.exit();
                }
            }, 1000);
        }
    }


    private void startRunnable() {
        // Only 3 and 6 have a countdown animation; any other nonzero value plays nothing. Capture
        // is still requested at once, because the delay is passed to the camera rather than waited
        // out here.
        if (mDelaySeconds != 0) {
            if (mDelaySeconds == 3) {
                mLottieAnimationView.setAnimation("seconds_3s_data.json");
                mLottieAnimationView.playAnimation();
            } else if (mDelaySeconds == 6) {
                mLottieAnimation6SView.setAnimation("seconds_6s_data.json");
                mLottieAnimation6SView.playAnimation();
            }
        }
        takePhotoOrVideo();
        System.out.println("delay seconds 2 = " + mDelaySeconds);
    }

    private void takePhotoOrVideo() {
        // mTakeBtnType must be set; a switch on a null enum throws NullPointerException.
        switch (mTakeBtnType) {
            case SINGLE:
                if (mIsSeekBarShow) {
                    hideSeekBarLayout();
                }
                ((RemotePreviewActivity) getActivity()).unRegisterMyTouchListener();
                // With zero delay the overlay animation starts together with the request. With a
                // delay nothing starts here.
                if (mDelaySeconds == 0) {
                    startSeriesAnimation();
                }
                MoSocketManager.getInstance().takePhoto(mDelaySeconds);
                System.out.println("setTakeBtnListener SINGLE");
                break;
            case CONTINUOUS:
                if (mIsSeekBarShow) {
                    hideSeekBarLayout();
                }
                System.out.println("setTakeBtnListener CONTINUOUS");
                setAllBtnEnableFalse();
                ((RemotePreviewActivity) getActivity()).unRegisterMyTouchListener();
                if (mDelaySeconds == 0) {
                    startSeriesAnimation();
                }
                MoSocketManager.getInstance().requestTakeImageSeries(mPhotoSeconds, mDelaySeconds, null);
                break;
            case VIDEO:
                if (mIsSeekBarShow) {
                    hideSeekBarLayout();
                }
                System.out.println("setTakeBtnListener VIDEO");
                // The touch listener is unregistered only while mVideoStop is true.
                // setTakeBtnListener clears it before calling here.
                if (mVideoStop) {
                    ((RemotePreviewActivity) getActivity()).unRegisterMyTouchListener();
                }
                // The camera is asked for 2 seconds more than selected; a 10 s choice requests 12
                // s. startVideoProgress adds the same 2000 ms, so the ring and the recording end
                // together.
                MoSocketManager.getInstance().takeVideo(mDelaySeconds, mVideoSeconds + 2);

                mFirstMore.setVisibility(View.GONE);
                mSmileBtn.setVisibility(View.GONE);
                mLightBtn.setVisibility(View.GONE);
                mSingleLightBtn.setVisibility(View.GONE);
                mSingleLightIIBtn.setVisibility(View.GONE);
                mFlashBtn.setVisibility(View.GONE);
                mMoreBtn.setVisibility(View.GONE);
                mThumbnailLayout.setVisibility(View.GONE);
                mThumbnailImg.setVisibility(View.GONE);
                mMiddleTakeImg.setVisibility(View.GONE);
                mDelayImg.setVisibility(View.GONE);
                mVideoSecondsLayout.setVisibility(View.GONE);
                fragment_shoot_front_timing_layout.setVisibility(View.GONE);
                mBottomScrollBar.setVisibility(View.INVISIBLE);
                mVideoingLayout.setVisibility(View.VISIBLE);
                mSeekBarLayout.setVisibility(View.GONE);
                mCloseBtn.setVisibility(View.GONE);
                iv_close_gesture.setVisibility(View.GONE);

                // With a delay the ring is neither shown nor started here; setTakeBtnListener has
                // already hidden it for mDelaySeconds > 0.
                if (mDelaySeconds == 0) {
                    mCircleBar.setVisibility(View.VISIBLE);
                    startVideoProgress();
                }
                break;
            case TIMINT:
                if (mIsSeekBarShow) {
                    hideSeekBarLayout();
                }
                System.out.println("setTakeBtnListener TIEING");
                if (mTimingStop) {
                    ((RemotePreviewActivity) getActivity()).unRegisterMyTouchListener();
                }
                Log.e("*-*-*-", mDurationTime + "dur=====inter=" + mIntervalTime);
                mFirstMore.setVisibility(View.GONE);
                mSmileBtn.setVisibility(View.GONE);
                mLightBtn.setVisibility(View.GONE);
                mSingleLightBtn.setVisibility(View.GONE);
                mSingleLightIIBtn.setVisibility(View.GONE);
                mFlashBtn.setVisibility(View.GONE);
                mMoreBtn.setVisibility(View.GONE);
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
                // As for video, the timing ring starts only when there is no countdown.
                if (mDelaySeconds == 0) {
                    fragment_shoot_front_timing_progress.setVisibility(View.VISIBLE);
                    Log.e("*-*-*-", "starttingming 1");
                    startTimingProgress();
                }
                break;
        }
    }

    private void startVideoProgress() {
        mCircleBar.setVisibility(View.VISIBLE);
        // Ring length in ms matches the length requested in takePhotoOrVideo; for mVideoSeconds =
        // 10 this is 12000 ms.
        setVideoAnimator("0", mVideoSeconds * 1000 + 2000);
    }

    private void startTimingProgress() {
        // State 2 (custom) shows the timer text and runs the ring for the exact duration. Other
        // states add 2000 ms to match what setTakeBtnListener sent; 45 s becomes 47000 ms.
        if (MoSettingManager.getInstance().getmTimingState() == 2) {
            rl_timer.setVisibility(View.VISIBLE);
            tv_timer.setVisibility(View.VISIBLE);
            countDownTimer();
            setTimingAnimator("0", mDurationTime * 1000L);
        } else {
            setTimingAnimator("0", mDurationTime * 1000L + 2000L);
        }
        // Records the start time after the ring animator is set up.
        mTimingMillis = System.currentTimeMillis();
    }

    private void setAllBtnEnableFalse() {
        Log.e("*-*-*-", "setallbtnenablefalse");
        if (mVideoStop && mIsVideo) {
            ((RemotePreviewActivity) getActivity()).unRegisterMyTouchListener();
        }
        if (mTimingStop && mIsTiming) {
            ((RemotePreviewActivity) getActivity()).unRegisterMyTouchListener();
        }
        mBeautyBtn.setEnabled(false);
        mSmileBtn.setEnabled(false);
        mLightBtn.setEnabled(false);
        mSingleLightBtn.setEnabled(false);
        mSingleLightIIBtn.setEnabled(false);
        mFlashBtn.setEnabled(false);
        mMoreBtn.setEnabled(false);
        mThumbnailImg.setEnabled(false);
        mThumbnailLayout.setEnabled(false);
        mMiddleTakeImg.setEnabled(false);
        iv_close_gesture.setEnabled(false);
        iv_hdr.setEnabled(false);
        mCloseBtn.setEnabled(false);
        // With zero delay mVideoingLayout keeps its enabled state. setAllBtnEnableTrue never
        // touches it.
        if (mDelaySeconds > 0) {
            mVideoingLayout.setEnabled(false);
        }
        mDelayImg.setEnabled(false);
        if (mBottomScrollBar != null) {
            mBottomScrollBar.setTextEnable(false);
        }
        if (mPhotoSecondsSelectorView != null) {
            mPhotoSecondsSelectorView.setTextEnable(false);
        }
        if (mVideoSecondsSelectorView != null) {
            mVideoSecondsSelectorView.setTextEnable(false);
        }

        // This is int arithmetic; a 3 s delay gives 8000 ms. The posted runnable only logs, and
        // buttons come back only through setAllBtnEnableTrue.
        long millis = (mDelaySeconds) * 1000 + 5000;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.out.println("shoot front fragment setAllBtnEnableFalse");
            }
        }, millis);

    }

    /**
     * Counterpart of setAllBtnEnableFalse. It also re-enables the timing layout that
     * setTakeBtnListener disables, and resets mIsTimerAnimationState.
     */
    public void setAllBtnEnableTrue() {
        System.out.println("shoot front fragment setAllBtnEnableTrue");
        Log.e("*-*-*-", "setAllBtnEnableTrue");
        mIsTimerAnimationState = false;
        mBeautyBtn.setEnabled(true);
        mSmileBtn.setEnabled(true);
        mLightBtn.setEnabled(true);
        mSingleLightBtn.setEnabled(true);
        mSingleLightIIBtn.setEnabled(true);
        mFlashBtn.setEnabled(true);
        mMoreBtn.setEnabled(true);
        mThumbnailImg.setEnabled(true);
        mThumbnailLayout.setEnabled(true);
        mMiddleTakeImg.setEnabled(true);
        mDelayImg.setEnabled(true);
        mCloseBtn.setEnabled(true);
        iv_hdr.setEnabled(true);
        iv_close_gesture.setEnabled(true);
        fragment_shoot_front_timing_layout.setEnabled(true);
        if (mBottomScrollBar != null) {
            mBottomScrollBar.setTextEnable(true);
        }
        if (mPhotoSecondsSelectorView != null) {
            mPhotoSecondsSelectorView.setTextEnable(true);
        }
        if (mVideoSecondsSelectorView != null) {
            mVideoSecondsSelectorView.setTextEnable(true);
        }
    }


    private void startSingleAnim() {
        mSingleAnimationView.setAlpha(1.0f);
        mCover.setAlpha(0.7f);
        mSingleAnimationView.setVisibility(View.VISIBLE);
        mSingleAnimationView.playAnimation();
    }


    private void startSeriesAnimation() {
        setVibrator();
        mCover.setAlpha(0.72f);
        mCover.setVisibility(View.VISIBLE);
        mSeriesAnimationView.setAlpha(1.0f);
        mSeriesAnimationView.setVisibility(View.VISIBLE);
        setShowAnimation(mCover);
        setShowAnimation(mSeriesAnimationView);
        // A separate animation asset is used outside China.
        if (AppConfig.isChina()) {
            mSeriesAnimationView.setAnimation("series_data.json");
        } else {
            mSeriesAnimationView.setAnimation("series_data_en.json");
        }
        mSeriesAnimationView.playAnimation();
        // The runnable fires after 10 s. Each call posts another one without removing earlier
        // posts.
        mHandler.postDelayed(mSingeAnimRunnable, 10 * 1000);
    }

    /**
     * Fades a view in over 150 ms. fillAfter keeps the final alpha after the animation ends, and
     * null views are ignored.
     */
    public void setShowAnimation(View view) {
        if (view != null) {
            AlphaAnimation mShowAnimation = new AlphaAnimation(0.0f, 1.0f);
            mShowAnimation.setDuration(150);
            mShowAnimation.setFillAfter(true);
            view.startAnimation(mShowAnimation);
        }
    }


    /**
     * A view animation does not change the view's real visibility. A view faded out this way stays
     * VISIBLE and still receives touches.
     */
    public void setClearAnimation(View view) {
        if (view != null) {
            AlphaAnimation mShowAnimation = new AlphaAnimation(1.0f, 0.0f);
            mShowAnimation.setDuration(150);
            mShowAnimation.setFillAfter(true);
            view.startAnimation(mShowAnimation);
        }
    }

    private void setTakeBtnListener() {
        TCAgentEvent("点击拍摄");
        switch (mTakeBtnType) {
            case VIDEO:
                // Flags are set before startRunnable because takePhotoOrVideo reads mVideoStop and
                // mTimingStop to decide whether to unregister the touch listener.
                mShootingState = true;
                System.out.println("setTakeBtnListener VIDEO");
                mVideoStop = false;
                if (mAnimatorAlpha != null) {
                    mAnimatorAlpha.cancel();
                }
                // A delayed video keeps the ring hidden until the countdown ends.
                if (mDelaySeconds > 0) {
                    mCircleBar.setVisibility(View.GONE);
                }
                startRunnable();
                break;
            case TIMINT:
                mShootingState = true;
                System.out.println("setTakeBtnListener Timint");
                if (MoSettingManager.getInstance().getmSupportAutoTakePhoto() == 1) {
                    mIsTimingClick = true;
                    mTimingStop = false;
                    if (mAutoAnimatorAlpha != null) {
                        mAutoAnimatorAlpha.cancel();
                    }
                    if (mDelaySeconds > 0) {
                        fragment_shoot_front_timing_progress.setVisibility(View.GONE);
                    }
                    rl_timing_hint.setVisibility(View.GONE);
                    fragment_shoot_front_timing_layout.setEnabled(false);


                    // Timing state 0 takes 9 shots and state 1 takes 16, with duration = interval
                    // × count. State 2 uses the custom duration as given. With a 5 s interval in
                    // state 0: duration 45 s, sent as 47000 ms total and 5000 ms interval.
                    if (MoSettingManager.getInstance().getmTimingState() == 0) {
                        mIntervalTime = MoSettingManager.getInstance().getmContinuous9InterTime();
                        mDurationTime = mIntervalTime * 9L;
                        MoSocketManager.getInstance().setAutoTakePhotoState(1, mDurationTime * 1000L + 2000L, mIntervalTime * 1000L, mDelaySeconds);

                    } else if (MoSettingManager.getInstance().getmTimingState() == 1) {
                        mIntervalTime = MoSettingManager.getInstance().getmContinuous16InterTime();
                        mDurationTime = mIntervalTime * 16L;
                        MoSocketManager.getInstance().setAutoTakePhotoState(1, mDurationTime * 1000L + 2000L, mIntervalTime * 1000L, mDelaySeconds);

                    } else if (MoSettingManager.getInstance().getmTimingState() == 2) {
                        mIntervalTime = MoSettingManager.getInstance().getmCustomInterTime();
                        mDurationTime = MoSettingManager.getInstance().getmCustomDurTime();
                        // Custom timing gets no extra 2000 ms. startTimingProgress skips it for
                        // state 2 as well, so the ring and the camera stay in step.
                        MoSocketManager.getInstance().setAutoTakePhotoState(1, mDurationTime * 1000L, mIntervalTime * 1000L, mDelaySeconds);
                    }
                    startRunnable();
                } else {
                    // camera does not support auto shooting: ask for a firmware update
                    showUpdataAlert();
                }
                break;
            case SINGLE:
                System.out.println("setTakeBtnListener SINGLE");
                startRunnable();
                break;
            case CONTINUOUS:
                startRunnable();
                System.out.println("setTakeBtnListener CONTINUOUS");
                break;
        }
        // This runs for every type, including when auto shooting is unsupported and only the
        // update alert was shown.
        setAllBtnEnableFalse();
    }

    /**
     * Cycles the active mode's countdown 0 → 3 → 6 → 0 seconds. Each mode keeps its own type and
     * seconds, while mDelaySeconds holds the one in use. Only the first true mode flag is handled.
     * With no flag set, or a type outside 0–2, nothing changes but the event is still sent.
     */
    private void setDelayImage() {
        if (mIsSingle) {
            if (mSingleDelayType == 0) {
                mDelayImg.setBackgroundResource(R.drawable.shoot_icon_countdown3_selector);
                mSingleDelayType = 1;
                mSingleDelaySeconds = 3;
                mDelaySeconds = 3;
            } else if (mSingleDelayType == 1) {
                mDelayImg.setBackgroundResource(R.drawable.shoot_icon_countdown6_selector);
                mSingleDelayType = 2;
                mSingleDelaySeconds = 6;
                mDelaySeconds = 6;
            } else if (mSingleDelayType == 2) {
                mDelayImg.setBackgroundResource(R.drawable.shoot_icon_countdown_selector);
                mSingleDelayType = 0;
                mSingleDelaySeconds = 0;
                mDelaySeconds = 0;
            }
        } else if (mIsSeries) {
            if (mSeriseDelayType == 0) {
                mDelayImg.setBackgroundResource(R.drawable.shoot_icon_countdown3_selector);
                mSeriseDelayType = 1;
                mSeriseDelaySeconds = 3;
                mDelaySeconds = 3;
            } else if (mSeriseDelayType == 1) {
                mDelayImg.setBackgroundResource(R.drawable.shoot_icon_countdown6_selector);
                mSeriseDelayType = 2;
                mSeriseDelaySeconds = 6;
                mDelaySeconds = 6;
            } else if (mSeriseDelayType == 2) {
                mDelayImg.setBackgroundResource(R.drawable.shoot_icon_countdown_selector);
                mSeriseDelayType = 0;
                mSeriseDelaySeconds = 0;
                mDelaySeconds = 0;
            }
        } else if (mIsVideo) {
            if (mVideoDelayType == 0) {
                mDelayImg.setBackgroundResource(R.drawable.shoot_icon_countdown3_selector);
                mVideoDelayType = 1;
                mVideoDelaySeconds = 3;
                mDelaySeconds = 3;
            } else if (mVideoDelayType == 1) {
                mDelayImg.setBackgroundResource(R.drawable.shoot_icon_countdown6_selector);
                mVideoDelayType = 2;
                mVideoDelaySeconds = 6;
                mDelaySeconds = 6;
            } else if (mVideoDelayType == 2) {
                mDelayImg.setBackgroundResource(R.drawable.shoot_icon_countdown_selector);
                mVideoDelayType = 0;
                mVideoDelaySeconds = 0;
                mDelaySeconds = 0;
            }
        } else if (mIsTiming) {
            if (mTimingDelayType == 0) {
                mDelayImg.setBackgroundResource(R.drawable.shoot_icon_countdown3_selector);
                mTimingDelayType = 1;
                mDelaySeconds = 3;
                mTimingDelaySeconds = 3;
            } else if (mTimingDelayType == 1) {
                mDelayImg.setBackgroundResource(R.drawable.shoot_icon_countdown6_selector);
                mTimingDelayType = 2;
                mDelaySeconds = 6;
                mTimingDelaySeconds = 6;
            } else if (mTimingDelayType == 2) {
                mDelayImg.setBackgroundResource(R.drawable.shoot_icon_countdown_selector);
                mTimingDelayType = 0;
                mDelaySeconds = 0;
                mTimingDelaySeconds = 0;
            }
        }
        TCAgentEvent("切换【倒计时】时长");
        System.out.println("delay seconds = " + mDelaySeconds);
    }

}
