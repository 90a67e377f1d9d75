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

public class ShootFrontFragment extends Fragment implements View.OnClickListener
        ,GetBottomSelectorCurrentIndexListener,GetPhotoSecondsCurrentIndexListener,
        GetVideoSecondsCurrentIndexListener,ChangeOrientationHandler.ChangeOrientationListener,
        Animator.AnimatorListener{

    private enum TakeBtnType {
        SINGLE,
        CONTINUOUS,
        VIDEO,
        TIMINT
    }

    /**
     * Uses the runtime class, so a subclass logs under its own name.
     */
    private String TAG = getClass().getName().toString();

    /**
     * Request codes must stay distinct so a returned result can be matched to the screen that was
     * started.
     */
    private static final int REQUEST_CODE_PHOTO_LIST = 11;
    private static final int REQUEST_CODE_MORE = 12;

    private View mRootView;
    private View mContentView;

    private DonutProgress mCircleBar;
    private ImageView mThumbnailImg;//左下角图片预览
    private ImageView mSingleLightBtn;
    private ImageView mSingleLightIIBtn;
    private ImageView mMiddleTakeImg;//拍照、拍视频按钮
    private ImageView mDelayImg;
    private ImageView mFlashBtn;
    private ImageView mBeautyBtn;//美颜按钮
    private ImageView mCloseBtn;
    private ImageView mSmileBtn;
    private ImageView mMoreBtn;//更多按钮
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
    private FaceView  mFaceView;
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
    TextView tv_reboot_app;//重启APP
    TextView tv_tel_service;//联系客服
    private RelativeLayout fragment_shoot_front_timing_layout;
    private DonutProgress fragment_shoot_front_timing_progress;
    private RelativeLayout fragment_gesture_close_hint_layout;
    private RelativeLayout fragment_shoot_front_light_layout;
    private RelativeLayout rl_timer;
    private RelativeLayout rl_timing_hint;
    ImageView iv_close,iv_hint;
    Button btn_again;

    private Handler handler;
    private TextView tv_continuous, tv_interval;
    private OrientationSensorListener listener;
    private SensorManager sm;//方向传感器管理器
    private ScreenOrientationType mLastScreenOrientationType;
    private Sensor sensor;
    private AnimatorSet mAnimatorSet;
    private AnimatorSet mAnimatorTimingSet;
    ObjectAnimator mAnimatorAlpha;
    ObjectAnimator mAutoAnimatorAlpha;
    private PowerManager mPowerManager=null;
    private long mDurationTimer;//录像时间
    private boolean fillLightState;
    private float x1 = 0;
    private float x2 = 0;
    private float y1 = 0;
    private float y2 = 0;
    private GestureDetectorCompat mDetector;
    private int mLightLevel = 0;//补光按钮等级
    private Timer cancelTimer;
    private int mSeekBarCount = 0;
    private TextView mSeekBarValue;
    private boolean mIsUpdataState = true;
    private boolean mIsAlertTextShow = false;
    private int mDelayType;
    private int mDelaySeconds;
    private TextView mAlertText;
    private RelativeLayout mFirstHintLayout;

    private int mSeriseDelayType;
    private int mSeriseDelaySeconds;

    private int mSingleDelayType;
    private int mSingleDelaySeconds;

    private long mVideoStartMillis;
    private TextView tv_timer;
    private boolean mVideoStop = true;

    private Handler mHandler;
    Runnable mCountDownTimer;//连拍计时器
    Runnable mRestoreTime;
    Runnable startRetrenchTimer;//连拍持续时间

    private int mModePoistion;

    private boolean mTimingStop=true;//单片/连拍——延迟拍照完成标识
    private RelativeLayout rl_frist_hint;//首页提示

    private RemotePreviewActivity.MyTouchListener mTouchListener;

    private long mTimingMillis;//定时拍timing
    private int mTimingDelayType;
    private int mTimingDelaySeconds;
    private boolean mIsTiming = false;
    private boolean mNoImages = false;

    private RelativeLayout mVideoSecondsLayout;//视频时长按钮布局
    private RelativeLayout mPhotoSecondsLayout;//照片连拍张数/延时按钮布局

    private VideoSecondsSelectorView mVideoSecondsSelectorView;
    private PhotoSecondsSelectorView mPhotoSecondsSelectorView;

    private int mVideoDelayType;
    private int mVideoDelaySeconds;

    private int mVideoSeconds;
    private int mPhotoSeconds;

    private boolean mIsSeries = false;
    private boolean mIsSingle = false;
    private boolean mIsVideo = false;

    private boolean mFirstLight;
    private static final int MAX_RECORD_SECONDS = 60;//最大视屏录制时间
    private static final int MAX_RECORD_SECONDS_180 = 180;
    private static final int MAX_RECORD_SECONDS_300 = 300;
    private static final int MIN_RECORD_SECONDS = 20;
    /**
     * Holds 3 * 1000 = 3000, three seconds counted in milliseconds, unlike the plain second counts
     * above it, so compare it only with millisecond values.
     */
    private static final long MIN_VIDEO_SECONDS = 3 * 1000;
    private long mTestDuration;//测试倒计时器时间长度
    private long mTestPeriod;//测试倒计时回调间隔


    private long mRestoreTimer;

    private boolean mIsSeekBarShow = false;

    Calendar calendar;
    int focusHeight;
    int focusWidth;
    private int mBeautySmoothProgress;
    private int mBeautyWhitenProgress;
    private int mFlashType;
    private int mScreenHeight;
    private int mScreenWidth;
    private boolean mShootingState;
    private TakeBtnType mTakeBtnType;
    private MediaPlayer mediaPlayer;
    private PreviewLoadingDialog previewLoadingDialog;
    private SelectDurationDialog mSelectDurationDialog;
    private Toast toast;

    private PreviewConnectionThread mPreviewConnectionThread;
    private TorchChangedThread mTorchChangedThread;

    private final int MESSAGE_STOP_LOADING;
    private boolean testAutoTakePhotoEnable;
    private long mIntervalTime;
    private long mDurationTime;
    private boolean mIsTimingClick;
    private boolean gestureState;
    private boolean mFairState;
    private int intentMo;
    private boolean mIsTimerAnimationState;
    private boolean previewDisplay;
    private Runnable mStopPreviewLoadingTimer;
    private int mAgainCount;
    private int mExitState;
    private int mClickService;
    private final ThreadLocal<com.squareup.picasso.Callback> mImageLoadListener;
    private BroadcastReceiver mNineLineReceiver;
    private Runnable setAllbtnTrueRunnable;
    private boolean mIsGestureOn;
    private boolean mNeedFocus;
    private boolean mIsBottomBar;
    private boolean mIsVideoSecBar;
    private boolean mIsPhotoSecBar;
    private Runnable mSingeAnimRunnable;
    private boolean mIsClickFlashImg;
    private String mFlashState;
    private long mLastFlingTime;
    private Runnable mDismissFocusRunnable;

    private int mExposureCurrentValue;
    private ExposureChangedThread mExposureChangedThread;

    // Sends the current exposure value to the device whenever it changes, polling every 500 ms.
    private class ExposureChangedThread extends Thread {
        private boolean isExit = false;
        private Object lock = new Object();
        /**
         * Starts at -999 so the first pass always differs from the current value and sends it;
         * with mExposureCurrentValue at 0, the first loop sends 0. Only a current value of exactly
         * -999 would skip that first send.
         */
        private int mLastExposureValue = -999;
        private long mLastExposureMills;

        /**
         * The flag is checked only between waits, so the thread can make one more pass, and
         * possibly one more send, up to about 500 ms after this call.
         */
        public void exit() {
            isExit = true;
        }

        @Override
        public void run() {
            super.run();
            while (!isExit) {
                // Only a change is sent, so repeated equal values cause no socket traffic; the
                // field is set elsewhere and read here on each pass.
                if (mLastExposureValue != mExposureCurrentValue) {
                    mLastExposureValue = mExposureCurrentValue;
                    MoSocketManager.getInstance().setExposureValue(mLastExposureValue);
                    System.out.println("TorchChangedThread 11111 mLastSentLightLevel = " + mLastExposureValue);
                }else{
                    // Only logs; nothing is sent when the value is unchanged.
                    System.out.println("TorchChangedThread 22222 mills = " + (System.currentTimeMillis() - mLastExposureMills > 1000));
                }
                try {
                    synchronized (lock) {
                        // The timed wait ends after 500 ms, so a new value goes out at most about
                        // half a second after it is set. A notify on lock would end the wait
                        // sooner.
                        lock.wait(500);
                    }
                } catch (Exception e) {

                }
            }
        }
    }
}
