package com.solvatix.xiaomocamera.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.brasario.rtsp.RTSPManager;
import com.brasario.rtsp.RemotePreviewActivity;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.data.MoImage;
import com.solvatix.xiaomocamera.model.data.MoVideo;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.util.LogUtils;
import com.solvatix.xiaomocamera.util.sensor.ChangeOrientationHandler;
import com.solvatix.xiaomocamera.view.BottomSelectorView;
import com.solvatix.xiaomocamera.view.GetBottomSelectorCurrentIndexListener;
import com.solvatix.xiaomocamera.view.GetPhotoSecondsCurrentIndexListener;
import com.solvatix.xiaomocamera.view.GetVideoSecondsCurrentIndexListener;
import com.solvatix.xiaomocamera.view.VideoSecondsSelectorView;
import com.solvatix.xiaomocamera.zzcode.utils.image.ShowNetImg;
import com.squareup.picasso.Callback;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class ShootFrontFragment extends Fragment implements View.OnClickListener,
        GetBottomSelectorCurrentIndexListener,
        GetPhotoSecondsCurrentIndexListener, GetVideoSecondsCurrentIndexListener,
        ChangeOrientationHandler.ChangeOrientationListener, Animator.AnimatorListener {

    /**
     * getClass() makes the tag follow the runtime class name.
     */
    private String TAG = getClass().getName().toString();

    private LottieAnimationView mSeriesAnimationView;
    private LottieAnimationView mSingleAnimationView;


    private ImageView mThumbnailImg;
    private View mThumbnailLayout;
    private ImageView mMiddleTakeImg;
    private ImageView mDelayImg;
    private View mNineLineLayout;
    private LottieAnimationView mLottieAnimationView;

    private RelativeLayout mVideoingLayout;
    private ImageView mCloseBtn;
    private ImageView iv_close_gesture;

    private View mSeekBarLayout;

    private boolean mIsUpdataState = true;

    private VideoSecondsSelectorView mVideoSecondsSelectorView;
    private RelativeLayout mVideoSecondsLayout;
    private View mFirstMore;
    private ImageView mSmileBtn;
    private ImageView mFlashBtn;
    private ImageView mMoreBtn;
    private ImageView mLightBtn;
    private ImageView mSingleLightBtn;
    private ImageView mSingleLightIIBtn;

    ObjectAnimator mAnimatorAlpha;
    ObjectAnimator mAutoAnimatorAlpha;
    Runnable mCountDownTimer;
    Runnable mRestoreTime;
    private View mCover;
    private View mFocusLayout;
    private int mDelaySeconds;
    private int mPhotoSeconds;
    RelativeLayout rl_preview_loading_failure;
    TextView tv_reboot_app;

    private boolean mVideoStop = true;
    private boolean mTimingStop = true;
    private boolean mIsSeries = false;
    private boolean mIsSingle = false;
    private boolean mIsVideo = false;
    private boolean mNoImages = false;
    private BottomSelectorView mBottomScrollBar;
    /**
     * Kept apart from the small codes 1–3 that mHandler also handles.
     */
    private final int MESSAGE_STOP_LOADING = 1001;
    private boolean fillLightState = true;
    private boolean testAutoTakePhotoEnable = false;
    private long mDurationTimer;
    private long mRestoreTimer;
    /**
     * Default duration used to reset the timed-shot counter: 27 + 1 = 28.
     */
    private long mDurationTime = 27;
    private boolean mIsTimingClick = false;
    private boolean gestureState = false;
    private boolean mFairState = false;
    private int intentMo = 0;
    private boolean mIsTimerAnimationState = false;
    private int mModePoistion = 2;
    private boolean previewDisplay = true;
    private Runnable mStopPreviewLoadingTimer = null;
    private int mAgainCount = 0;
    private int mExitState = 0;

    private int mClickService = 0;

    /**
     * This Handler is created without a Looper, so it binds to the thread that constructs the
     * fragment. All runnables posted below run on that same thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String url = (String) msg.obj;
                    mThumbnailImg.setVisibility(View.VISIBLE);
                    Log.e("String call image", "image url=" + url);
                    ShowNetImg.showUrl(getActivity(), url, mThumbnailImg, mImageLoadListener.get());
                    break;
                case 2:
                    mThumbnailLayout.setBackgroundResource(R.mipmap.shoot_icon_album_def);
                    break;
                case 3:
                    mNoImages = true;
                    mThumbnailImg.setVisibility(View.GONE);
                    mThumbnailLayout.setBackgroundResource(R.mipmap.shoot_icon_album_def);
                    break;
                // The failure overlay is shown only while the socket is still connected. When it
                // is not, this message only logs. The reboot hint stays hidden on the first
                // attempt (mAgainCount == 0).
                case MESSAGE_STOP_LOADING:
                    Log.e("*-*-*-*-", "againcount--" + mAgainCount);
                    boolean connectComplete = RTSPManager.getInstance().isRTSPConnectCompleted();
                    boolean rtspRunning = RTSPManager.getInstance().isRTSPRunning();
                    boolean socketConnected = MoSocketManager.getInstance().isConnected();
                    System.out.println("------exce-----287------isConnected = " + socketConnected + "------isRTSPConnectCompleted = " + connectComplete + "----isRTSPRunning = " + rtspRunning);
                    LogUtils.v(TAG, getActivity().getResources().getString(R.string.logtext) + "------exce-----293------isConnected = " + socketConnected + "------isRTSPConnectCompleted = " + connectComplete + "----isRTSPRunning = " + rtspRunning);
                    if (socketConnected) {
                        previewLoadingHide();
                        // 显示预览错误alert，让用户重启app,注意此时不允许滑动屏幕，让用户只能点击alert
                        rl_preview_loading_failure.setVisibility(View.VISIBLE);
                        // Sliding is blocked so the overlay can only be left through its own
                        // buttons.
                        setNotSlide();
                        if (mAgainCount == 0) {
                            tv_reboot_app.setVisibility(View.GONE);
                        } else {
                            tv_reboot_app.setVisibility(View.VISIBLE);
                        }
                    } else {
                        LogUtils.v(TAG, getActivity().getResources().getString(R.string.logtext) + "-----312------isConnected = " + socketConnected + "------isRTSPConnectCompleted = " + connectComplete + "----isRTSPRunning = " + rtspRunning);
                    }
                    break;
            }
        }
    };
    /**
     * ThreadLocal gives each calling thread its own Callback. Loads started from the handler
     * thread therefore share one instance. Success only logs, and errors are ignored, so the
     * thumbnail keeps whatever it showed before.
     */
    private final ThreadLocal<Callback> mImageLoadListener = new ThreadLocal<Callback>() {
        @Override
        protected Callback initialValue() {
            return new Callback() {
                @Override
                public void onSuccess() {
                    if (mThumbnailLayout != null) {
                        System.out.println(getClass().getPackage().getName() + ".ShootFrontFragment.load thumbnail success");
                    }
                }

                @Override
                public void onError(Exception e) {

                }
            };
        }
    };

    /**
     * One receiver serves every camera event and dispatches on the action string. Branches that
     * end a capture re-enable the buttons and re-register the touch listener. Branches that start
     * one disable both.
     */
    private BroadcastReceiver mNineLineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("notify_nine_line")) {
                boolean currentStress = intent.getBooleanExtra("is_show_line", false);
                if (currentStress) {
                    mNineLineLayout.setVisibility(View.VISIBLE);
                } else {
                    mNineLineLayout.setVisibility(View.GONE);
                }
            } else if (action.equals("take_photo_result")) {
                mNoImages = false;
                setAllBtnEnableTrue();
                Log.e("systeminfo", "setallbtntrue--4");
                if (getActivity() != null) {
                    ((RemotePreviewActivity) getActivity()).registerMyTouchListener(mTouchListener);
                }
                setClearAnimation(mCover);
                setClearAnimation(mSingleAnimationView);
                mSingleAnimationView.cancelAnimation();
                mSingleAnimationView.setVisibility(View.GONE);
                mCover.setVisibility(View.GONE);
                final String imageObj = intent.getStringExtra("image");
                System.out.println("mNineLineReceiver imageObj = " + imageObj);
                try {
                    // If the JSON fails to parse, the buttons are already re-enabled and only the
                    // thumbnail update is skipped.
                    MoImage image = MoImage.parse(new JSONObject(imageObj));
                    // 更新相册图片
                    mThumbnailImg.setVisibility(View.VISIBLE);
                    LogUtils.i("TAKEPHOTOTIME", "end time " + System.currentTimeMillis());
                    Log.e("string call image", "1--url=" + image.getmThumbnailFileUri());
                    ShowNetImg.showUrl(getActivity(), image.getmThumbnailFileUri(), mThumbnailImg, mImageLoadListener.get());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (action.equals("take_image_series_result")) {
                // Cancel the pending 12 s fallback first, so the buttons are not re-enabled in the
                // middle of a series. The result is then applied after 12000 ms when mPhotoSeconds
                // is 3, and after 2000 ms for any other value.
                mHandler.removeCallbacks(setAllbtnTrueRunnable);
                mNoImages = false;
                final String imageObj = intent.getStringExtra("image_series");
                if (mPhotoSeconds == 3) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetSeriesResult(imageObj);
                        }
                    }, 12000);
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetSeriesResult(imageObj);
                        }
                    }, 2000);
                }
                System.out.println("mNineLineReceiver take_image_series");


            } else if (action.equals("take_video_result")) {
                // The camera is told to stop right away, but the UI is restored only after 2000
                // ms. The delayed runnable reads the "video" extra from the captured intent only
                // when it runs.
                stopTakeVideo();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mNoImages = false;
                        setAllBtnEnableTrue();
                        Log.e("systeminfo", "setallbtntrue--5");
                        if (getActivity() != null) {
                            ((RemotePreviewActivity) getActivity()).registerMyTouchListener(mTouchListener);
                        }
                        System.out.println("mNineLineReceiver take_video_stop");
                        setClearAnimation(mCover);
                        setClearAnimation(mSingleAnimationView);
                        mSingleAnimationView.cancelAnimation();
                        mSingleAnimationView.setVisibility(View.GONE);
                        mCover.setVisibility(View.GONE);
                        final String videoObj = intent.getStringExtra("video");
                        try {
                            MoVideo video = MoVideo.parse(new JSONObject(videoObj));
                            // 更新相册图片
                            mThumbnailImg.setVisibility(View.VISIBLE);
                            Log.e("string call image", "2--url=" + video.getmThumbnailFileUri());
                            ShowNetImg.showUrl(getActivity(), video.getmThumbnailFileUri(), mThumbnailImg, mImageLoadListener.get());
                            // 如果是打开了手势拍照开关，录像过后马上进行表情检测
                            if (MoSettingManager.getInstance().getmAutoPhotoState() == 1) {
                                MoSocketManager.getInstance().requestExpressionStart(null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
            } else if (action.equals("in_process")) {
                // A new capture cancels the pending series-hide runnable and clears the series
                // animation at once, so two animations never overlap on the cover.
                if (mIsSeries || mIsSingle) {
                    if (mSingeAnimRunnable != null) {
                        mHandler.removeCallbacks(mSingeAnimRunnable);
                    }
                    setClearAnimation(mCover);
                    setClearAnimation(mSeriesAnimationView);
                    mSeriesAnimationView.cancelAnimation();
                    mSeriesAnimationView.setVisibility(View.GONE);
                }
                // Remove any pending fallback before posting a new one at the end of this branch,
                // so only one 12 s re-enable is ever queued from here.
                mHandler.removeCallbacks(setAllbtnTrueRunnable);
                setAllBtnEnableFalse();
                setShowAnimation(mCover);
                setShowAnimation(mSingleAnimationView);
                mCover.setVisibility(View.VISIBLE);
                startSingleAnim();
                mHandler.postDelayed(setAllbtnTrueRunnable, 12000);
                System.out.println("ShootFragmentFragment in_process startSingleAnim");
            } else if (action.equals("first_thumbnail")) {
                final String url = intent.getStringExtra("thumbnail_url");
                System.out.println("string call url = " + url);
                // A null or empty URL is ignored, so the current thumbnail is kept.
                if (!TextUtils.isEmpty(url)) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = url;
                    mHandler.sendMessage(message);
                }
            } else if (action.equals("count_down_3s")) {
                mHandler.removeCallbacks(setAllbtnTrueRunnable);
                setAllBtnEnableFalse();
                ((RemotePreviewActivity) getActivity()).unRegisterMyTouchListener();
                if (mLottieAnimationView != null) {
                    mLottieAnimationView.setAnimation("seconds_3s_data.json");
                    mLottieAnimationView.playAnimation();
                }
            } else if (action.equals("gesture_take_video")) {
                // Forces video mode: the flags are set exclusive, the first duration and the
                // fourth bottom item are selected, and every other control is hidden. This is
                // skipped until mBottomScrollBar exists.
                mHandler.removeCallbacks(setAllbtnTrueRunnable);
                mIsVideo = true;
                mIsSeries = false;
                mIsSingle = false;
                if (mBottomScrollBar != null) {
                    ((RemotePreviewActivity) getActivity()).unRegisterMyTouchListener();
                    mVideoSecondsSelectorView.onClick(mVideoSecondsSelectorView.mText0);
                    mBottomScrollBar.onClick(mBottomScrollBar.mText3);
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
                    mVideoingLayout.setVisibility(View.VISIBLE);
                    mSeekBarLayout.setVisibility(View.GONE);
                    mCloseBtn.setVisibility(View.GONE);
                    iv_close_gesture.setVisibility(View.GONE);
                    // The gesture path always uses the 3 s countdown, whatever delay was chosen
                    // before.
                    mDelaySeconds = 3;
                    if (mLottieAnimationView != null) {
                        mLottieAnimationView.setAnimation("seconds_3s_data.json");
                        mLottieAnimationView.playAnimation();
                    }
                }
            } else if (action.equals("smile_detection")) {
                Log.e("*-*-*-", "smile detection 所有按钮关闭");
                mHandler.removeCallbacks(setAllbtnTrueRunnable);
                setAllBtnEnableFalse();
            } else if (action.equals("delete_image_success")) {
                MoSocketManager.getInstance().requestFirstThumbnail();
            } else if (action.equals("reset_thumbnail")) {
                mHandler.sendEmptyMessage(3);
            } else if (action.equals("camera_error")) {
                if (mMiddleTakeImg != null) {
                    mMiddleTakeImg.setEnabled(false);
                }
            } else if (action.equals("storage_low")) {
                if (mMiddleTakeImg != null) {
                    mMiddleTakeImg.setEnabled(false);
                }
            } else if (action.equals("auto_take_photo_count")) {
                // A missing extra reads as 0, so any value other than 1 is treated as a tick and
                // only vibrates.
                int currentStress = intent.getIntExtra("is_stop", 0);
                if (currentStress == 1) {
                    mTimingStop = true;
                    Log.e("systeminfo", "停止了定时拍 stop=1");
                    mIsTimingClick = false;
                    showTimingLayout();
                    mHandler.removeCallbacks(mCountDownTimer);
                    mCountDownTimer = null;
                    // Sets the counter one past the duration (27 + 1 = 28 with the default
                    // mDurationTime). Runs together with removing and nulling the countdown and
                    // restore runnables.
                    mDurationTimer = mDurationTime + 1;
                    if (mRestoreTime != null) {
                        mHandler.removeCallbacks(mRestoreTime);
                        mRestoreTime = null;
                        mRestoreTimer = 0;
                    }
                    if (getActivity() != null) {
                        ((RemotePreviewActivity) getActivity()).registerMyTouchListener(mTouchListener);
                    }
                    if (mAutoAnimatorAlpha != null) {
                        mAutoAnimatorAlpha.cancel();
                    }
                    mShootingState = false;
                } else {
                    setVibrator();
                }
            } else if (action.equals("need_format_sd_card")) {
                showFormatSDCardAlert();
            } else if (action.equals("camera_to_background")) {
                showBackgroundAlert();
            } else if (action.equals("closegesture")) {
                iv_close_gesture.setBackgroundResource(R.mipmap.shoot_icon_gesture2_off);
                // 0 turns off both the palm/fist and the victory gesture.
                MoSocketManager.getInstance().setGesturePalmFistEnable(0);
                MoSocketManager.getInstance().setGestureVictoryEnable(0);
            } else if (action.equals("system_info")) {
                Log.e("*-*-*-", "新的信息过来了--+state" + mIsUpdataState);
                setUpdataState();
            } else if (action.equals("camera_do_not_take_continuous")) {
                setAllBtnEnableTrue();
                if (getActivity() != null) {
                    ((RemotePreviewActivity) getActivity()).registerMyTouchListener(mTouchListener);
                }
                showContinuousLayout();
            } else if (action.equals("camera_do_not_auto_take_photo")) {
                Log.e("*-*-*-", "不能定时拍 -- action==" + action);
                mTimingStop = true;
                mIsTimingClick = false;
                setAllBtnEnableTrue();
                if (getActivity() != null) {
                    ((RemotePreviewActivity) getActivity()).registerMyTouchListener(mTouchListener);
                }
                showTimingLayout();
                mHandler.removeCallbacks(mCountDownTimer);
                mCountDownTimer = null;
                mDurationTimer = mDurationTime + 1;
                if (mRestoreTime != null) {
                    mHandler.removeCallbacks(mRestoreTime);
                    mRestoreTime = null;
                    mRestoreTimer = 0;
                }
                if (mAutoAnimatorAlpha != null) {
                    mAutoAnimatorAlpha.cancel();
                }
                mShootingState = false;
            } else if (action.equals("camera_do_not_take_video")) {
                Log.e("*-*-*-", "不能录视频 -- action==" + action);
                setAllBtnEnableTrue();
                if (getActivity() != null) {
                    ((RemotePreviewActivity) getActivity()).registerMyTouchListener(mTouchListener);
                }
                showVideoLayout();
                mVideoStop = true;
                if (mAnimatorAlpha != null) {
                    mAnimatorAlpha.cancel();
                }
                mShootingState = false;
            }
        }
    };
    private boolean mIsGestureOn = false;
    private boolean mNeedFocus = true;

    private String mFlashState = "";
    private boolean mIsClickFlashImg = false;
    private long mIntervalTime = 3;
    /**
     * java.util.Timer starts its worker thread when constructed, so each fragment instance owns
     * one from creation.
     */
    private Timer cancelTimer = new Timer();
    private boolean mIsBottomBar = false;
    private boolean mIsVideoSecBar = false;
    private boolean mIsPhotoSecBar = false;
    private long mLastFlingTime = 0;

    private boolean mShootingState;
    /**
     * Fallback posted 12000 ms after a capture starts, in case no result event arrives. It sets
     * alpha to 0 directly, not through an animation, so the cover disappears at once.
     */
    private Runnable setAllbtnTrueRunnable = new Runnable() {
        @Override
        public void run() {
            System.out.println("string callback Shoot front fragment setAllbtnTrueRunnable aaaaaaa");
            setAllBtnEnableTrue();
            Log.e("systeminfo", "setallbtntrue--6");
            // The listener may not be set yet, so registration is skipped until it is.
            if (getActivity() != null && mTouchListener != null) {
                ((RemotePreviewActivity) getActivity()).registerMyTouchListener(mTouchListener);
            }
            mSingleAnimationView.setAlpha(0f);
            mCover.setAlpha(0f);
            mSingleAnimationView.cancelAnimation();
            mSingleAnimationView.setVisibility(View.GONE);
            mCover.setVisibility(View.GONE);

        }
    };
    /**
     * Hides the series animation. It is removed from the handler whenever a new capture begins.
     */
    private Runnable mSingeAnimRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSeriesAnimationView != null) {
                System.out.println("ShootFrontFragment mSingeAnimRunnable aaaaaaaaaa");
                mSeriesAnimationView.cancelAnimation();
                mSeriesAnimationView.setAlpha(0f);
                mSeriesAnimationView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Also stops the exposure thread, so mExposureChangedThread must be assigned before this is
     * posted.
     */
    private Runnable mDismissFocusRunnable = new Runnable() {
        @Override
        public void run() {
            mFocusLayout.setVisibility(View.GONE);
            mExposureChangedThread.exit();
        }
    };
    private RemotePreviewActivity.MyTouchListener mTouchListener;

    public ShootFrontFragment() {
    }

    /**
     * 线程:用于做曝光
     */
    private ExposureChangedThread mExposureChangedThread;
}
