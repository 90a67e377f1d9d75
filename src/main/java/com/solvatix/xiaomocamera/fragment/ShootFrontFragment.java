/*
 * Runs the shooting controls drawn over a remote camera preview. The user picks one of four modes:
 * timed, burst, single photo or video. Button taps become commands sent to the camera through
 * MoSocketManager, and camera events that arrive as broadcasts are reflected back into the
 * controls. onActivityCreated binds the views, registers the broadcast receiver and then registers
 * one touch listener with the hosting RemotePreviewActivity, which forwards raw touches that are
 * routed to the light seek bar, the selector bars or a gesture detector for focus taps and flings.
 * While a shot is in progress the touch listener is unregistered and the buttons are disabled; a
 * result broadcast, the end of an animation or a delayed restore runnable gives them back. Most
 * state lives in fields that are changed on mHandler's thread, while two worker threads poll the
 * torch level and the exposure value every 500 ms and send any change.
 */
package com.solvatix.xiaomocamera.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.view.GestureDetectorCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.brasario.rtsp.RemotePreviewActivity;
import com.solvatix.xiaomocamera.activity.custom.PreviewLoadingDialog;
import com.solvatix.xiaomocamera.activity.custom.SelectDurationDialog;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.util.sensor.ChangeOrientationHandler;
import com.solvatix.xiaomocamera.util.sensor.OrientationSensorListener;
import com.solvatix.xiaomocamera.util.sensor.ScreenOrientationType;
import com.solvatix.xiaomocamera.view.BottomSelectorView;
import com.solvatix.xiaomocamera.view.DonutProgress;
import com.solvatix.xiaomocamera.view.FaceView;
import com.solvatix.xiaomocamera.view.GetBottomSelectorCurrentIndexListener;
import com.solvatix.xiaomocamera.view.GetPhotoSecondsCurrentIndexListener;
import com.solvatix.xiaomocamera.view.GetVideoSecondsCurrentIndexListener;
import com.solvatix.xiaomocamera.view.PhotoSecondsSelectorView;
import com.solvatix.xiaomocamera.view.VerticalSeekBar;
import com.solvatix.xiaomocamera.view.VideoSecondsSelectorView;

import java.util.Calendar;
import java.util.Timer;
import android.widget.CompoundButton;
import android.view.animation.LinearInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.WindowManager;
import android.view.ViewTreeObserver;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.GestureDetector;
import android.util.Log;
import android.util.DisplayMetrics;
import android.text.TextUtils;
import android.support.v7.app.AlertDialog;
import android.support.annotation.Nullable;
import android.os.Vibrator;
import android.os.Message;
import android.os.Bundle;
import android.net.Uri;
import android.media.AudioManager;
import android.graphics.Rect;
import android.content.IntentFilter;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.Context;
import android.app.Activity;
import com.squareup.picasso.Callback;
import com.solvatix.xiaomocamera.zzcode.utils.image.ShowNetImg;
import com.solvatix.xiaomocamera.zzcode.ui.phtolistv.PhotoListActivity;
import com.solvatix.xiaomocamera.wifi.MoWifiManager;
import com.solvatix.xiaomocamera.view.Util;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.util.PreferenceUtil;
import com.solvatix.xiaomocamera.util.MoFileUtil;
import com.solvatix.xiaomocamera.util.LogUtils;
import com.solvatix.xiaomocamera.statistics.StatisticsHelper;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;
import com.solvatix.xiaomocamera.model.data.MoVideo;
import com.solvatix.xiaomocamera.model.data.MoImageSeries;
import com.solvatix.xiaomocamera.model.data.MoImage;
import com.solvatix.xiaomocamera.config.AppConfig;
import com.solvatix.xiaomocamera.application.activity.MoreActivity;
import com.solvatix.xiaomocamera.activity.custom.CustomEdittextDialog;
import com.solvatix.xiaomocamera.activity.MoMainActivity;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.AppContext;
import com.brasario.rtsp.RTSPManager;
import org.json.JSONObject;
import org.json.JSONException;
import java.util.TimerTask;

/**
 * Camera front-panel fragment. It acts as its own listener for clicks, the bottom selector, the
 * photo and video timer pickers, orientation changes and animator events.
 *
 * Front shooting screen. It wires the controls, keeps timing, fill-light and gesture settings in
 * MoSettingManager, and sends gesture settings through MoSocketManager.
 *
 * Control layer drawn over the remote preview. It routes the preview activity's touches, handles
 * button clicks and reacts to orientation changes and animator events.
 *
 * Camera preview controls for shooting. Mode switches, tap-to-focus with exposure forwarding, and
 * button rotation that follows the device orientation.
 */
