package com.solvatix.xiaomocamera.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.brasario.rtsp.RTSPManager;
import com.brasario.rtsp.RemotePreviewActivity;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.activity.custom.PreviewLoadingDialog;
import com.solvatix.xiaomocamera.application.activity.MoreActivity;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.util.LogUtils;
import com.solvatix.xiaomocamera.util.sensor.ChangeOrientationHandler;
import com.solvatix.xiaomocamera.util.sensor.OrientationSensorListener;
import com.solvatix.xiaomocamera.util.sensor.ScreenOrientationType;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.view.BottomSelectorView;
import com.solvatix.xiaomocamera.view.GetBottomSelectorCurrentIndexListener;
import com.solvatix.xiaomocamera.view.GetPhotoSecondsCurrentIndexListener;
import com.solvatix.xiaomocamera.view.GetVideoSecondsCurrentIndexListener;
import com.solvatix.xiaomocamera.view.Util;
import com.solvatix.xiaomocamera.zzcode.ui.phtolistv.PhotoListActivity;

/**
 * Control layer drawn over the remote preview. It routes the preview activity's touches, handles
 * button clicks and reacts to orientation changes and animator events.
 */
public class ShootFrontFragment extends Fragment
        implements View.OnClickListener, GetBottomSelectorCurrentIndexListener,
        GetPhotoSecondsCurrentIndexListener,
        GetVideoSecondsCurrentIndexListener,
        ChangeOrientationHandler.ChangeOrientationListener,
        Animator.AnimatorListener{

    ImageView iv_hint;

    RelativeLayout rl_preview_loading_failure;

    Button btn_again;
    ImageView iv_close;

    TextView tv_tel_service;
    TextView tv_reboot_app;

    ObjectAnimator mAutoAnimatorAlpha;
    Runnable mCountDownTimer;
    Runnable mRestoreTime;

    private Handler handler;
    private SensorManager sm;
    private Sensor sensor;
    private OrientationSensorListener listener;
    private ScreenOrientationType mLastScreenOrientationType;
    private RemotePreviewActivity.MyTouchListener mTouchListener;
    private GestureDetectorCompat mDetector;
    private Toast toast;

    private boolean mShootingState;
    private ImageView mBeautyBtn;
    private ImageView mSmileBtn;
    private SeekBar mLightSeekBar;
    private ImageView mFlashBtn;
    private ImageView mMoreBtn;
    private ImageView mSeekBarLightIcon;
    private ImageView mMiddleTakeImg;
    private ImageView mDelayImg;
    private ImageView mLightBtn;
    private ImageView mSingleLightBtn;
    private ImageView mSingleLightIIBtn;
    private ImageView mCloseBtn;
    private View mTakeLayout;
    private View mThumbnailLayout;
    private int mLightLevel = 0;

    private BottomSelectorView mBottomScrollBar;
    private RelativeLayout mPhotoSecondsLayout;

    private RelativeLayout mVideoSecondsLayout;

    private View mSeekBarLayout;

    private boolean fillLightState; // 补光灯状态
    private boolean mFirstLight;
    private boolean mFairState;
    private long mDurationTime;
    private long mIntervalTime;
    private int mDelaySeconds;
    private long mTimingMillis;
    private long mDurationTimer;
    private long mRestoreTimer;
    private boolean mNeedFocus;
    private boolean mIsBottomBar;
    private boolean mIsSeekBarShow = false;
    private boolean mIsPhotoSecBar;
    private boolean mIsVideoSecBar;
    private boolean mIsTimingClick;
    private int mFlashType;

    private boolean mTimingStop = true;

    private Handler mHandler;
    private Runnable setAllbtnTrueRunnable;

    private PreviewLoadingDialog previewLoadingDialog;
    private CheckBox mTestHDRCheck;
    private View mTestAutoTypeLayout;
    private RelativeLayout fragment_shoot_front_timing_layout;
    private RelativeLayout rl_frist_hint;
    private ImageView iv_close_gesture;
    private LinearLayout ll_close_gesture;
    private RelativeLayout rl_timing_hint;
    private LinearLayout mTopLayout;
    private ImageView iv_hdr;
    private LinearLayout ll_hdr;
    private View mFirstMore;
    private View mTestCustomScreenTimeOutLayout;
    private int mAgainCount;
    private RelativeLayout rl_timer;
    private TextView tv_timer;
    private int intentMo;


    /**
     * Syncs the icon states with the values held in MoSettingManager. Setting 1 means on for
     * beauty and smile.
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

        // Any torch value above 0 counts as on, and that value is used directly as the seekbar
        // progress.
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
        // Flash states 0, 1 and 2 map to off, on and auto. Any other value leaves both the icon
        // and mFlashType unchanged.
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
        ViewTreeObserver vto = view.getViewTreeObserver();
        // This listener is never removed here, so it runs on every layout pass of the view. It
        // only logs the view's screen position.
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
        // Orientation starts as portrait. Accelerometer readings go through
        // ChangeOrientationHandler, which calls back into this fragment.
        mLastScreenOrientationType = ScreenOrientationType.PORTRAIT;
        handler = new ChangeOrientationHandler(this);
        sm = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener = new OrientationSensorListener(handler);
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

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

                // Touches on these overlays and hint views return before the routing flags are
                // reset, so the flags from the previous touch stay in place.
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

                // Routing flags are reset on every routed touch. mNeedFocus defaults to true and
                // is cleared only by the selector-bar branches below.
                mIsBottomBar = false;
                mIsVideoSecBar = false;
                mIsPhotoSecBar = false;
                mNeedFocus = true;

                // Touches on the take layout or the top bar leave mNeedFocus true and reach no
                // gesture detector.
                if (Util.isTouchPointInView(mTakeLayout, event) || Util.isTouchPointInView(mTopLayout, event)) {
                    return;
                }

                if (mSeekBarLayout.isShown() && Util.isTouchPointInView(mSeekBarLayout, event)
                        ) {
                    // forward the touch to the seekbar, clamped to its bounds
                    Rect r = new Rect();
                    mLightSeekBar.getHitRect(r);
                    // Touches within 500 px above or below the seekbar's hit rect drive it. X is
                    // shifted into the seekbar's range and clamped to [0, width], and Y is fixed
                    // at the rect's middle. Example: left 100, width 600, touch x 850 gives 750,
                    // clamped to 600.
                    if ((event.getY() >= r.top - 500) && (event.getY() <= r.bottom + 500)) {
                        float y = (r.top + r.height() / 2);
                        float x = (event.getX() - r.left);
                        if (x < 0F) {
                            x = 0;
                        } else if (x > r.width()) {
                            x = r.width();
                        }

                        // The synthetic event keeps the original down time, event time and action,
                        // so the seekbar sees one continuous gesture.
                        MotionEvent me = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                                event.getAction(), x, y, event.getMetaState());
                        mLightSeekBar.onTouchEvent(me);
                    }

                } else if (mIsSeekBarShow && !Util.isTouchPointInView(mSeekBarLayout, event)) {
                    return;
                } else if (mBottomScrollBar.isShown() && Util.isTouchPointInView(mBottomScrollBar, event)
                        ) {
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
                    // A touch on any of these controls is left to its own click handling. A touch
                    // anywhere else is treated as a swipe on the bottom selector.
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


    @Override
    public void onClick(View v) {
        // Most actions are ignored while getFirstHint() is 0. The smile button, seekbar icon, HDR,
        // timing layout, close, retry and service buttons are not gated.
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

                    // Flash and HDR exclude each other. Choosing a flash mode first turns HDR off,
                    // both in the settings and on the camera.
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
                    // intentMo is set to 1 before MoreActivity is started with request code 12.
                    intentMo = 1;
                    startActivityForResult(new Intent(getActivity(), MoreActivity.class), 12);
                }


                break;
            case R.id.fragment_shoot_front_delay_img:
                if (SharedPreferencesUtil.getFirstHint() != 0) {
                    setDelayImage();
                }

                break;

            case R.id.fragment_shoot_front_take_btn:
                // With no socket connection the take button does nothing, even before the
                // first-hint check.
                if (!MoSocketManager.getInstance().isConnected()) {
                    return;
                }
                if (SharedPreferencesUtil.getFirstHint() != 0) {
                    // The pending re-enable runnable is removed before it is posted again, so only
                    // one is ever queued. The delay is 130 * 100 = 13000 ms.
                    mHandler.removeCallbacks(setAllbtnTrueRunnable);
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
                // The seekbar icon toggles the fill light. Off sets progress 0 and shows a notice;
                // on sets progress 3.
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

                // HDR toggling is offered only when getmSupportHdr() is exactly 1. Any other value
                // shows the update alert instead.
                if (MoSettingManager.getInstance().getmSupportHdr() == 1) {
                    if (MoSettingManager.getInstance().getmHdrState()) {  //true是开
                        iv_hdr.setBackgroundResource(R.mipmap.shoot_icon_hdr_off);


                        // Any current toast is cancelled first so the new HDR message shows at
                        // once instead of queuing.
                        if (toast!=null){
                            toast.cancel();
                        }
                        alertText(getActivity().getResources().getString(R.string.hdr_close), 14, 1000);


                        MoSettingManager.getInstance().setmHdrState(false);
                        MoSocketManager.getInstance().setHDRState(false);
                        // Turning HDR off restarts expression detection, sets auto photo state
                        // back to 1 and re-enables ZSD.
                        MoSocketManager.getInstance().requestExpressionStart(null);
                        MoSettingManager.getInstance().setmAutoPhotoState(1);

                        // ZSD is enabled again while HDR is off
                        MoSettingManager.getInstance().setmIsZSDOn(1);
                        MoSocketManager.getInstance().setCameraZSDEnable(true);

                    } else {
                        // Turning HDR on forces the flash off first, both the icon, mFlashType and
                        // the camera, when it is not already off.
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
                        // With HDR on, expression detection is stopped, auto photo state is 0, and
                        // ZSD is off. The time of the switch is stored as a timestamp.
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

                // Stop taps within 3000 ms of mTimingMillis are ignored. Seconds are sent in
                // milliseconds, so a duration of 10 gives 10000; mDelaySeconds is passed
                // unchanged.
                if ((System.currentTimeMillis() - mTimingMillis) >= 3000) {
                    mTimingStop = true;
                    Log.e("*-*-*-", mDurationTime + "dur=====inter=" + mIntervalTime);

                    mIsTimingClick = false;

                    MoSocketManager.getInstance().setAutoTakePhotoState(0, mDurationTime * 1000, mIntervalTime * 1000, mDelaySeconds);
                    Log.e("systeminfo", "停止了定时拍");


                    showTimingLayout();
                    setAllBtnEnableTrue();
                    Log.e("systeminfo", "setallbtntrue--1");
                    // Both the countdown and the restore runnables are cancelled, and
                    // mDurationTimer is reset to mDurationTime + 1, the same value the take button
                    // uses.
                    mHandler.removeCallbacks(mCountDownTimer);
                    mCountDownTimer = null;
                    mDurationTimer = mDurationTime + 1;
                    if (mRestoreTime != null) {
                        mHandler.removeCallbacks(mRestoreTime);
                        mRestoreTime = null;
                        mRestoreTimer = 0L;
                    }

                    // The touch listener is registered again on stop. getActivity() is null once
                    // the fragment is detached.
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
                // Dismissing the first hint is stored, which unlocks the gated buttons. The "more"
                // prompt then appears only if the help hint has not been seen.
                SharedPreferencesUtil.setFirstHint(getActivity(), 1);
                rl_frist_hint.setVisibility(View.GONE);
                if (SharedPreferencesUtil.getHelpHint() == 0) {
                    mFirstMore.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.tv_tel_service:
                callNumber();

                break;

            // Each retry is counted, requests preview again, hides the failure panel and resets
            // the RTSP video count to 0.
            case R.id.btn_again:
                mAgainCount++;

                Log.e("*-*-*-*-", "againcount--" + mAgainCount);

                MoSocketManager.getInstance().setPreviewState(true);
                rl_preview_loading_failure.setVisibility(View.GONE);
                setSlide();
                // The dialog and the loading timer start only if the dialog is not already
                // showing, so repeated retries never start a second timer.
                if (!previewLoadingDialog.isShowing()) {
                    previewLoadingDialog.show();
                    startPreviewLoadingTimer();
                }

                RTSPManager.getInstance().setHasVideoCount(0);

                break;
        }
    }



}