public class ShootFrontFragment extends Fragment implements View.OnClickListener
        ,GetBottomSelectorCurrentIndexListener,GetPhotoSecondsCurrentIndexListener,
        GetVideoSecondsCurrentIndexListener,ChangeOrientationHandler.ChangeOrientationListener,
        Animator.AnimatorListener{

    /**
     * Selects what the shutter does in setTakeBtnListener and takePhotoOrVideo; each show*Layout
     * method sets it when its mode is chosen, and TIMINT is the timed-shooting mode.
     */
    private enum TakeBtnType {
        SINGLE,
        CONTINUOUS,
        VIDEO,
        TIMINT
    }

    /**
     * Uses the runtime class, so a subclass logs under its own name.
     *
     * getClass() makes the tag follow the runtime class name.
     */
    private String TAG = getClass().getName().toString();

    /**
     * The value 11 is the same as the literal request code that onActivityResult checks before
     * asking the camera for preview again; the photo list itself is started with 1003.
     */
    private static final int REQUEST_CODE_PHOTO_LIST = 11;
    /**
     * The value 12 is the same as the literal used when MoreActivity is started from the more
     * button and checked in onActivityResult.
     */
    private static final int REQUEST_CODE_MORE = 12;

    private View mRootView;
    private View mContentView;

    private DonutProgress mCircleBar;
    private ImageView mThumbnailImg;
    private ImageView mSingleLightBtn;
    private ImageView mSingleLightIIBtn;
    private ImageView mMiddleTakeImg;
    private ImageView mDelayImg;
    private ImageView mFlashBtn;
    private ImageView mBeautyBtn;
    private ImageView mCloseBtn;
    private ImageView mSmileBtn;
    private ImageView mMoreBtn;
    private ImageView mLightBtn;
    private ImageView mSeekBarLightIcon;
    private View mCover;
    private View mNineLineLayout;
    private View mTakeLayout;
    private View mSeekBarLayout;
    private View mThumbnailLayout;
    private View mFocusLayout;
    private View mTestAutoTypeLayout;
    private RelativeLayout mVideoingLayout;
    private LinearLayout mTopLayout;
    private LinearLayout ll_hdr;
    private View mTestGestureLayout;
    private View mTestCustomScreenTimeOutLayout;
    private View mTestFaceBeautyLayout;
    private ImageView iv_hdr;
    private LinearLayout ll_close_gesture;
    private ImageView iv_close_gesture;
    private Button mTestGestureEnableBtn;
    private View mTestExposureLayout;
    private SeekBar mFaceBeautySmoothSeekbar;
    private SeekBar mFaceBeautyWhitenSeekbar;
    private SeekBar mLightSeekBar;
    private RadioButton mTestAutoType1,mTestAutoType2;
    private TextView mTestCountText;
    private CheckBox mTestHDRCheck;
    private FaceView mFaceView;
    private VerticalSeekBar mVerticalSeekBar;
    private View mFirstMore;
    private BottomSelectorView mBottomScrollBar;

    private LottieAnimationView mLottieAnimationView;
    private LottieAnimationView mLottieAnimation6SView;
    private LottieAnimationView mLottieAnimation10SView;
    private LottieAnimationView mSeriesAnimationView;
    private LottieAnimationView mSingleAnimationView;

    private TextView tv_duration, tv_iknow;

    private LinearLayout ll_previewLoading;
    RelativeLayout rl_preview_loading_failure;
    RelativeLayout rl_hdr_hint;
    TextView tv_reboot_app;
    TextView tv_tel_service;
    //定时拍摄
    /**
     * timer
     */
    private RelativeLayout fragment_shoot_front_timing_layout;
    private DonutProgress fragment_shoot_front_timing_progress;
    private RelativeLayout fragment_gesture_close_hint_layout;
    private RelativeLayout fragment_shoot_front_light_layout;
    private RelativeLayout rl_timer;
    private RelativeLayout rl_timing_hint;
    ImageView iv_close,iv_hint;
    Button btn_again;

    /**
     * Built in initSensor as a ChangeOrientationHandler around this fragment and handed to the
     * sensor listener; it is separate from mHandler, which runs all timers and UI messages.
     */
    private Handler handler;
    private TextView tv_continuous, tv_interval;
    /**
     * Accelerometer listener registered in initSensor at the UI rate and unregistered in
     * onDestroy; it reports orientation changes through handler to the four orientation callbacks.
     */
    private OrientationSensorListener listener;
    private SensorManager sm;//方向传感器管理器
    /**
     * Last orientation that was acted on; each orientation callback compares against it, so
     * repeated reports of the same orientation do not re-run the rotation animations. Starts as
     * PORTRAIT in initSensor.
     */
    private ScreenOrientationType mLastScreenOrientationType;
    private Sensor sensor;
    private AnimatorSet mAnimatorSet;
    private AnimatorSet mAnimatorTimingSet;
    ObjectAnimator mAnimatorAlpha;
    ObjectAnimator mAutoAnimatorAlpha;
    private PowerManager mPowerManager=null;
    /**
     * Seconds left on the custom-timing countdown shown in tv_timer; countDownTimer decrements it
     * before each display, so stop paths reset it to mDurationTime + 1 and the first tick then
     * shows the full mDurationTime.
     */
    private long mDurationTimer;
    /**
     * Whether the seek bar icon treats the fill light as on; the icon click toggles it, and the
     * seek bar listener sets it false at level 0 and true on the first nonzero change.
     */
    private boolean fillLightState = true;
    private float x1 = 0;
    private float x2 = 0;
    private float y1 = 0;
    private float y2 = 0;
    /**
     * Receives only the touches that registerTouchEvent routes to it; GestureListener turns taps
     * and long presses into focus and horizontal flings into selector scrolling.
     */
    private GestureDetectorCompat mDetector;
    /**
     * Zero means the light is off; hideSeekBarLayout derives the icons' selected state from this.
     *
     * Torch level shown on the seek bar; 0 means the torch is off.
     */
    private int mLightLevel = 0;
    /**
     * One shared Timer whose thread cancels toasts after their chosen time; onDestroy cancels it,
     * after which no further task can be scheduled on it.
     */
    private Timer cancelTimer = new Timer();
    /**
     * Counts nonzero seek bar changes since the light was last at 0; the light-on toast and icon
     * selection run only while it is 0, so dragging through several levels shows the toast once.
     */
    private int mSeekBarCount = 0;
    private TextView mSeekBarValue;
    /**
     * One-shot flag for setUpdataState: only the first system_info broadcast can restore a video
     * or timed session that was already running on the camera.
     */
    private boolean mIsUpdataState = true;
    private boolean mIsAlertTextShow = false;
    private int mDelayType;
    /**
     * Countdown for the current mode, 0, 3 or 6 seconds, sent with every shot command;
     * setDelayImage and setLastDelayImage copy it from the per-mode fields so each mode keeps its
     * own delay.
     */
    private int mDelaySeconds;
    private TextView mAlertText;
    private RelativeLayout mFirstHintLayout;

    /**
     * Burst-mode delay state; the type cycles 1, 2, 0 in setDelayImage, meaning 3 s, 6 s and no
     * delay, and the seconds are restored when burst mode is shown again.
     */
    private int mSeriseDelayType;
    private int mSeriseDelaySeconds;

    /**
     * Single-mode delay state, cycled and restored the same way as the burst fields.
     */
    private int mSingleDelayType;
    private int mSingleDelaySeconds;

    /**
     * Set when the video progress animator starts; stopTakeVideo ignores stop requests that come
     * within 3000 ms of it.
     */
    private long mVideoStartMillis;
    private TextView tv_timer;
    /**
     * True when no video is being recorded; set false by a video shutter tap or a restored
     * recording, and true again on stop, on the ring's end or when the camera refuses.
     */
    private boolean mVideoStop = true;

    /**
     * Handler bound to the looper of the thread that constructs the fragment. What 1 shows a
     * thumbnail URL, 2 resets the album icon, 3 also marks the album empty and hides the
     * thumbnail, and MESSAGE_STOP_LOADING handles the preview timeout. Every delayed runnable in
     * this class is posted here, so onDestroy clears them all with one call.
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
                // Reached 21 s after startPreviewLoadingTimer. With the socket connected the
                // loading dialog is replaced by the failure panel and preview touches are blocked
                // so only the panel can be tapped; the restart text appears only after at least
                // one retry through btn_again. Without a socket connection only a log line is
                // written and the dialog stays up.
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
     * Self-reposting one-second countdown runnables; fields hold them so every stop path can
     * remove them from mHandler and null them out.
     */
    Runnable mCountDownTimer;
    Runnable mRestoreTime;
    Runnable startRetrenchTimer;//连拍持续时间

    /**
     * Bottom-selector mode index: 0 timed, 1 burst, 2 single, 3 video. Starts at 2 to match the
     * showSingleLayout call in onActivityCreated, and onActivityResult and the video ring's end
     * read it.
     */
    private int mModePoistion = 2;

    /**
     * True when no timed session is running; set false when a timed shot starts or a running
     * session is restored, and back to true by every stop path.
     */
    private boolean mTimingStop = true;
    private RelativeLayout rl_frist_hint;

    /**
     * Created once in registerTouchEvent and re-registered with the activity after each shot ends;
     * it is null before that call, which is why some restore paths check it first.
     */
    private RemotePreviewActivity.MyTouchListener mTouchListener;

    /**
     * Start time of the timed progress ring; taps on the timing layout that come within 3000 ms of
     * it are ignored instead of stopping the session.
     */
    private long mTimingMillis;
    private int mTimingDelayType;
    private int mTimingDelaySeconds;
    private boolean mIsTiming = false;
    /**
     * Set when the camera reports no thumbnail (message 3); while true the layout switches leave
     * the thumbnail image hidden. Any new shot result clears it.
     */
    private boolean mNoImages = false;

    private RelativeLayout mVideoSecondsLayout;
    private RelativeLayout mPhotoSecondsLayout;

    private VideoSecondsSelectorView mVideoSecondsSelectorView;
    private PhotoSecondsSelectorView mPhotoSecondsSelectorView;

    private int mVideoDelayType;
    private int mVideoDelaySeconds;

    /**
     * Burst length in seconds (1, 3 or 6) and video length in seconds (20, 60, 180 or 300), set by
     * the two selector callbacks and read when the shot command is sent.
     */
    private int mVideoSeconds;
    private int mPhotoSeconds;

    /**
     * Each show*Layout method sets exactly one of mIsSingle, mIsSeries, mIsVideo and mIsTiming;
     * the delay picker, fling handling, animation end and statistics all branch on them.
     */
    private boolean mIsSeries = false;
    private boolean mIsSingle = false;
    private boolean mIsVideo = false;

    /**
     * Set true by setIconState and cleared on every seek bar change.
     */
    private boolean mFirstLight;
    private static final int MAX_RECORD_SECONDS = 60;//最大视屏录制时间
    private static final int MAX_RECORD_SECONDS_180 = 180;
    private static final int MAX_RECORD_SECONDS_300 = 300;
    private static final int MIN_RECORD_SECONDS = 20;
    private static final long MIN_VIDEO_SECONDS = 3 * 1000;
    private long mTestDuration;//测试倒计时器时间长度
    private long mTestPeriod;//测试倒计时回调间隔


    /**
     * 剩余定时次数
     */
    private long mRestoreTimer;

    /**
     * True while the light seek bar is open; it makes the touch listener swallow touches outside
     * the bar, and hideSeekBarLayout does nothing while it is false.
     */
    private boolean mIsSeekBarShow = false;

    Calendar calendar;
    /**
     * Size of the focus frame, measured once in onActivityCreated with unspecified specs so it is
     * known before the first layout pass; showFaceView centres the frame on a tap with it.
     */
    int focusHeight;
    int focusWidth;
    private int mBeautySmoothProgress;
    private int mBeautyWhitenProgress;
    /**
     * Flash mode: 0 off, 1 on, 2 auto. Set by setFlashImage and reset to 0 when the torch is
     * turned on.
     *
     * 当前闪光灯的模式
     */
    private int mFlashType;
    /**
     * Display size in pixels read in onActivityCreated; it clamps the focus frame to the screen
     * and scales tap points to camera coordinates.
     */
    private int mScreenHeight;
    private int mScreenWidth;
    /**
     * Reported by getShootingState; true from a video or timed start until that session ends or is
     * refused.
     */
    private boolean  mShootingState = false;
    private TakeBtnType mTakeBtnType;
    private MediaPlayer mediaPlayer;
    private PreviewLoadingDialog previewLoadingDialog;
    private SelectDurationDialog mSelectDurationDialog;
    private Toast toast;

    private PreviewConnectionThread mPreviewConnectionThread;
    /**
     * Created each time clickLightBtn opens the seek bar; hideSeekBarLayout stops it 1 s after the
     * bar closes and onDestroy stops the latest one.
     */
    private TorchChangedThread mTorchChangedThread;

    /**
     * What code of the preview-timeout message; startPreviewLoadingTimer sends the same value
     * written as the literal 1001.
     */
    private final int MESSAGE_STOP_LOADING = 1001;
    private boolean testAutoTakePhotoEnable = false;
    private long mIntervalTime = 3;
    /**
     * Defaults of 3 and 27 equal the nine-shot case, 3 s times 9 = 27 s. setTakeBtnListener
     * recomputes both from the settings on each timed start, while the duration dialog and the
     * timed mode switch load the custom values.
     */
    private long mDurationTime = 27;
    /**
     * True from a timed-start tap until the session stops; onAnimationEnd starts the timed ring
     * only when it is set, so a countdown that ends in timed mode without a start tap does
     * nothing.
     */
    private boolean mIsTimingClick = false;
    private boolean gestureState = false;
    /**
     * Last beauty choice made on this screen; the mode switch uses it to turn beauty off for
     * burst, timed and video modes and back on when single mode returns.
     */
    private boolean mFairState = false;
    /**
     * Set to 1 before MoreActivity opens so that onPause keeps the preview running and the next
     * onResume skips the loading dialog; that onResume resets it to 0.
     */
    private int intentMo = 0;
    //拍摄动画状态
    private boolean mIsTimerAnimationState = false;
    private boolean previewDisplay = true;
    /**
     * Pending 21 s preview timeout; null when none is scheduled, and replaced or removed before a
     * new one is posted.
     */
    private Runnable mStopPreviewLoadingTimer = null;
    /**
     * Number of retries made through btn_again; the timeout handler shows the restart option only
     * when it is above zero, and setAgainCount resets it.
     */
    private int mAgainCount = 0;
    /**
     * 退出状态
     */
    private int mExitState = 0;
    /**
     * Set to 1 once the service contact action runs; from then on onResume no longer shows the
     * loading dialog.
     */
    private int mClickService = 0;
    /**
     * ThreadLocal gives each calling thread its own Callback. Loads started from the handler
     * thread therefore share one instance. Success only logs, and errors are ignored, so the
     * thumbnail keeps whatever it showed before.
     *
     * get() returns only the callback held for the calling thread.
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
     * One receiver for every camera event broadcast registered in initView; it runs on the main
     * thread and dispatches on the action string. take_expression_start and take_expression_stop
     * are in the filter but reach no branch here, so they have no effect.
     */
    private BroadcastReceiver mNineLineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Grid overlay toggle; a missing is_show_line extra counts as false and hides the
            // grid.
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
                if (mIsSeries || mIsSingle) {
                    if (mSingeAnimRunnable != null) {
                        mHandler.removeCallbacks(mSingeAnimRunnable);
                    }
                    setClearAnimation(mCover);
                    setClearAnimation(mSeriesAnimationView);
                    mSeriesAnimationView.cancelAnimation();
                    mSeriesAnimationView.setVisibility(View.GONE);
                }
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
                int currentStress = intent.getIntExtra("is_stop", 0);
                if (currentStress == 1) {
                    mTimingStop = true;
                    Log.e("systeminfo", "停止了定时拍 stop=1");
                    mIsTimingClick = false;
                    showTimingLayout();
                    mHandler.removeCallbacks(mCountDownTimer);
                    mCountDownTimer = null;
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
    /**
     * Restores controls if no result broadcast arrives; posted 13 s after a shutter tap and 12 s
     * after in_process, and removed whenever a result or a new shot takes over. Alpha is set
     * straight to 0 instead of fading, and touch input returns only when the listener exists.
     */
    private Runnable setAllbtnTrueRunnable = new Runnable() {
        @Override
        public void run() {
            System.out.println("string callback Shoot front fragment setAllbtnTrueRunnable aaaaaaa");
            setAllBtnEnableTrue();
            Log.e("systeminfo", "setallbtntrue--6");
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
    private boolean mIsGestureOn = false;
    /**
     * Reset to true on each routed touch and cleared when the touch falls on a selector bar, so
     * taps on the bars never move the focus.
     */
    private boolean mNeedFocus = true;
    /**
     * Which bar the current touch belongs to; setScroll only scrolls bars whose flag is set, and
     * all three are reset at the start of every routed touch.
     */
    private boolean mIsBottomBar = false;
    private boolean mIsVideoSecBar = false;
    private boolean mIsPhotoSecBar = false;
    /**
     * Hides the burst overlay animation 10 s after startSeriesAnimation; in_process removes it
     * when it takes over the screen.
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
     * True only while setFlashImage runs, so the seek bar listener skips its light-off toast and
     * event when the flash click resets the bar to 0.
     */
    private boolean mIsClickFlashImg = false;
    private String mFlashState = "";
    private long mLastFlingTime = 0;
    /**
     * Hides the focus frame and stops the exposure thread; posted 3 s after a focus tap or after
     * the exposure bar is released, and removed when the bar is touched so the frame stays during
     * a drag.
     */
    private Runnable mDismissFocusRunnable = new Runnable() {
        @Override
        public void run() {
            mFocusLayout.setVisibility(View.GONE);
            mExposureChangedThread.exit();
        }
    };

    /**
     * Exposure step between -3 and 3 set by the vertical seek bar and read by the exposure thread
     * on each pass.
     */
    private int mExposureCurrentValue;
    /**
     * 线程:用于做曝光
     */
    private ExposureChangedThread mExposureChangedThread;

    // Sends the current exposure value to the device whenever it changes, polling every 500 ms.
    private class ExposureChangedThread extends Thread {
        /**
         * Checked at the top of each loop pass; exit does not notify the lock, so a pass that is
         * already waiting finishes its 500 ms wait before the loop ends.
         */
        private boolean isExit = false;
        private Object lock = new Object();
        /**
         * Starts at -999, outside -3..3, so the first pass always sends the current exposure
         * value.
         */
        private int mLastExposureValue = -999;
        private long mLastExposureMills;

        public void exit() {
            isExit = true;
        }

        @Override
        public void run() {
            super.run();
            while (!isExit) {
                // Sends only when the value changed since the last send, so a bar held still sends
                // nothing.
                if (mLastExposureValue != mExposureCurrentValue) {
                    mLastExposureValue = mExposureCurrentValue;
                    MoSocketManager.getInstance().setExposureValue(mLastExposureValue);
                    System.out.println("TorchChangedThread 11111 mLastSentLightLevel = " + mLastExposureValue);
                }else{
                    System.out.println("TorchChangedThread 22222 mills = " + (System.currentTimeMillis() - mLastExposureMills > 1000));
                }
                try {
                    // The timed wait sets the 500 ms polling period; any exception just ends that
                    // wait and the loop carries on.
                    synchronized (lock) {
                        lock.wait(500);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    public ShootFrontFragment() {
    }

    /**
     * Runs 2 s or 12 s after a burst result. It shows the burst thumbnail if the JSON parses, then
     * always clears both overlays and gives controls and touch input back, since parse errors are
     * swallowed before the reset.
     */
    private void resetSeriesResult(String imageObj) {
        try {
            JSONObject jsonObject = new JSONObject(imageObj);
            MoImageSeries imageSeries = MoImageSeries.parse(jsonObject);
            mThumbnailImg.setVisibility(View.VISIBLE);
            Log.e("string call image","2--url="+imageSeries.getmThumbnailFileUri());
            ShowNetImg.showUrl(getActivity(), imageSeries.getmThumbnailFileUri(), mThumbnailImg, mImageLoadListener.get());

        } catch (Exception e) {
        }

        setClearAnimation(mCover);
        setClearAnimation(mSingleAnimationView);
        mSingleAnimationView.cancelAnimation();
        mSingleAnimationView.setVisibility(View.GONE);
        mCover.setVisibility(View.GONE);

        if (mSeriesAnimationView != null)
        {
            mSeriesAnimationView.cancelAnimation();
            mSeriesAnimationView.setVisibility(View.GONE);
        }

        if (getActivity() != null) {
            ((RemotePreviewActivity)getActivity()).registerMyTouchListener(mTouchListener);
        }

        setAllBtnEnableTrue();
        Log.e("systeminfo","setallbtntrue--2");
    }

    /**
     * Inflating with a null parent means no container layout parameters are applied to the root; a
     * ping and a system info request are sent each time the view is created.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_shoot_front, null);

        MoSocketManager.getInstance().ping();
        MoSocketManager.getInstance().requestSystemInfo();

        return mRootView;
    }

    /**
     * Order matters: initView binds the views and registers the receiver before registerTouchEvent
     * and setIconState use them, mLightLevel is loaded before showSingleLayout decides on the
     * flash, and the screen size is read before any focus tap can use it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        System.out.println("string callback shoot front fragment 111111111111111111 onActivityCreated");

        // Unspecified measure specs let mFocusLayout report its natural size below, before it has
        // been laid out.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        // Single mode is the starting mode, matching mModePoistion 2.
        mIsSingle = true;
        initView();
        registerTouchEvent();
        mDetector = new GestureDetectorCompat(getActivity(),new GestureListener());
        // The stored torch level restores the light state; setIconState below also moves the seek
        // bar to that level.
        mLightLevel = MoSettingManager.getInstance().getmTorchState();
        setIconState();
        showSingleLayout();

        // With smile capture stored as on, expression detection is restarted on the camera.
        if (MoSettingManager.getInstance().getmAutoPhotoState() == 1) {
            MoSocketManager.getInstance().requestExpressionStart(null);
        }

        initSensor();

        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
        mScreenHeight = outMetrics.heightPixels;
        // screens taller than 16:9 get extra top spacing
        if ((double)(mScreenHeight)/(double)(mScreenWidth) > (double)(16.0/9)) {
            // Example: a 1080 x 2160 screen has a ratio of 2.0, above 16/9 (about 1.78), so the
            // top bar, the second light button and the seek bar are moved down; a 1080 x 1920
            // screen is exactly 16:9 and keeps the default layout.
            mTopLayout.setPadding(0, 50, 0, 0);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mSingleLightIIBtn.getLayoutParams());
            lp.setMargins(0, 80, 0, 0);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mSingleLightIIBtn.setLayoutParams(lp);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mSeekBarLayout.getLayoutParams();
            layoutParams.setMargins(0,80,0,0);
            mSeekBarLayout.setLayoutParams(layoutParams);
            mBottomScrollBar.setBottomLayout();
        }

        // The two test radio buttons behave as a pair and each sets both values: type 1 gives 5
        // minutes with a 10 s period, type 2 gives 15 minutes with a 30 s period.
        mTestAutoTypeLayout = mRootView.findViewById(R.id.test_auto_photo_type_layout);
        mTestDuration = 1000 * 60 * 5;
        mTestPeriod = 10 * 1000;
        mTestAutoType1 = (RadioButton) mRootView.findViewById(R.id.test_auto_photo_type1);
        mTestAutoType2 = (RadioButton) mRootView.findViewById(R.id.test_auto_photo_type2);
        mTestAutoType1.setChecked(true);
        mTestAutoType1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mTestAutoType1.setChecked(true);
                    mTestAutoType2.setChecked(false);
                    mTestDuration = 1000 * 60 * 5;
                    mTestPeriod = 10 * 1000;
                }
            }
        });
        mTestAutoType2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mTestAutoType2.setChecked(true);
                    mTestAutoType1.setChecked(false);
                    mTestDuration = 1000 * 60 * 15;
                    mTestPeriod = 30 * 1000;
                }
            }
        });

        mTestCountText = (TextView) mRootView.findViewById(R.id.test_auto_take_photo_count);
        mTestCountText.setVisibility(View.GONE);

        mTestFaceBeautyLayout = mRootView.findViewById(R.id.test_face_beauty_layout);
        mFaceBeautySmoothSeekbar = (SeekBar) mRootView.findViewById(R.id.test_smooth_seek_bar);
        mFaceBeautyWhitenSeekbar = (SeekBar) mRootView.findViewById(R.id.test_whiten_seek_bar);

        // Progress is cached while dragging and sent only on release, shifted down by 12: progress
        // 12 sends 0 and progress 0 sends -12.
        mFaceBeautySmoothSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mBeautySmoothProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int value = mBeautySmoothProgress - 12;
                MoSocketManager.getInstance().setFaceBeautySmooth(value);
            }
        });

        // Same scheme as smoothing: only the release sends, with the progress minus 12.
        mFaceBeautyWhitenSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mBeautyWhitenProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int value = mBeautyWhitenProgress - 12;
                MoSocketManager.getInstance().setFaceBeautyWhiten(value);
            }
        });

        // Two radio buttons acting as a pair; checking one clears the other and sends the timeout
        // in minutes, 5 or 10.
        mTestCustomScreenTimeOutLayout = mRootView.findViewById(R.id.test_custom_screen_timeout_layout);
        final RadioButton testTimeout5Min = (RadioButton) mRootView.findViewById(R.id.test_custom_screen_timeout_five_min);
        final RadioButton testTimeout10Min = (RadioButton) mRootView.findViewById(R.id.test_custom_screen_timeout_ten_min);

        testTimeout5Min.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    testTimeout10Min.setChecked(false);
                    MoSocketManager.getInstance().setCustomScreenTimeout(5);
                }
            }
        });
        testTimeout10Min.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    testTimeout5Min.setChecked(false);
                    MoSocketManager.getInstance().setCustomScreenTimeout(10);
                }
            }
        });

        mTakeLayout = mRootView.findViewById(R.id.fragment_shoot_front_take_layout);
        mFocusLayout = mRootView.findViewById(R.id.fragment_shoot_front_focus_layout);

        mFocusLayout.measure(w, h);
        focusHeight = mFocusLayout.getMeasuredHeight();
        focusWidth = mFocusLayout.getMeasuredWidth();

        // Position 3 maps to exposure 0 in the listener below, the same reset showFaceView applies
        // on each tap.
        mVerticalSeekBar = (VerticalSeekBar) mRootView.findViewById(R.id.fragment_shoot_fragment_focus_seekbar);
        mVerticalSeekBar.setProgressAndThumb(3);
        mVerticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                System.out.println("shoot front fragment progress = " + progress);
                // seek bar positions 0..6 map to exposure -3..+3
                if(progress==0){
                    mExposureCurrentValue=-3;
                }else if(progress==1){
                    mExposureCurrentValue=-2;
                }else if(progress==2){
                    mExposureCurrentValue=-1;
                }else if(progress==3){
                    mExposureCurrentValue=0;
                }else if(progress==4){
                    mExposureCurrentValue=1;
                }else if(progress==5){
                    mExposureCurrentValue=2;
                }else if(progress==6){
                    mExposureCurrentValue=3;
                }
            }

            // Touching the bar cancels the pending hide so the focus frame stays during a drag;
            // releasing schedules the hide again 3 s later.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(mDismissFocusRunnable);
                System.out.println("shoot front fragment onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                System.out.println("shoot front fragment onStopTrackingTouch");
                mHandler.postDelayed(mDismissFocusRunnable,3000);
            }
        });

    }

    /**
     * Binds views, sets listeners and default values, registers the receiver and builds the timing
     * dialog. The loading dialog is built first because onResume, btn_again and the timeout
     * message all use it. Defaults give single mode with a 3 s countdown in every mode, a 1 s
     * burst and a 20 s video.
     */
    private void initView() {
        calendar = Calendar.getInstance();
        showPreviewLoadingDialog();
        ll_hdr = (LinearLayout) mRootView.findViewById(R.id.ll_hdr);
        iv_hdr = (ImageView) mRootView.findViewById(R.id.iv_hdr);
        iv_hdr.setOnClickListener(this);
        if (MoSettingManager.getInstance().getmHdrState()) {
            iv_hdr.setBackgroundResource(R.mipmap.shoot_icon_hdr_on);
        } else {
            iv_hdr.setBackgroundResource(R.mipmap.shoot_icon_hdr_off);
        }
        rl_preview_loading_failure = (RelativeLayout) mRootView.findViewById(R.id.rl_preview_loading_failure);
        rl_preview_loading_failure.setOnClickListener(this);
        iv_close = (ImageView) mRootView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        iv_hint = (ImageView) mRootView.findViewById(R.id.iv_hint);
        iv_hint.setOnClickListener(this);
        btn_again = (Button) mRootView.findViewById(R.id.btn_again);
        btn_again.setOnClickListener(this);
        tv_reboot_app = (TextView) mRootView.findViewById(R.id.tv_reboot_app);
        tv_reboot_app.setOnClickListener(this);
        tv_tel_service = (TextView) mRootView.findViewById(R.id.tv_tel_service);
        tv_tel_service.setOnClickListener(this);
        rl_hdr_hint = (RelativeLayout) mRootView.findViewById(R.id.rl_hdr_hint);
        iv_close_gesture = (ImageView) mRootView.findViewById(R.id.iv_close_gesture);
        ll_close_gesture = (LinearLayout) mRootView.findViewById(R.id.ll_close_gesture);
        fragment_gesture_close_hint_layout = (RelativeLayout) mRootView.findViewById(R.id.fragment_gesture_close_hint_layout);
        mFlashBtn = (ImageView) mRootView.findViewById(R.id.fragment_shoot_front_flash_btn);
        // Toggles the all-gestures setting. Turning on with both gestures stored as off enables
        // both and resends the gesture action; turning on otherwise resends the stored values. The
        // socket commands are spaced 500 ms apart by posting them to mHandler instead of sending
        // them back to back.
        iv_close_gesture.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                fragment_gesture_close_hint_layout.setVisibility(View.GONE);
                System.out.println("---fragment--onResume-----10003---握拳---" + MoSettingManager.getInstance().getmGesturePalmFistEnable());
                System.out.println("---fragment--onResume-------10004---剪刀手---" + MoSettingManager.getInstance().getmGestureVictoryEnable());
                if (MoSettingManager.getInstance().getmGestureAll() == 0)
                {
                    MoSettingManager.getInstance().setmGestureAll(1);
                    iv_close_gesture.setBackgroundResource(R.mipmap.shoot_icon_gesture2_on);
                    if (toast != null)
                    {
                        toast.cancel();
                    }
                    alertText(getActivity().getResources().getString(R.string.gesture_open), 14, 3000);
                    if (MoSettingManager.getInstance().getmGesturePalmFistEnable() == 0 && MoSettingManager.getInstance().getmGestureVictoryEnable() == 0)
                    {
                        MoSettingManager.getInstance().setmGesturePalmFistEnable(1);//设置拳手
                        MoSocketManager.getInstance().setGesturePalmFistEnable(1);
                        mHandler.postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                MoSettingManager.getInstance().setmGestureVictoryEnable(1);//设置剪刀手
                                MoSocketManager.getInstance().setGestureVictoryEnable(1);
                            }
                        }, 500);
                        mHandler.postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                // Resends the stored gesture action, 0 or 1, with 20; any other
                                // stored value sends nothing.
                                if (MoSettingManager.getInstance().getmGestureDoWhat() == 0)
                                {
                                    MoSettingManager.getInstance().setmGestureDoWhat(0);
                                    MoSocketManager.getInstance().setGestureDoWhat(0, 20);
                                }
                                else if (MoSettingManager.getInstance().getmGestureDoWhat() == 1)
                                {
                                    MoSettingManager.getInstance().setmGestureDoWhat(1);
                                    MoSocketManager.getInstance().setGestureDoWhat(1, 20);
                                }
                            }
                        }, 1000);
                    }
                    else
                    {
                        // Stored values are resent in the order fist, action, victory at 0, 500
                        // and 1000 ms.
                        MoSocketManager.getInstance().setGesturePalmFistEnable(MoSettingManager.getInstance().getmGesturePalmFistEnable());//设置拳手
                        mHandler.postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                MoSocketManager.getInstance().setGestureDoWhat(MoSettingManager.getInstance().getmGestureDoWhat(), 20);
                            }
                        }, 500);
                        mHandler.postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                MoSocketManager.getInstance().setGestureVictoryEnable(MoSettingManager.getInstance().getmGestureVictoryEnable());//设置剪刀手
                            }
                        }, 1000);
                    }
                }
                else if (MoSettingManager.getInstance().getmGestureAll() == 1)
                {
                    MoSettingManager.getInstance().setmGestureAll(0);
                    iv_close_gesture.setBackgroundResource(R.mipmap.shoot_icon_gesture2_off);
                    if (toast != null)
                    {
                        toast.cancel();
                    }
                    alertText(getActivity().getResources().getString(R.string.gesture_colse), 14, 1000);//提示关闭手势识别功能
                    MoSocketManager.getInstance().setGesturePalmFistEnable(0);//设置拳手
                    mHandler.postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            MoSocketManager.getInstance().setGestureVictoryEnable(0);//设置剪刀手
                        }
                    }, 500);
                }
            }
        });
        // Show the HDR hint at most once every seven days
        if (MoSettingManager.getInstance().getmHdrState() && (System.currentTimeMillis() - SharedPreferencesUtil.getTimeStamp()) > 7 * 86400 * 1000) {
            // 7 * 86400 * 1000 = 604,800,000 ms, which stays within int range; the stored
            // timestamp is also refreshed whenever HDR is switched on, which restarts the seven
            // days.
            SharedPreferencesUtil.saveTimeStamp(getActivity(), System.currentTimeMillis());
            rl_hdr_hint.setVisibility(View.VISIBLE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rl_hdr_hint.setVisibility(View.GONE);
                }
            }, 3000);
        }
        // Tapping the hint opens the timing dialog and hides the hint; cancel or OK in the dialog
        // shows it again.
        rl_timing_hint = (RelativeLayout) mRootView.findViewById(R.id.rl_timing_hint);
        rl_timing_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectDurationDialog.show();
                rl_timing_hint.setVisibility(View.GONE);
            }
        });
        tv_continuous = (TextView) mRootView.findViewById(R.id.tv_continuous);
        tv_interval = (TextView) mRootView.findViewById(R.id.tv_interval);
        tv_duration = (TextView) mRootView.findViewById(R.id.tv_duration);
        // Timing states 0 and 1 are the nine- and sixteen-shot runs, both shown by one label;
        // state 2 is custom, whose interval and duration labels are filled when timed mode is
        // chosen or the dialog is confirmed.
        if (MoSettingManager.getInstance().getmTimingState() == 0) {
            tv_continuous.setVisibility(View.VISIBLE);
            tv_continuous.setText(R.string.continuous_9);
            tv_interval.setVisibility(View.GONE);
            tv_duration.setVisibility(View.GONE);
        } else if (MoSettingManager.getInstance().getmTimingState() == 1) {
            tv_continuous.setVisibility(View.VISIBLE);
            tv_continuous.setText(R.string.continuous_16);
            tv_interval.setVisibility(View.GONE);
            tv_duration.setVisibility(View.GONE);
        } else if (MoSettingManager.getInstance().getmTimingState() == 2) {
            tv_continuous.setVisibility(View.GONE);
            tv_interval.setVisibility(View.VISIBLE);
            tv_duration.setVisibility(View.VISIBLE);
        }
        rl_timer = (RelativeLayout) mRootView.findViewById(R.id.rl_timer);
        tv_timer = (TextView) mRootView.findViewById(R.id.tv_timer);
        // Every action handled by mNineLineReceiver has to be listed here; onDestroy unregisters
        // the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("notify_nine_line");
        filter.addAction("take_photo_result");
        filter.addAction("take_image_series_result");
        filter.addAction("take_expression_start");
        filter.addAction("take_expression_stop");
        filter.addAction("take_video_result");
        filter.addAction("in_process");
        filter.addAction("count_down_3s");
        filter.addAction("first_thumbnail");
        filter.addAction("delete_image_success");
        filter.addAction("reset_thumbnail");
        filter.addAction("smile_detection");
        filter.addAction("camera_error");
        filter.addAction("storage_low");//存储空间低
        filter.addAction("gesture_take_video");
        filter.addAction("auto_take_photo_count");
        filter.addAction("need_format_sd_card");
        filter.addAction("camera_to_background");
        filter.addAction("closegesture");
        filter.addAction("system_info");
        filter.addAction("camera_do_not_take_continuous");
        filter.addAction("camera_do_not_auto_take_photo");
        filter.addAction("camera_do_not_take_video");//不可拍视频
        getActivity().registerReceiver(mNineLineReceiver, filter);
        mContentView = mRootView.findViewById(R.id.fragment_shoot_front_content_layout);
        mContentView.setOnClickListener(this);
        mTopLayout = (LinearLayout) mRootView.findViewById(R.id.fragment_shoot_front_top_layout);
        fragment_shoot_front_light_layout = (RelativeLayout) mRootView.findViewById(R.id.fragment_shoot_front_light_layout);
        mBottomScrollBar = (BottomSelectorView) mRootView.findViewById(R.id.fragment_shoot_front_bottom_view);
        mPhotoSecondsSelectorView = (PhotoSecondsSelectorView) mRootView.findViewById(R.id.fragment_shoot_front_seconds_selector_view);
        mVideoSecondsSelectorView = (VideoSecondsSelectorView) mRootView.findViewById(R.id.fragment_shoot_front_video_seconds_selector_view);
        mPhotoSecondsLayout = (RelativeLayout) mRootView.findViewById(R.id.fragment_shoot_front_seconds_selector_view_layout);
        mVideoSecondsLayout = (RelativeLayout) mRootView.findViewById(R.id.fragment_shoot_front_video_seconds_selector_view_layout);
        rl_frist_hint = (RelativeLayout) mRootView.findViewById(R.id.rl_first_hint_layout);
        rl_frist_hint.setOnClickListener(this);
        mBeautyBtn = (ImageView) mRootView.findViewById(R.id.fragment_shoot_front_beauty_btn);
        mSmileBtn = (ImageView) mRootView.findViewById(R.id.fragment_shoot_front_smile_btn);
        mLightBtn = (ImageView) mRootView.findViewById(R.id.fragment_shoot_front_light_btn);
        mSingleLightBtn = (ImageView) mRootView.findViewById(R.id.fragment_shoot_front_single_light_btn);
        mSingleLightIIBtn = (ImageView) mRootView.findViewById(R.id.fragment_shoot_front_single_light_two_btn);
        mMoreBtn = (ImageView) mRootView.findViewById(R.id.fragment_shoot_front_more_btn);
        mAlertText = (TextView) mRootView.findViewById(R.id.fragment_shoot_front_alert_text);
        mAlertText.setVisibility(View.GONE);
        mBeautyBtn.setSelected(true);
        mSmileBtn.setSelected(false);
        mLightBtn.setSelected(false);
        mSingleLightBtn.setSelected(false);
        mSingleLightIIBtn.setSelected(false);
        mBeautyBtn.setOnClickListener(this);
        mSmileBtn.setOnClickListener(this);
        mLightBtn.setOnClickListener(this);
        mSingleLightBtn.setOnClickListener(this);
        mSingleLightIIBtn.setOnClickListener(this);
        mFlashBtn.setOnClickListener(this);
        mMoreBtn.setOnClickListener(this);
        mCloseBtn = (ImageView) mRootView.findViewById(R.id.fragment_shoot_front_close_btn);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCloseAlert();
            }
        });
        mCover = mRootView.findViewById(R.id.fragment_shoot_fragment_black_cover);
        mSeekBarLightIcon = (ImageView) mRootView.findViewById(R.id.fragment_shoot_front_light_seekbar_icon);
        mSeekBarLayout = mRootView.findViewById(R.id.fragment_shoot_front_light_seekbar_layout);
        mSeekBarValue = (TextView) mRootView.findViewById(R.id.fragment_shoot_front_light_seekbar_value);
        mLightSeekBar = (SeekBar) mRootView.findViewById(R.id.fragment_shoot_front_light_seekbar);
        mSeekBarLightIcon.setOnClickListener(this);
        mSeekBarLightIcon.setSelected(false);
        mSeekBarLayout.setOnClickListener(this);
        mSeekBarLayout.setVisibility(View.GONE);
        // Torch levels run from 0 to 7.
        mLightSeekBar.setMax(7);
        mLightSeekBar.setProgress(0);
        // Every change, whether dragged or set through setProgress elsewhere, updates mLightLevel
        // and the stored torch state, and the torch thread sends the new level. Nonzero levels
        // also reset the flash to off in the icon, the settings and mFlashType.
        mLightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mLightLevel = i;
                System.out.println("shoot front fragment hideSeekBarLayout lightlevel 1 = " + mLightLevel + "  i = " + i);
                mSeekBarValue.setText("" + i);
                String alert;
                MoSettingManager.getInstance().setmTorchState(i);
                if (i == 0) {
                    fillLightState = false;
                    mSeekBarCount = 0;
                    mSeekBarLightIcon.setSelected(false);
                    if(!mIsClickFlashImg) {
                        alert = getResources().getString(R.string.lightingClose);
                        alertText(alert, 14, 1000);
                        TCAgentEvent(getActivity().getResources().getString(R.string.buguandeng_close));
                    }
                } else {
                    // Only the first nonzero change after level 0 announces the light; later
                    // changes just count.
                    if (mSeekBarCount == 0) {
                        fillLightState = true;
                        mSeekBarLightIcon.setSelected(true);
                        alert = getResources().getString(R.string.lightingOpen);
                        alertText(alert, 14, 1000);
                    }
                    mSeekBarCount = mSeekBarCount + 1;
                    mFlashBtn.setBackgroundResource(R.drawable.shoot_icon_photo_flash_off_selector);
                    MoSettingManager.getInstance().setmFlashState(0);
                    mFlashType = 0;
                }
                mFirstLight = false;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mBottomScrollBar.setBottomSelectorCurrentIndexListener(this);
        mBottomScrollBar.init();
        mPhotoSecondsSelectorView.setPhotoSecondsCurrentIndexListener(this);
        mPhotoSecondsSelectorView.init();
        mVideoSecondsSelectorView.setVideoSecondsCurrentIndexListener(this);
        mVideoSecondsSelectorView.init();

        mMiddleTakeImg = (ImageView) mRootView.findViewById(R.id.fragment_shoot_front_take_btn);
        mThumbnailImg = (ImageView) mRootView.findViewById(R.id.fragment_shoot_front_thumbnail_img);
        mDelayImg = (ImageView) mRootView.findViewById(R.id.fragment_shoot_front_delay_img);
        mMiddleTakeImg.setOnClickListener(this);
        mDelayImg.setOnClickListener(this);
        mFirstMore = mRootView.findViewById(R.id.fragment_shoot_front_first_more_layout);
        mThumbnailLayout = mRootView.findViewById(R.id.fragment_shoot_front_thumbnail_layout);
        mThumbnailLayout.setBackgroundResource(R.mipmap.shoot_icon_album_def);
        mThumbnailLayout.setOnClickListener(this);
        mNineLineLayout = mRootView.findViewById(R.id.fragment_shoot_front_nine_layout);
        mVideoingLayout = (RelativeLayout) mRootView.findViewById(R.id.fragment_shoot_front_videoing_layout);
        mVideoingLayout.setOnClickListener(this);
        fragment_shoot_front_timing_layout = (RelativeLayout) mRootView.findViewById(R.id.fragment_shoot_front_timing_layout);
        fragment_shoot_front_timing_layout.setOnClickListener(this);
        // The 3, 6 and 10 second countdown views play once and report to this fragment's animator
        // callbacks, whose onAnimationEnd starts the next step; the two overlay views loop until
        // cancelled.
        mLottieAnimationView = (LottieAnimationView) mRootView.findViewById(R.id.fragment_lottie_animation_view);
        mLottieAnimationView.setScale(0.2f);
        mLottieAnimationView.loop(false);
        mLottieAnimationView.addAnimatorListener(this);
        mLottieAnimation6SView = (LottieAnimationView) mRootView.findViewById(R.id.fragment_lottie_animation_6s_view);
        mLottieAnimation6SView.setScale(0.2f);
        mLottieAnimation6SView.loop(false);
        mLottieAnimation6SView.addAnimatorListener(this);
        mLottieAnimation10SView = (LottieAnimationView) mRootView.findViewById(R.id.fragment_lottie_animation_10s_view);
        mLottieAnimation10SView.setScale(0.2f);
        mLottieAnimation10SView.loop(false);
        mLottieAnimation10SView.addAnimatorListener(this);
        mSeriesAnimationView = (LottieAnimationView) mRootView.findViewById(R.id.fragment_lottie_series_animation_view);
        mSeriesAnimationView.setScale(1.2f);
        mSeriesAnimationView.loop(true);

        mSingleAnimationView = (LottieAnimationView) mRootView.findViewById(R.id.fragment_lottie_single_animation_view);
        mSingleAnimationView.setScale(1.2f);
        mSingleAnimationView.loop(true);

        // The single-shot overlay asset depends on the region check.
        if(AppConfig.isChina()) {
            mSingleAnimationView.setAnimation("take_single_anim.json");
        } else {
            mSingleAnimationView.setAnimation("seriesanimation_en.json");
        }

        mFaceView = (FaceView) mRootView.findViewById(R.id.fragment_shoot_front_faceview);
        fragment_shoot_front_timing_progress = (DonutProgress) mRootView.findViewById(R.id.fragment_shoot_front_timing_progress);
        mCircleBar = (DonutProgress) mRootView.findViewById(R.id.fragment_shoot_front_videoing_progress);

        // Starting values: 1 s burst, 20 s video, flash off, 3 s countdown for every mode.
        mPhotoSeconds = 1;
        mVideoSeconds = 20;
        mFlashType = 0;
        mDelayType = 1;
        mSingleDelayType = 1;
        mSeriseDelayType = 1;
        mVideoDelayType = 1;
        mTimingDelayType = 1;
        mDelaySeconds = 3;
        mSingleDelaySeconds = 3;
        mSeriseDelaySeconds = 3;
        mVideoDelaySeconds = 3;
        mTimingDelaySeconds = 3;
        mTakeBtnType = TakeBtnType.SINGLE;

        mDelayImg.setBackgroundResource(R.drawable.shoot_icon_countdown3_selector);

        if (SharedPreferencesUtil.getNineCheck()) {
            mNineLineLayout.setVisibility(View.VISIBLE);
        } else {
            mNineLineLayout.setVisibility(View.GONE);
        }

        // First-run hint; while its flag is 0 most buttons ignore clicks and the touch listener
        // ignores touches on it.
        if(SharedPreferencesUtil.getFirstHint() == 0) {
            rl_frist_hint.setVisibility(View.VISIBLE);
        }
        // Selections stay inside the dialog until OK; only OK saves them to MoSettingManager and
        // refreshes the labels. The interval buttons apply to whichever timing mode is selected in
        // the dialog at that moment.
        mSelectDurationDialog = new SelectDurationDialog(getActivity(), new SelectDurationDialog.LeaveMyDialogListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.ll_continuous_9:
                        mSelectDurationDialog.setSelectContinousMode(0);
                        MoSettingManager.getInstance().setmTimingMode(0);
                        break;

                    case R.id.ll_continuous_16:
                        mSelectDurationDialog.setSelectContinousMode(1);
                        MoSettingManager.getInstance().setmTimingMode(1);
                        break;
                    case R.id.ll_custom:
                        mSelectDurationDialog.setSelectContinousMode(2);
                        MoSettingManager.getInstance().setmTimingMode(2);
                        break;
                    case R.id.ll_interval:
                        mSelectDurationDialog.intervalHide();
                        break;
                    case R.id.tv_duration_30s:
                        mSelectDurationDialog.setDurationState(0);
                        break;
                    case R.id.tv_duration_1min:
                        mSelectDurationDialog.setDurationState(1);
                        break;
                    case R.id.tv_duration_3min:
                        mSelectDurationDialog.setDurationState(2);
                        break;
                    case R.id.tv_duration_5min:
                        mSelectDurationDialog.setDurationState(3);
                        break;
                    case R.id.tv_duration_10min:
                        mSelectDurationDialog.setDurationState(4);
                        break;
                    case R.id.tv_duration_20min:
                        mSelectDurationDialog.setDurationState(5);
                        break;
                    case R.id.tv_duration_30min:
                        mSelectDurationDialog.setDurationState(6);
                        break;
                    case R.id.tv_interval_3s:
                        if (MoSettingManager.getInstance().getmTimingMode() == 0) {
                            mSelectDurationDialog.setDuration_9(0);
                        } else if (MoSettingManager.getInstance().getmTimingMode() == 1) {
                            mSelectDurationDialog.setDuration_16(0);
                        } else if (MoSettingManager.getInstance().getmTimingMode() == 2) {
                            mSelectDurationDialog.setCustom(0);
                        }
                        break;
                    case R.id.tv_interval_5s:
                        if (MoSettingManager.getInstance().getmTimingMode() == 0) {
                            mSelectDurationDialog.setDuration_9(1);
                        } else if (MoSettingManager.getInstance().getmTimingMode() == 1) {
                            mSelectDurationDialog.setDuration_16(1);
                        } else if (MoSettingManager.getInstance().getmTimingMode() == 2) {
                            mSelectDurationDialog.setCustom(1);
                        }
                        break;
                    case R.id.tv_interval_10s:
                        if (MoSettingManager.getInstance().getmTimingMode() == 0) {
                            mSelectDurationDialog.setDuration_9(2);
                        } else if (MoSettingManager.getInstance().getmTimingMode() == 1) {
                            mSelectDurationDialog.setDuration_16(2);
                        } else if (MoSettingManager.getInstance().getmTimingMode() == 2) {
                            mSelectDurationDialog.setCustom(2);
                        }
                        break;
                    case R.id.tv_interval_30s:
                        if (MoSettingManager.getInstance().getmTimingMode() == 0) {
                            mSelectDurationDialog.setDuration_9(3);
                        } else if (MoSettingManager.getInstance().getmTimingMode() == 1) {
                            mSelectDurationDialog.setDuration_16(3);
                        } else if (MoSettingManager.getInstance().getmTimingMode() == 2) {
                            mSelectDurationDialog.setCustom(3);
                        }
                        break;
                    case R.id.btn_cancel:
                        mSelectDurationDialog.dismiss();
                        rl_timing_hint.setVisibility(View.VISIBLE);
                        break;
                    case R.id.btn_ok:
                        // A custom duration of 0 blocks saving; a toast appears and the dialog
                        // stays open.
                        if (mSelectDurationDialog.getmCustomDuraTime() == 0) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.selecttime), Toast.LENGTH_SHORT).show();
                        } else {
                            MoSettingManager.getInstance().setmTimingState(MoSettingManager.getInstance().getmTimingMode());
                            MoSettingManager.getInstance().setmContinuous9InterTime(mSelectDurationDialog.getContinuous9IntervalTime());
                            MoSettingManager.getInstance().setmContinuous16InterTime(mSelectDurationDialog.getContinuous16IntervalTime());
                            MoSettingManager.getInstance().setmCustomDurTime(mSelectDurationDialog.getmCustomDuraTime());
                            MoSettingManager.getInstance().setmCustomInterTime(mSelectDurationDialog.getCustomInterTime());
                            // Example: a 300 s custom duration with a 10 s interval shows the
                            // duration as 5 minutes, 300 / 60; durations of 60 s or less stay in
                            // seconds.
                            mDurationTime = MoSettingManager.getInstance().getmCustomDurTime();
                            mIntervalTime = MoSettingManager.getInstance().getmCustomInterTime();
                            if (MoSettingManager.getInstance().getmTimingState() == 0) {
                                rl_timing_hint.setVisibility(View.VISIBLE);
                                tv_continuous.setVisibility(View.VISIBLE);
                                tv_continuous.setText(R.string.continuous_9);
                                tv_interval.setVisibility(View.GONE);
                                tv_duration.setVisibility(View.GONE);
                            } else if (MoSettingManager.getInstance().getmTimingState() == 1) {
                                rl_timing_hint.setVisibility(View.VISIBLE);
                                tv_continuous.setVisibility(View.VISIBLE);
                                tv_continuous.setText(R.string.continuous_16);
                                tv_interval.setVisibility(View.GONE);
                                tv_duration.setVisibility(View.GONE);
                            } else if (MoSettingManager.getInstance().getmTimingState() == 2) {
                                rl_timing_hint.setVisibility(View.VISIBLE);
                                tv_continuous.setVisibility(View.GONE);
                                tv_interval.setVisibility(View.VISIBLE);
                                tv_duration.setVisibility(View.VISIBLE);
                                if (MoSettingManager.getInstance().getmCustomDurTime() > 60) {
                                    int minute = MoSettingManager.getInstance().getmCustomDurTime() / 60;
                                    tv_interval.setText(getActivity().getResources().getString(R.string.jiange) + MoSettingManager.getInstance().getmCustomInterTime() + getActivity().getResources().getString(R.string.second) + " / ");
                                    tv_duration.setText(getActivity().getResources().getString(R.string.timelong) + minute + getActivity().getResources().getString(R.string.minute));
                                } else {
                                    tv_interval.setText(getActivity().getResources().getString(R.string.jiange) + MoSettingManager.getInstance().getmCustomInterTime() + getActivity().getResources().getString(R.string.second) + " / ");
                                    tv_duration.setText(getActivity().getResources().getString(R.string.timelong) + MoSettingManager.getInstance().getmCustomDurTime() + getActivity().getResources().getString(R.string.second));
                                }
                            }
                            mSelectDurationDialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        mSelectDurationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Log.e("*-*-*-",MoSettingManager.getInstance().getmTimingState()+"--timingstate");
            }
        });
        mSelectDurationDialog.setCancelable(false);
    }


    /**
     * Syncs button selection and mFlashType with MoSettingManager. Setting a nonzero stored torch
     * level on the seek bar fires its listener, which stores flash off, so the flash check below
     * then reads 0: a stored torch level wins over a stored flash mode.
     */
    private void setIconState() {
        mFirstLight = true;
        if (MoSettingManager.getInstance().getIsFaceBeautyOn() == 1) { //美颜
            mBeautyBtn.setSelected(true);
            mFairState = true;
        } else {
            mFairState = false;
            mBeautyBtn.setSelected(false);
        }

        if (MoSettingManager.getInstance().getmAutoPhotoState() == 1) { // 微笑

            mSmileBtn.setSelected(true);
        } else {
            mSmileBtn.setSelected(false);
        }

        if (MoSettingManager.getInstance().getmTorchState() > 0) { // 补光灯
            mLightBtn.setSelected(true);
            mSingleLightBtn.setSelected(true);
            mSingleLightIIBtn.setSelected(true);
            mLightSeekBar.setProgress(MoSettingManager.getInstance().getmTorchState());
            mSeekBarLightIcon.setSelected(true);
        } else {
            mLightBtn.setSelected(false);
            mSingleLightBtn.setSelected(false);
            mSingleLightIIBtn.setSelected(false);
        }

        Log.e("*-*-*-", "4--flashbtn--" + MoSettingManager.getInstance().getmFlashState());
        if (MoSettingManager.getInstance().getmFlashState() == 0) {
            mFlashBtn.setBackgroundResource(R.drawable.shoot_icon_photo_flash_off_selector);
            mFlashType = 0;
        } else if (MoSettingManager.getInstance().getmFlashState() == 1) {
            mFlashBtn.setBackgroundResource(R.drawable.shoot_icon_photo_flash_on_selector);
            mFlashType = 1;
        } else if (MoSettingManager.getInstance().getmFlashState() == 2) {
            mFlashBtn.setBackgroundResource(R.drawable.shoot_icon_photo_flash_auto_selector);
            mFlashType = 2;
        }

    }


    /**
     * 给View添加OnGlobalLayoutListener
     */
    private void addGlobalLayoutListener(final View view, final String type) {
        // Each global layout pass logs the view's on-screen position through getViewLocation.
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewLocation(view, type);
            }
        });
    }

    /**
     * 获取当前View坐标
     */
    private void getViewLocation(View view, String type) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        System.out.println("ViewPointShootFrontFragment:" + type + ":" + x + ":" + y);
    }


    /**
     * 初始化重力传感器
     */
    private void initSensor() {
        // Portrait is assumed until the first sensor report arrives.
        mLastScreenOrientationType = ScreenOrientationType.PORTRAIT;
        handler = new ChangeOrientationHandler(this);
        sm = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener = new OrientationSensorListener(handler);
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Builds the only touch listener and registers it; later code only registers or unregisters
     * this same object.
     */
    private void registerTouchEvent() {
        // routes touch events of the preview activity to the seekbar and the selector bars
        mTouchListener = new RemotePreviewActivity.MyTouchListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {

                System.out.println("registerTouchEvent x = " + event.getRawX() + " ---  y = " + event.getRawY());

                //加一个第一次提示
                if (Util.isTouchPointInView(rl_frist_hint, event) && SharedPreferencesUtil.getFirstHint() == 0) {
                    return;
                }
                //heaphint 隐藏
                if (SharedPreferencesUtil.getHelpHint() == 0) {
                    SharedPreferencesUtil.setHelpHint(getActivity(), 1);
                    mFirstMore.setVisibility(View.GONE);
                }

                // Touches on these overlays, hints and test panels are left to their own click
                // handlers; the routing flags below are not reset for them.
                if (Util.isTouchPointInView(iv_close, event) ||
                        Util.isTouchPointInView(iv_hint, event) ||
                        Util.isTouchPointInView(btn_again, event) ||
                        Util.isTouchPointInView(tv_reboot_app, event) ||
                        Util.isTouchPointInView(tv_tel_service, event) ||
                        Util.isTouchPointInView(rl_preview_loading_failure, event) ||
                        Util.isTouchPointInView(ll_hdr, event) ||
                        Util.isTouchPointInView(iv_hdr, event) ||
                        Util.isTouchPointInView(mTestHDRCheck, event) ||
                        Util.isTouchPointInView(rl_timing_hint, event) ||
                        Util.isTouchPointInView(rl_timer, event) ||
                        Util.isTouchPointInView(tv_timer, event) ||
                        Util.isTouchPointInView(mTestAutoTypeLayout, event) ||
                        Util.isTouchPointInView(ll_close_gesture, event) ||
                        Util.isTouchPointInView(iv_close_gesture, event) ||
                        Util.isTouchPointInView(fragment_shoot_front_timing_layout, event) ||
                        Util.isTouchPointInView(mTestCustomScreenTimeOutLayout, event)) {
                    return;
                }

                // Per-touch reset before deciding which area receives the touch.
                mIsBottomBar = false;
                mIsVideoSecBar = false;
                mIsPhotoSecBar = false;
                mNeedFocus = true;

                // Taps on the top and bottom button rows are handled by the buttons themselves.
                if (Util.isTouchPointInView(mTakeLayout, event) || Util.isTouchPointInView(mTopLayout, event)) {
                    return;
                }

                if (mSeekBarLayout.isShown() && Util.isTouchPointInView(mSeekBarLayout, event)
                        ) {
                    // forward the touch to the seekbar, clamped to its bounds
                    Rect r = new Rect();
                    mLightSeekBar.getHitRect(r);
                    // Touches up to 500 px above or below the bar still drive it. The copy is
                    // pinned to the bar's vertical centre and x is clamped to its width: with
                    // r.left 40 and width 600, an event x of 20 gives -20 and is clamped to 0, and
                    // 700 gives 660 and is clamped to 600.
                    if ((event.getY() >= r.top - 500) && (event.getY() <= r.bottom + 500)) {
                        float y = (r.top + r.height() / 2);
                        float x = (event.getX() - r.left);
                        if (x < 0F) {
                            x = 0;
                        } else if (x > r.width()) {
                            x = r.width();
                        }

                        MotionEvent me = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                                event.getAction(), x, y, event.getMetaState());
                        mLightSeekBar.onTouchEvent(me);
                    }

                } else if (mIsSeekBarShow && !Util.isTouchPointInView(mSeekBarLayout, event)) {
                    // While the bar is open, touches elsewhere are swallowed by this listener.
                    return;
                } else if (mBottomScrollBar.isShown() && Util.isTouchPointInView(mBottomScrollBar, event)
                        ) {
                    // Touches on a visible selector go to the gesture detector for flings and mark
                    // that bar; focus is turned off for them.
                    mNeedFocus = false;
                    mIsBottomBar = true;
                    mNeedFocus = false;
                    mDetector.onTouchEvent(event);
                    System.out.println("registerTouchEvent onTouchEvent 444444444");
                } else if (mPhotoSecondsLayout.isShown() && Util.isTouchPointInView(mPhotoSecondsLayout, event)
                        ) {
                    mNeedFocus = false;
                    mIsPhotoSecBar = true;
                    mDetector.onTouchEvent(event);
                    System.out.println("registerTouchEvent onTouchEvent 22222222");
                } else if (mVideoSecondsLayout.isShown() && Util.isTouchPointInView(mVideoSecondsLayout, event)
                        ) {
                    mNeedFocus = false;
                    mIsVideoSecBar = true;
                    mDetector.onTouchEvent(event);
                    System.out.println("registerTouchEvent onTouchEvent 333333333");
                } else {
                    // Buttons keep their own clicks; any other point of the preview goes to the
                    // detector as a focus tap or as a fling for the bottom bar.
                    if (Util.isTouchPointInView(mBeautyBtn, event)
                            || Util.isTouchPointInView(mSmileBtn, event)
                            || Util.isTouchPointInView(mFlashBtn, event)
                            || Util.isTouchPointInView(mMoreBtn, event)
                            || Util.isTouchPointInView(mThumbnailLayout, event)
                            || Util.isTouchPointInView(mMiddleTakeImg, event)
                            || Util.isTouchPointInView(mDelayImg, event)
                            || Util.isTouchPointInView(mLightBtn, event)
                            || Util.isTouchPointInView(mSingleLightBtn, event)
                            || Util.isTouchPointInView(mSeekBarLayout, event)
                            || Util.isTouchPointInView(mSingleLightIIBtn, event)
                            || Util.isTouchPointInView(mCloseBtn, event)) {
                        return;
                    } else {
                        mIsBottomBar = true;
                        mDetector.onTouchEvent(event);
                        System.out.println("registerTouchEvent onTouchEvent 444444444");
                    }
                }

            }

        };
        ((RemotePreviewActivity) getActivity()).registerMyTouchListener(mTouchListener);
    }


    /**
     * Most actions are ignored until the first-run hint has been dismissed, that is while the
     * first-hint flag is 0.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                getActivity().finish();
                break;

            case R.id.fragment_shoot_front_beauty_btn:
                if (SharedPreferencesUtil.getFirstHint() != 0) {
                    clickBeauty();
                }
                break;
            case R.id.fragment_shoot_front_smile_btn:
                clickSmileBtn();
                break;
            case R.id.fragment_shoot_front_flash_btn:
                if (SharedPreferencesUtil.getFirstHint() != 0) {

                    // Flash and HDR are exclusive: choosing a flash mode turns HDR off first, and
                    // turning HDR on in the iv_hdr branch turns the flash off.
                    if (MoSettingManager.getInstance().getmHdrState()) {
                        iv_hdr.setBackgroundResource(R.mipmap.shoot_icon_hdr_off);
                        MoSettingManager.getInstance().setmHdrState(false);
                        MoSocketManager.getInstance().setHDRState(false);
                    }
                    if (toast != null) {
                        toast.cancel();
                    }
                    setFlashImage();
                }
                break;

            case R.id.fragment_shoot_front_more_btn:  // 进入更多设置页面
                if (SharedPreferencesUtil.getFirstHint() != 0) {
                    intentMo = 1;
                    // 12 equals REQUEST_CODE_MORE; intentMo keeps onPause and onResume from
                    // treating this as leaving the preview.
                    startActivityForResult(new Intent(getActivity(), MoreActivity.class), 12);
                }


                break;
            case R.id.fragment_shoot_front_delay_img:
                if (SharedPreferencesUtil.getFirstHint() != 0) {
                    setDelayImage();
                }

                break;

            case R.id.fragment_shoot_front_take_btn:
                // Without a socket connection the shutter does nothing.
                if (!MoSocketManager.getInstance().isConnected()) {
                    return;
                }
                if (SharedPreferencesUtil.getFirstHint() != 0) {
                    mHandler.removeCallbacks(setAllbtnTrueRunnable);
                    // Resets the countdown source, then arms the restore runnable 130 * 100 =
                    // 13,000 ms out so controls come back if the camera never answers.
                    mDurationTimer = mDurationTime + 1;
                    LogUtils.i("JOHNDOETIME", "start time :"+System.currentTimeMillis());
                    setTakeBtnListener();
                    mHandler.postDelayed(setAllbtnTrueRunnable, 130 * 100);
                }
                break;

            case R.id.fragment_shoot_front_content_layout:
                hideSeekBarLayout();
                break;

            case R.id.fragment_shoot_front_thumbnail_layout:
                if (SharedPreferencesUtil.getFirstHint() != 0) {
                    Intent intent = new Intent(getActivity(), PhotoListActivity.class);
                    intent.putExtra("activitytips", 102);
                    startActivityForResult(intent, 1003);
                }
                break;

            case R.id.fragment_shoot_front_light_btn:
                if (SharedPreferencesUtil.getFirstHint() != 0) {

                    System.out.println("shoot front fragment hideSeekBarLayout lightlevel 5 = " + mLightLevel);
                    clickLightBtn();
                }
                break;

            case R.id.fragment_shoot_front_light_seekbar_icon:

                System.out.println("shoot front fragment hideSeekBarLayout lightlevel 6 = " + mLightLevel);
                // The icon toggle goes through setProgress so the seek bar listener stores the
                // level and the torch thread sends it; switching on uses level 3.
                if (fillLightState) { // 关闭补光灯
                    fillLightState = false;
                    mLightSeekBar.setProgress(0);
                    alertText(getResources().getString(R.string.lightingClose), 14, 1000);
                } else {  // 开启补光灯
                    fillLightState = true;
                    mLightSeekBar.setProgress(3);
                }
                break;

            case R.id.fragment_shoot_front_videoing_layout:
                stopTakeVideo();
                break;

            case R.id.fragment_shoot_front_single_light_btn:
                if (SharedPreferencesUtil.getFirstHint() != 0) {

                    clickLightBtn();
                }
                break;

            case R.id.fragment_shoot_front_single_light_two_btn: //补光灯
                if (SharedPreferencesUtil.getFirstHint() != 0) {
                    clickLightBtn();
                }
                break;

            case R.id.iv_hdr://hdr

                // HDR needs camera support, otherwise the update prompt appears. Turning HDR on
                // turns the flash off, stops smile capture and clears the stored smile state;
                // turning it off restarts smile capture and stores it as on.
                if (MoSettingManager.getInstance().getmSupportHdr() == 1) {
                    if (MoSettingManager.getInstance().getmHdrState()) {  //true是开
                        iv_hdr.setBackgroundResource(R.mipmap.shoot_icon_hdr_off);


                        if (toast!=null){
                            toast.cancel();
                        }
                        alertText(getActivity().getResources().getString(R.string.hdr_close), 14, 1000);


                        MoSettingManager.getInstance().setmHdrState(false);
                        MoSocketManager.getInstance().setHDRState(false);
                        MoSocketManager.getInstance().requestExpressionStart(null);
                        MoSettingManager.getInstance().setmAutoPhotoState(1);

                        // ZSD is enabled again while HDR is off
                        MoSettingManager.getInstance().setmIsZSDOn(1);
                        MoSocketManager.getInstance().setCameraZSDEnable(true);

                    } else {
                        if (MoSettingManager.getInstance().getmFlashState() != 0) {
                            mFlashBtn.setBackgroundResource(R.drawable.shoot_icon_photo_flash_off_selector);
                            mFlashType = 0;
                            MoSettingManager.getInstance().setmFlashState(0);
                            MoSocketManager.getInstance().requestFlashSwitch(MoSocketManager.FLASH_STATE.OFF, null);
                            Log.e("*-*-*-", "关闭闪光灯  ==4");
                        }
                        iv_hdr.setBackgroundResource(R.mipmap.shoot_icon_hdr_on);
                        if (toast!=null){
                            toast.cancel();
                        }
                        alertText(getResources().getString(R.string.hdr_open), 14, 3000);


                        MoSettingManager.getInstance().setmHdrState(true);
                        MoSocketManager.getInstance().setHDRState(true);
                        MoSocketManager.getInstance().requestExpressionStop(null);
                        MoSettingManager.getInstance().setmAutoPhotoState(0);

                        // ZSD is disabled while HDR is on
                        long timeStamp = System.currentTimeMillis();
                        SharedPreferencesUtil.saveTimeStamp(getActivity(), timeStamp);
                        MoSettingManager.getInstance().setmIsZSDOn(0);
                        MoSocketManager.getInstance().setCameraZSDEnable(false);
                    }
                } else {
                    showUpdataAlert();
                }


                break;
            case R.id.fragment_shoot_front_timing_layout:

                // Stop taps within 3 s of the timed start are ignored; a valid stop sends state 0
                // to the camera and runs the same reset as a stop reported by the camera.
                if ((System.currentTimeMillis() - mTimingMillis) >= 3000) {
                    mTimingStop = true;
                    Log.e("*-*-*-", mDurationTime + "dur=====inter=" + mIntervalTime);

                    mIsTimingClick = false;

                    MoSocketManager.getInstance().setAutoTakePhotoState(0, mDurationTime * 1000, mIntervalTime * 1000, mDelaySeconds);
                    Log.e("systeminfo", "停止了定时拍");


                    showTimingLayout();
                    setAllBtnEnableTrue();
                    Log.e("systeminfo", "setallbtntrue--1");
                    mHandler.removeCallbacks(mCountDownTimer);
                    mCountDownTimer = null;
                    mDurationTimer = mDurationTime + 1;
                    if (mRestoreTime != null) {
                        mHandler.removeCallbacks(mRestoreTime);
                        mRestoreTime = null;
                        mRestoreTimer = 0L;
                    }

                    if (getActivity() != null) {
                        ((RemotePreviewActivity) getActivity()).registerMyTouchListener(mTouchListener);
                    }

                    if (mAutoAnimatorAlpha != null) {
                        mAutoAnimatorAlpha.cancel();
                    }

                    mShootingState = false;

                }
                break;
            case R.id.rl_first_hint_layout:
                SharedPreferencesUtil.setFirstHint(getActivity(), 1);
                rl_frist_hint.setVisibility(View.GONE);
                if (SharedPreferencesUtil.getHelpHint() == 0) {
                    mFirstMore.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.tv_tel_service:
                callNumber();

                break;

            case R.id.btn_again:
                // Retry: counts the attempt, asks the camera for preview again, restores touch
                // input, shows the loading dialog with a new 21 s timeout and resets the RTSP
                // video count.
                mAgainCount++;

                Log.e("*-*-*-*-", "againcount--" + mAgainCount);

                MoSocketManager.getInstance().setPreviewState(true);
                rl_preview_loading_failure.setVisibility(View.GONE);
                setSlide();
                if (!previewLoadingDialog.isShowing()) {
                    previewLoadingDialog.show();
                    startPreviewLoadingTimer();
                }

                RTSPManager.getInstance().setHasVideoCount(0);

                break;
        }
    }


    /**
     * Ignores stops within 3000 ms of the ring's start, so a tap 2.5 s into recording does
     * nothing. Otherwise it restores the video layout, sends stop and restores touch input;
     * cancelling the ring also runs its onAnimationEnd, which resets the same state again.
     */
    private void stopTakeVideo() {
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


    /**
     * Closes the light bar and sets all light icons from mLightLevel. The second light button
     * comes back only in video, burst and timed modes, where it stands in for the light button of
     * the hidden top row.
     */
    private void hideSeekBarLayout() {
        System.out.println("shoot front fragment hideSeekBarLayout lightlevel 3 = " + mLightLevel);
        if (mIsSeekBarShow) {
            mIsSeekBarShow = false;
            mSeekBarLayout.setVisibility(View.GONE);
            System.out.println("shoot front fragment hideSeekBarLayout lightlevel 2 = " + mLightLevel);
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
            if (mIsVideo || mIsSeries || mIsTiming) {
                mSingleLightIIBtn.setVisibility(View.VISIBLE);
            }
            // The torch thread running when the bar hides is told to exit 1 s later, so
            // mTorchChangedThread must be non-null here. The mIsSeekBarShow guard makes repeated
            // calls no-ops.
            final TorchChangedThread torchThread = mTorchChangedThread;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    torchThread.exit();
                }
            }, 1000);
        }
    }


    /**
     * Plays the 3 s or 6 s countdown and sends the command immediately, with the delay passed to
     * the camera, so both count down at the same time. With no delay no animation plays and
     * takePhotoOrVideo starts the overlay itself.
     */
    private void startRunnable() {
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

    /**
     * Sends the command for the current button type. Touch input is unregistered except for a
     * video or timed session already marked running. With no delay the overlay or ring starts at
     * once; otherwise onAnimationEnd starts it when the countdown ends.
     */
    private void takePhotoOrVideo() {
        switch (mTakeBtnType) {
            case SINGLE:
                if (mIsSeekBarShow) {
                    hideSeekBarLayout();
                }
                ((RemotePreviewActivity) getActivity()).unRegisterMyTouchListener();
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
                if (mVideoStop) {
                    ((RemotePreviewActivity) getActivity()).unRegisterMyTouchListener();
                }
                // Requests two seconds more than the chosen length, e.g. 22 for a 20 s video; the
                // progress ring also runs 2 s longer.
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
                if (mDelaySeconds == 0) {
                    fragment_shoot_front_timing_progress.setVisibility(View.VISIBLE);
                    Log.e("*-*-*-", "starttingming 1");
                    startTimingProgress();
                }
                break;
        }
    }

    /**
     * The ring runs from 0 to 100 over the length plus 2 s, e.g. 22,000 ms for a 20 s video.
     */
    private void startVideoProgress() {
        mCircleBar.setVisibility(View.VISIBLE);
        setVideoAnimator("0", mVideoSeconds * 1000 + 2000);
    }

    /**
     * Custom timing also starts the minute and second countdown and runs the ring for exactly the
     * duration; the nine- and sixteen-shot modes get 2 s more, e.g. 9 shots at 3 s give a 29,000
     * ms ring. mTimingMillis restarts the 3 s stop guard.
     */
    private void startTimingProgress() {
        if (MoSettingManager.getInstance().getmTimingState() == 2) {
            rl_timer.setVisibility(View.VISIBLE);
            tv_timer.setVisibility(View.VISIBLE);
            countDownTimer();
            setTimingAnimator("0", mDurationTime * 1000L);
        } else {
            setTimingAnimator("0", mDurationTime * 1000L + 2000L);
        }
        mTimingMillis = System.currentTimeMillis();
    }

    /**
     * Disables every control and the selector texts; the delayed runnable at the end only writes a
     * log line.
     */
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
        // With no countdown the recording layout stays tappable so a video can be stopped;
        // setVideoAnimator enables it again when the ring starts.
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

        long millis = (mDelaySeconds) * 1000 + 5000;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.out.println("shoot front fragment setAllBtnEnableFalse");
            }
        }, millis);

    }

    /**
     * Enables every control, including the timing layout, and clears the flag read by
     * getAnimationState; the recording layout is left as it is.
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


    /**
     * Shows the single-shot overlay over a cover at 70% alpha; the result handlers fade both out
     * and hide them.
     */
    private void startSingleAnim() {
        mSingleAnimationView.setAlpha(1.0f);
        mCover.setAlpha(0.7f);
        mSingleAnimationView.setVisibility(View.VISIBLE);
        mSingleAnimationView.playAnimation();
    }


    /**
     * Shot feedback for single and burst: vibration or sound, a dimmed cover and the looping
     * overlay animation, which mSingeAnimRunnable hides after 10 s unless a result does it first.
     */
    private void startSeriesAnimation() {
        setVibrator();
        mCover.setAlpha(0.72f);
        mCover.setVisibility(View.VISIBLE);
        mSeriesAnimationView.setAlpha(1.0f);
        mSeriesAnimationView.setVisibility(View.VISIBLE);
        setShowAnimation(mCover);
        setShowAnimation(mSeriesAnimationView);
        if (AppConfig.isChina()) {
            mSeriesAnimationView.setAnimation("series_data.json");
        } else {
            mSeriesAnimationView.setAnimation("series_data_en.json");
        }
        mSeriesAnimationView.playAnimation();
        mHandler.postDelayed(mSingeAnimRunnable, 10 * 1000);
    }

    /**
     * 150 ms fade-in with fill-after, so the view keeps full alpha after it ends; null views are
     * skipped.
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
     * 150 ms fade-out with fill-after keeps the view transparent, which is why callers also set it
     * to GONE.
     */
    public void setClearAnimation(View view) {
        if (view != null) {
            AlphaAnimation mShowAnimation = new AlphaAnimation(1.0f, 0.0f);
            mShowAnimation.setDuration(150);
            mShowAnimation.setFillAfter(true);
            view.startAnimation(mShowAnimation);
        }
    }

    /**
     * Records the analytics event, prepares the state for the mode, then calls startRunnable.
     * setAllBtnEnableFalse runs last in every case, including when timed shooting is unsupported;
     * the update dialog's buttons give the controls back then.
     */
    private void setTakeBtnListener() {
        TCAgentEvent("点击拍摄");
        switch (mTakeBtnType) {
            case VIDEO:
                mShootingState = true;
                System.out.println("setTakeBtnListener VIDEO");
                mVideoStop = false;
                if (mAnimatorAlpha != null) {
                    mAnimatorAlpha.cancel();
                }
                if (mDelaySeconds > 0) {
                    mCircleBar.setVisibility(View.GONE);
                }
                startRunnable();
                break;
            case TIMINT:
                mShootingState = true;
                System.out.println("setTakeBtnListener Timint");
                // Nine-shot timing uses interval times 9, sixteen-shot interval times 16, both
                // sent with 2000 ms added; custom sends the stored duration as is. Example: a 5 s
                // interval with sixteen shots gives 80 s, sent as 82,000 ms.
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
        setAllBtnEnableFalse();
    }

    /**
     * Cycles the current mode's delay 3, 6, 0, 3 seconds and copies it into mDelaySeconds; each
     * mode keeps its own value so switching modes brings it back.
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
    /**
     * Each tap turns the torch off, sending 0 only if it was on, then steps the flash off to on to
     * auto to off, saving and sending the new mode. mIsClickFlashImg stays true across the
     * setProgress(0) call so the seek bar listener skips its light-off toast.
     */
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
        mIsClickFlashImg = false;
        TCAgentEvent("点击【闪光灯】" + str);
        alertText(alert, 14, 1000);
    }

    /**
     * Toggles beauty from the button's selected state, saves and sends it; turning it on also
     * calls the activity's openBeauty.
     */
    private void clickBeauty() {
        String alert;
        String str = "";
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

    /**
     * Toggles smile capture from the button's selected state, starting or stopping expression
     * detection on the camera and saving the choice.
     */
    private void clickSmileBtn() {
        String alert;
        String str = "";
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

    /**
     * Opens the light bar; calls while it is open do nothing. A light that is off starts at level
     * 3 with the flash forced off; otherwise the bar shows the current level. A new
     * TorchChangedThread starts each time, and hideSeekBarLayout stops it.
     */
    private void clickLightBtn() {
        if (!mIsSeekBarShow) {
            mTopLayout.setVisibility(View.INVISIBLE);
            mSingleLightIIBtn.setVisibility(View.GONE);
            mSeekBarLayout.setVisibility(View.VISIBLE);
            mIsSeekBarShow = true;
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
            mTorchChangedThread = new TorchChangedThread();
            mTorchChangedThread.start();
        }
    }

    /**
     * Shows a toast at the top of the screen for time milliseconds; duration 1 is LENGTH_LONG, and
     * the shared Timer cancels it earlier, e.g. after 1000 ms for short notices or 3000 ms when
     * HDR is switched on.
     */
    private void alertText(String alert, int textSize, int time) {

        this.toast = Toast.makeText(getActivity(), alert, 1/* toast显示的最长时长 */);
        LinearLayout toastLayout = (LinearLayout) this.toast.getView();
        if (toastLayout != null) { // text toasts have no view from Android 11 on

            // 0xffffff has a zero alpha byte, so the toast background becomes fully transparent.
            toastLayout.setBackgroundColor(0xffffff);

            TextView textView = (TextView)toastLayout.getChildAt(0);
            textView.setTextSize(textSize);
            textView.setGravity(Gravity.CENTER);

            this.toast.setView(toastLayout);
        }
        /* setGravity方法用于设置位置，此处为顶部 */
        this.toast.setGravity(Gravity.TOP, 0, 100);
        show1sToast(this.toast, time);
    }
    /**
     * cnt is in milliseconds; the cancel runs on the Timer's thread.
     */
    private void show1sToast(final Toast toast, int cnt) {
        toast.show();
        cancelTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, cnt);
    }


    /**
     * Restores a mode's saved delay into mDelaySeconds and the icon; values other than 0, 3 and 6
     * change nothing.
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
     * Burst mode: flash and smile capture are switched off on the camera, the beauty, flash and
     * smile buttons are hidden, the burst length picker is shown and the burst delay restored.
     * mFlashType is kept, so showSingleLayout can send it again.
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
    /**
     * Single mode sends the remembered flash mode again unless the torch is on, and restarts smile
     * detection if it is enabled, undoing what the other modes switched off.
     */
    private void showSingleLayout() {
        Log.e("*-*-*-", "单张连拍");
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
        if (MoSettingManager.getInstance().getmAutoPhotoState() == 1) {
            MoSocketManager.getInstance().requestExpressionStart(null);
        }

    }

    /**
     * Video mode: flash and smile capture go off on the camera, the video length picker is shown,
     * and the light bar is closed with the light icons refreshed.
     */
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
        // Timed mode is also where every timed stop returns, so besides switching buttons it hides
        // running-state views such as rl_timer and the timing layout.
        Log.e("*-*-*-", "定时拍");
        if (MoSettingManager.getInstance().getmAutoPhotoState() == 1) {
            MoSocketManager.getInstance().requestExpressionStop(null);
        }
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
     * Selection of the three light buttons follows mLightLevel; a negative level leaves them
     * unchanged.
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
     * Turns the torch off if it is on, with a toast and a socket command, then closes the bar.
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
    //拍摄按钮动画开始
    @Override
    public void onAnimationStart(Animator animator) {
        // Marks a countdown as playing; getAnimationState reports it until setAllBtnEnableTrue
        // clears it.
        mIsTimerAnimationState = true;
        System.out.println("AnimationListener onAnimationStart");
    }
    //拍摄按钮动画结束
    @Override
    public void onAnimationEnd(Animator animator) {
        // A countdown finished. The next step depends on the mode flags: the overlay for single
        // and burst, the ring for video, and the timed ring only after a start tap. Only the three
        // countdown views report here.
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

    /**
     * Mode switch from the bottom selector. HDR is sent only for single mode; beauty is turned off
     * in the other modes if it was on, while mFairState keeps the user's choice for the return to
     * single. In video mode the beauty-off is delayed by 500 ms.
     */
    @Override
    public void getBottomCurrentIndex(int currentIndex) {
        System.out.println(getClass().getPackage().getName()
                + " ShootFrontFragment getBottomCurrentIndex = " + currentIndex);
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
                // Integer division gives whole minutes above 60 s: 90 s shows as 1 minute and 60 s
                // stays as 60 seconds.
                int DurationTime = MoSettingManager.getInstance().getmCustomDurTime() / 60;
                tv_interval.setText(getActivity().getResources().getString(R.string.jiange)+MoSettingManager.getInstance().getmCustomInterTime()+getActivity().getResources().getString(R.string.second)+" / ");
                tv_duration.setText(getActivity().getResources().getString(R.string.timelong)+DurationTime+getActivity().getResources().getString(R.string.minute));

            }else {
                tv_interval.setText(getActivity().getResources().getString(R.string.jiange) + MoSettingManager.getInstance().getmCustomInterTime() + getActivity().getResources().getString(R.string.second)+" / ");
                tv_duration.setText(getActivity().getResources().getString(R.string.timelong) + MoSettingManager.getInstance().getmCustomDurTime() + getActivity().getResources().getString(R.string.second));

            }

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

    /**
     * Sends flash off when a flash mode is set; mFlashType and the settings are left unchanged.
     */
    public void setLight() {
        if (mFlashType != 0){
            Log.e("*-*-*-" , "-333333");
            MoSocketManager.getInstance().requestFlashSwitch(MoSocketManager.FLASH_STATE.OFF, null);}
    }

    /**
     * Maps the picker index to the burst length: 0 to 1 s, 1 to 3 s, 2 to 6 s; other indices keep
     * the current value.
     */
    @Override
    public void getSecondsCurrentIndex(int currentIndex) {
        System.out.println("ShootFrontFragment getSecondsCurrentIndex = "
                + currentIndex);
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

    /**
     * Maps the picker index to the video length: 0 to 20 s, 1 to 60 s, 2 to 180 s, 3 to 300 s;
     * other indices keep the current value.
     */
    @Override
    public void getVideoCurrentIndex(int currentIndex) {
        System.out.println("ShootFrontFragment getVideoCurrentIndex = "
                + currentIndex);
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

    /**
     * Cleanup covers the animators, the receiver, the sensor, every pending mHandler task, both
     * worker threads, the toast Timer and the media player; the activity must still be attached
     * for the receiver call.
     */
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
        getActivity().unregisterReceiver(mNineLineReceiver);
        sm.unregisterListener(listener);
        mHandler.removeCallbacksAndMessages(null);
        if (mTorchChangedThread != null) {
            mTorchChangedThread.exit();
        }
        if (mExposureChangedThread != null) {
            mExposureChangedThread.exit();
        }
        cancelTimer.cancel();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Rotation runs 500 ms after the report, and the comparison happens when the delayed task
     * runs, so two reports of the same orientation rotate the controls only once.
     */
    @Override
    public void portrait(final ScreenOrientationType type) {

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

    /**
     * Same delayed pattern, rotating the controls by 90 degrees.
     */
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

    /**
     * Records the orientation at once but rotates nothing, so the controls keep their last angle.
     */
    @Override
    public void reversePortrait(ScreenOrientationType type) {
        if (mLastScreenOrientationType != type) {
            mLastScreenOrientationType = type;
            System.out.println("ChangeOrientationListener type = "+type);
        }
    }

    /**
     * Same delayed pattern, rotating the controls by -90 degrees.
     */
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
     * Asks the camera for preview after 500 ms, refreshes the HDR and gesture icons, and shows the
     * loading dialog with a 21 s timeout unless returning from MoreActivity or after the service
     * contact action.
     */
    @Override
    public void onResume() {
        super.onResume();
        RTSPManager.getInstance().setHasVideoCount(0);
        StatisticsHelper.UMengTCAgentFragment.onResume(getClass().getName());
        Log.e("*-*-*-" , "fragment onresume-- mode== "+MoSettingManager.getInstance().getmCameraCurrentMode());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("*-*-*-" , "fragment onresume--1");
                MoSocketManager.getInstance().setPreviewState(true);
                Log.e("*-*-*-" , " mode== "+MoSettingManager.getInstance().getmCameraCurrentMode());

                // A dormant camera gets the same preview request once more.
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

    /**
     * Marks RTSP playback stopped. Unless MoreActivity is opening, it resets the video count after
     * 500 ms and hides the loading dialog; with all gestures off and no MoreActivity, the camera
     * preview is switched off.
     */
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
        if (intentMo!=1){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RTSPManager.getInstance().setHasVideoCount(0);

                }
            },500);

            previewLoadingHide();
        }
        if (MoSettingManager.getInstance().getmGestureAll()==0&&intentMo==0)
        {
            Log.e("*-*-*-","进入节能");
            MoSocketManager.getInstance().setPreviewState(false);
        }
    }


    /**
     * Scales a screen x to 480 units, e.g. x 540 on a 1080 px wide screen gives 240; integer math
     * drops the remainder.
     */
    private int getCameraX(int x) {
        System.out.println("GestureListener ------ getCameraX x = " + x);
        return x * 480 / mScreenWidth;
    }

    /**
     * Scales a screen y to 854 units, e.g. y 960 on a 1920 px tall screen gives 427.
     */
    private int getCameraY(int y) {
        System.out.println("GestureListener ------ getCameraX y = " + y);
        return y * 854 / mScreenHeight;
    }

    /**
     * Restarts the exposure thread, places the focus frame centred on the touch and kept inside
     * the screen, resets the exposure bar to 0 and schedules the hide 3 s out.
     */
    private void showFaceView(MotionEvent e) {

        mHandler.removeCallbacks(mDismissFocusRunnable);
        if (mExposureChangedThread != null) {
            mExposureChangedThread.exit();
        }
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
            // Example: a 200 px frame tapped at x 50 gives l -50 and r 150; shifting right by 50
            // gives l 0 and r 200.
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

        mVerticalSeekBar.setProgressAndThumb(3);

        mHandler.postDelayed(mDismissFocusRunnable, 3000);
    }

    /**
     * Same clamping with a fixed 70 dp box, handed to FaceView as source and target rectangles.
     */
    private void showOldFaceView(MotionEvent e) {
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

        Rect srcRect = new Rect(0, 0, needWidth, needHeight);
        Rect locationRect = new Rect(l, t, r, b);

        mFaceView.setFacesRect(srcRect, locationRect);
    }



    /**
     * Sends an event picked from the current mode: single always, burst only for 1 s and 3 s
     * lengths, video only for 20 s and 60 s lengths.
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

    /**
     * With a saved previous Wi-Fi name the negative button reconnects to it; without one it turns
     * Wi-Fi off and finishes the activity. The positive button returns to MoMainActivity with the
     * activities above it cleared.
     */
    private void showCloseAlert() {
        final String oldWifiName = PreferenceUtil.getInstance().getString("oldwifiname");

        String dialogContent;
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
                        SharedPreferencesUtil.setClosActivityn(true);
                        System.out.println("---fragment ----4581----isClosActivity =" + SharedPreferencesUtil.getClosActivity());
                        dialog.dismiss();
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
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("activityflag",100);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }
                }).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.refreshcolor_id));
    }
    
    /**
     * Formatting runs only when the user confirms; cancel just closes the dialog.
     */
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
    /**
     * Cannot be cancelled by back; confirm asks the camera to start its camera activity.
     */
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
    /**
     * Either button ends the shooting state and gives controls and touch back, since
     * setTakeBtnListener had disabled them; the update button then opens the close dialog.
     */
    private void showUpdataAlert(){
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(),R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setMessage(getActivity().getResources().getString(R.string.updata_camera)).setCancelable(false)
                .setNegativeButton(getActivity().getResources().getString(R.string.activity_update_version_download_success_next), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mShootingState = false;
                        setAllBtnEnableTrue();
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

    /**
     * Request 1003 is the photo list, and result 1002 reconnects RTSP. Request 11 asks for preview
     * again. Request 12 is MoreActivity; in timed, burst and video modes HDR off and expression
     * stop are sent again there.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        RemotePreviewActivity remotePreviewActivity = (RemotePreviewActivity) getActivity();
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

    /**
     * Plays the camera click only when the notification volume is nonzero; the player is created
     * once and reused until onDestroy releases it, and if creation fails the next call tries
     * again.
     */
    public void shootSound() {
        AudioManager meng = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        int volume = meng.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        if (volume != 0) {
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
        // Splits seconds into minutes and seconds joined by a full-width colon, e.g. 125 gives 2：5
        // with no zero padding; callers split on the same character.
        int minute = 0;
        String strtime = null;
        int second = l.intValue();
        if (second >= 60) {
            minute = second / 60; // 取整
            second = second % 60; // 取余
        }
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
        // Ticks on mHandler every second, the first tick at once: decrement, show minutes and
        // seconds, and repost while above 0. Starting from mDurationTime + 1 the first tick shows
        // the full duration, e.g. 61 shows 1 minute 0 seconds.
        if (mCountDownTimer != null) {
            mHandler.removeCallbacks(mCountDownTimer);
        }
        mCountDownTimer = new Runnable() {
            @Override
            public void run() {
                mDurationTimer--;
                String[] timeStr = formatLongToTimeStr(mDurationTimer).split("：");
                for (int i = 0; i < timeStr.length; i++) {
                    if (i == 0)
                        tv_timer.setText(timeStr[0] + getActivity().getResources().getString(R.string.minute));
                    if (i == 1)
                        tv_timer.setText(tv_timer.getText().toString() + timeStr[1] + getActivity().getResources().getString(R.string.second));
                }
                if (mDurationTimer > 0)
                mHandler.postDelayed(mCountDownTimer, 1000);
            }
        };
        mHandler.postDelayed(mCountDownTimer, 0);
    }

    /**
     * 恢复倒计时显示
     */
    public void restoreCountDownTimer() {
        // Same ticking for a session restored by setUpdataState, counting down mRestoreTimer.
        if (mRestoreTime != null) {
            mHandler.removeCallbacks(mRestoreTime);
        }
        mRestoreTime = new Runnable() {
            @Override
            public void run() {
                mRestoreTimer--;
                String[] timeStr = formatLongToTimeStr(mRestoreTimer).split("：");
                for (int i = 0; i < timeStr.length; i++) {
                    if (i == 0)
                        tv_timer.setText(timeStr[0] + getActivity().getResources().getString(R.string.minute));
                    if (i == 1)
                        tv_timer.setText(tv_timer.getText().toString() + timeStr[1] + getActivity().getResources().getString(R.string.second));
                }
                if (mRestoreTimer > 0)
                mHandler.postDelayed(mRestoreTime, 1000);
            }
        };
        mHandler.postDelayed(mRestoreTime, 0);
    }
    
    /**
     * True while a video or timed session is running.
     */
    public boolean getShootingState(){
        return mShootingState;
    }

    /**
     * True from the start of a countdown animation until setAllBtnEnableTrue.
     */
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

        // angle only sets the ring's text progress; the animator always runs 0 to 100 over
        // videoDuration ms. Cancelling also runs onAnimationEnd, so stop and refusal paths go
        // through its reset, and mVideoStartMillis starts the 3 s stop guard.
        Log.e("*-*-*-",angle+"-p--==v --"+videoDuration);
        mCircleBar.setDonut_progress(angle);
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
        mVideoStartMillis = System.currentTimeMillis();
    }

    /**
     * 定时拍照动画倒计时
     * 
     * @param angle
     * @param autoDuration
     */
    public void setTimingAnimator(String angle, long autoDuration) {
        // Unlike the video ring this one starts from angle, so a restored session resumes part
        // way; Long.valueOf needs an integer string such as 0 or 37. Cancelling a running animator
        // also reaches onAnimationEnd, which sends the stop and resets the timed UI.
        Log.e("*-*-*-","定时拍转圈---"+autoDuration);
            fragment_shoot_front_timing_progress.setDonut_progress(angle);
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
                    MoSocketManager.getInstance().setAutoTakePhotoState(0, mDurationTime *1000, mIntervalTime *1000,mDelaySeconds);
                    showTimingLayout();
                    setAllBtnEnableTrue();
                    Log.e("systeminfo","setallbtntrue--3");
                    mShootingState = false;
                    mIsTimingClick = false;
                    mHandler.removeCallbacks(mCountDownTimer);
                    mCountDownTimer = null;
                    mDurationTimer = mDurationTime +1 ;
                    if (mRestoreTime != null) {
                        mHandler.removeCallbacks(mRestoreTime);
                        mRestoreTime = null;
                        mRestoreTimer = 0;
                    }
                    mTimingStop = true;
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
            fragment_shoot_front_timing_layout.setEnabled(true);
            rl_timing_hint.setVisibility(View.GONE);
            mAutoAnimatorAlpha.setDuration(autoDuration);
            mAutoAnimatorAlpha.start();
            mTimingMillis = System.currentTimeMillis();
    }

    /**
     * Moves each marked selector one step when the horizontal travel exceeds mini_width and the
     * speed exceeds mini_speed; GestureListener passes 160 and 0, so any fling of 161 px or more
     * counts.
     */
    public void setScroll(float distance_right, float distance_left, float velocityX, int mini_width, int mini_speed) {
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



    /**
     * Restores a session already running on the camera when the screen opens, only on the first
     * call. Video resumes the ring from the mills value over the total; e.g. 60,000 ms total with
     * 15,000 ms run gives 100 - 75 = 25 percent and 45,000 ms left.
     */
    public void setUpdataState(){
        if (mIsUpdataState) {
            mIsUpdataState = false;

            Log.e("systeminfo", MoSettingManager.getInstance().getmCameraWorkingState() + "----work state--");
            if (null != MoSettingManager.getInstance().getmCameraWorkingState()) {
                if (MoSettingManager.getInstance().getmCameraWorkingState().equals("take_video")) {
                    // 录像
                    Log.e("systeminfo", "take_video");
                    if (mVideoStop) {
                        mModePoistion = 3;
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
                        int progess = 100 - (int) ((((video_duration / 1000) - (video_mills / 1000)) / (video_duration / 1000)) * 100);
                        Log.e("*-*-*-*-", progess + "");
                        setVideoAnimator(String.valueOf(progess) , (long) Math.round((video_duration ) - (video_mills)));
                    }

                } else if (MoSettingManager.getInstance().getmCameraWorkingState().equals("auto")) {
                    // 定时
                    Log.e("systeminfo", "auto");
                    if (mTimingStop) {
                        Log.e("systeminfo", "auto1");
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
                        int progess = 100 - (int) ((((auto_duration / 1000) - (auto_mills / 1000)) / (auto_duration / 1000)) * 100);
                        Log.e("*-*-*-*-", progess + "--pro");
                        // Seconds left plus one, because each tick decrements before it displays:
                        // 45 s left gives 46, first shown as 45.
                        mRestoreTimer = Math.round((auto_duration / 1000) - (auto_mills / 1000))+1;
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

    /**
     * Blocks all preview touches by unregistering the listener; setSlide registers the same
     * listener again.
     */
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
        // Removes the pending timeout before dismissing, so the failure panel cannot appear
        // afterwards.
        Log.e("*-*-*-", "preview 设置隐藏");
        if (mStopPreviewLoadingTimer != null) {
            mHandler.removeCallbacks(mStopPreviewLoadingTimer);
            mStopPreviewLoadingTimer = null;
        }

        if(previewLoadingDialog.isShowing()){
            previewLoadingDialog.dismiss();
        }
    }



    /**
     * Not cancelable by back or an outside touch, so only previewLoadingHide closes it; its click
     * callback does nothing.
     */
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
        previewLoadingDialog.setCancelable(false);
        previewLoadingDialog.setCanceledOnTouchOutside(false);
    }

    /**开始预览timer */
    public void startPreviewLoadingTimer() {
        // Replaces any pending timeout; 21 s later message 1001 reaches the MESSAGE_STOP_LOADING
        // case.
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
        mHandler.postDelayed(mStopPreviewLoadingTimer, 21000);
    }

    /**
     * mClickService keeps later onResume calls from reopening the loading dialog; the region check
     * picks a dial intent or MoFileUtil's helper.
     */
    private void callNumber() {
        mClickService = 1;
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

    /**
     * 1 after setExitState, 0 after onResume shows the loading dialog.
     */
    public int getExitState(){
        return mExitState;
    }

    public void setExitState(){
        mExitState = 1;
    }

    /**设置再来一次的次数0 */
    public void setAgainCount(){
        mAgainCount = 0;
    }

    /**
     * Feedback follows the stored setting: 1 none, 2 a 500 ms vibration, 3 the click sound, 4
     * both; nothing happens while disconnected or for other values.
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

    /**
     * Sends the burst-refused broadcast, which the receiver handles in its
     * camera_do_not_take_continuous branch.
     */
    public void text(){
        Intent intent = new Intent();
        intent.setAction("camera_do_not_take_continuous");
        AppContext.getInstance().sendBroadcast(intent);
    }


    /**预览链接搜索线程*/
    private class PreviewConnectionThread extends Thread {

        /**
         * The loop requests preview on its first three passes, 3 s apart; on the fourth pass it
         * calls exit, waits once more and then ends.
         */
        private boolean isrunning = true;
        int count = 0;

        @Override
        public void run() {

            while (isrunning) {
                count++;
                Log.e("*-*-*-","preview connection thread count="+count);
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

    /**
     * Tap and long press focus only when mNeedFocus is set; the frame style follows gesture
     * support, and the camera gets the scaled point plus the screen size.
     */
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

        /**
         * Only horizontal distance matters. In video or timed mode flings switch only while
         * nothing is running; otherwise single and burst switch, and other states consume the
         * fling. False is returned only when an event is null.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            boolean isShow = false;
            if (null != e1 && null != e2) {
                int mini_speed = 0;
                int mini_width = 160;
                float distance_right = e2.getX() - e1.getX();
                float distance_left = e1.getX() - e2.getX();
                float vertical_right = e2.getY() - e1.getY();
                float vertical_left = e1.getY() - e2.getY();

                System.out.println("onFling distance_right = " + distance_right
                        + " distance_left = " + distance_left);
                Log.e("*-*-*-*-",mTimingStop+"--timingstop----"+mIsTiming+"--istiming");
                if (mVideoStop && mIsVideo) {
                    setScroll(distance_right, distance_left, velocityX, mini_width, mini_speed);
                    isShow = true;
                } else if(mTimingStop && mIsTiming){
                    Log.e("*-*-*-*-",mTimingStop+"--timingstop----"+mIsTiming+"--istiming==1");
                    setScroll(distance_right, distance_left, velocityX, mini_width, mini_speed);
                    isShow = true;
                }else {
                    if (mIsSingle || mIsSeries) {
                        setScroll(distance_right, distance_left, velocityX, mini_width, mini_speed);

                    }
                    isShow = true;
                }

            }
            return isShow;
        }
    }

    /**
     * Polls mLightLevel every 500 ms and sends it only when it changed, so dragging the bar sends
     * at most two levels a second; -999 forces the first send.
     */
    private class TorchChangedThread extends Thread {
        private boolean isExit = false;
        private Object lock = new Object();
        private long mLastMills;
        private int mLastSentLightLevel = -999;

        public void exit() {
            isExit = true;
        }

        @Override
        public void run() {
            super.run();
            while (!isExit) {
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
