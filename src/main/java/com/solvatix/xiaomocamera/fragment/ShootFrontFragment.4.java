package com.solvatix.xiaomocamera.fragment;

import android.animation.Animator;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.activity.custom.SelectDurationDialog;
import com.solvatix.xiaomocamera.config.AppConfig;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.util.sensor.ChangeOrientationHandler;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.view.BottomSelectorView;
import com.solvatix.xiaomocamera.view.DonutProgress;
import com.solvatix.xiaomocamera.view.FaceView;
import com.solvatix.xiaomocamera.view.GetBottomSelectorCurrentIndexListener;
import com.solvatix.xiaomocamera.view.GetPhotoSecondsCurrentIndexListener;
import com.solvatix.xiaomocamera.view.GetVideoSecondsCurrentIndexListener;
import com.solvatix.xiaomocamera.view.PhotoSecondsSelectorView;
import com.solvatix.xiaomocamera.view.VideoSecondsSelectorView;

import java.util.Calendar;

/**
 * Front shooting screen. It wires the controls, keeps timing, fill-light and gesture settings in
 * MoSettingManager, and sends gesture settings through MoSocketManager.
 */
public class ShootFrontFragment extends Fragment implements View.OnClickListener
        , GetBottomSelectorCurrentIndexListener, GetPhotoSecondsCurrentIndexListener, GetVideoSecondsCurrentIndexListener
        , ChangeOrientationHandler.ChangeOrientationListener, Animator.AnimatorListener {

    private View mRootView;
    private View mContentView;
    private LinearLayout mTopLayout;

    private ImageView mMoreBtn;
    private ImageView mCloseBtn;
    private View mFirstMore;
    private RelativeLayout rl_frist_hint;
    private ImageView iv_close_gesture;
    private LinearLayout ll_close_gesture;
    private RelativeLayout fragment_gesture_close_hint_layout;
    private ImageView mBeautyBtn;
    private ImageView mSmileBtn;
    private ImageView mLightBtn;
    private ImageView mFlashBtn;
    private ImageView mSingleLightBtn;
    private ImageView mSingleLightIIBtn;
    private RelativeLayout fragment_shoot_front_light_layout;
    private RelativeLayout fragment_shoot_front_timing_layout;
    private BottomSelectorView mBottomScrollBar;
    private PhotoSecondsSelectorView mPhotoSecondsSelectorView;
    private VideoSecondsSelectorView mVideoSecondsSelectorView;
    private RelativeLayout mPhotoSecondsLayout;
    private RelativeLayout mVideoSecondsLayout;
    private ImageView mMiddleTakeImg;
    private ImageView mDelayImg;
    private ImageView mThumbnailImg;
    private View mThumbnailLayout;
    private View mNineLineLayout;
    private RelativeLayout mVideoingLayout;

    private View mCover;

    private ImageView mSeekBarLightIcon;
    private View mSeekBarLayout;
    private TextView mSeekBarValue;
    private SeekBar mLightSeekBar;

    private TextView mAlertText;

    private LottieAnimationView mLottieAnimationView;
    private LottieAnimationView mLottieAnimation6SView;
    private LottieAnimationView mLottieAnimation10SView;
    private LottieAnimationView mSeriesAnimationView;
    private LottieAnimationView mSingleAnimationView;

    private FaceView mFaceView;

    private DonutProgress fragment_shoot_front_timing_progress;
    private DonutProgress mCircleBar;
    /**
     * Shooting modes for the take button; mTakeBtnType starts at SINGLE.
     */
    private enum TakeBtnType {
        SINGLE,
        CONTINUOUS,
        VIDEO,
        TIMINT
    }
    private int mLightLevel = 0; //自定义补光等级
    /**
     * Counts nonzero seek bar changes since the last 0; it is read and reset in onProgressChanged.
     */
    private int mSeekBarCount = 0;
    private int mPhotoSeconds;
    private int mVideoSeconds;
    private int mFlashType;
    private int mDelayType;
    private int mSingleDelayType;
    private int mSeriseDelayType;
    private int mVideoDelayType;
    private int mTimingDelayType;
    private int mDelaySeconds;
    private int mSingleDelaySeconds;
    private int mSeriseDelaySeconds;
    private int mVideoDelaySeconds;
    private int mTimingDelaySeconds;
    private TakeBtnType mTakeBtnType;

    private boolean mFirstLight;
    private boolean fillLightState;
    private BroadcastReceiver mNineLineReceiver;
    private TextView tv_timer;
    Button btn_again;

    Calendar calendar;
    ImageView iv_close;
    ImageView iv_hint;
    private RelativeLayout rl_timer;
    private Handler mHandler;
    private Toast toast;
    private SelectDurationDialog mSelectDurationDialog;
    private RelativeLayout rl_timing_hint; //定时拍摄提示框
    private ImageView iv_hdr;
    TextView tv_tel_service;
    RelativeLayout rl_preview_loading_failure;
    TextView tv_reboot_app;
    RelativeLayout rl_hdr_hint;
    private long mIntervalTime;
    private long mDurationTime;
    private TextView tv_continuous;
    private TextView tv_interval;
    private TextView tv_duration;
    private LinearLayout ll_hdr;
    private boolean mIsClickFlashImg;

    /**
     * Finds and wires every view, registers the broadcast receiver and sets the shooting defaults.
     * Before the call, mRootView must be inflated, the fragment must be attached to an activity,
     * and mHandler must exist, because the HDR hint can post to it during this call.
     */
    private void initView() {
        calendar = Calendar.getInstance();
        showPreviewLoadingDialog();
        ll_hdr = (LinearLayout) mRootView.findViewById(R.id.ll_hdr);
        iv_hdr = (ImageView) mRootView.findViewById(R.id.iv_hdr);
        iv_hdr.setOnClickListener(this);
        // The HDR icon follows the stored state, not a fixed default.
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
        iv_close_gesture.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                fragment_gesture_close_hint_layout.setVisibility(View.GONE);
                System.out.println("---fragment--onResume-----10003---握拳---" + MoSettingManager.getInstance().getmGesturePalmFistEnable());
                System.out.println("---fragment--onResume-------10004---剪刀手---" + MoSettingManager.getInstance().getmGestureVictoryEnable());
                // getmGestureAll is a 0/1 switch. For any other value the tap only hides the hint.
                if (MoSettingManager.getInstance().getmGestureAll() == 0)
                {
                    MoSettingManager.getInstance().setmGestureAll(1);
                    iv_close_gesture.setBackgroundResource(R.mipmap.shoot_icon_gesture2_on);
                    // Cancelling the current toast first stops the new message from waiting behind
                    // it.
                    if (toast != null)
                    {
                        toast.cancel();
                    }
                    alertText(getActivity().getResources().getString(R.string.gesture_open), 14, 3000);
                    // If both gestures are stored off, turning on enables both and re-sends the
                    // action. Otherwise the stored per-gesture values are sent unchanged, so a
                    // gesture left off stays off.
                    if (MoSettingManager.getInstance().getmGesturePalmFistEnable() == 0 && MoSettingManager.getInstance().getmGestureVictoryEnable() == 0)
                    {
                        MoSettingManager.getInstance().setmGesturePalmFistEnable(1);//设置拳手
                        MoSocketManager.getInstance().setGesturePalmFistEnable(1);
                        // Commands go out at 0, 500 and 1000 ms on mHandler rather than back to
                        // back. Keep this spacing when adding a command.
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
                                // Only stored actions 0 and 1 are re-sent; any other value sends
                                // nothing.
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
                        // This branch sends fist first, then the action at 500 ms, then victory at
                        // 1000 ms, which is not the order used above.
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
                    // Turning off sends 0 to the device but leaves the stored per-gesture flags
                    // alone. The next turn-on then re-sends them through the else branch above.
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
            // Saving the time before showing restarts the seven-day window from this showing. The
            // limit is 7 * 86400 * 1000 = 604,800,000 ms, computed in int and still below
            // 2,147,483,647; a day count of 25 or more would wrap before the comparison with the
            // long difference.
            SharedPreferencesUtil.saveTimeStamp(getActivity(), System.currentTimeMillis());
            rl_hdr_hint.setVisibility(View.VISIBLE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rl_hdr_hint.setVisibility(View.GONE);
                }
            }, 3000);
        }
        rl_timing_hint = (RelativeLayout) mRootView.findViewById(R.id.rl_timing_hint);
        // Tapping the hint opens the dialog and hides the hint; the dialog's cancel and OK buttons
        // bring it back.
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
        // Timing state 0 shows the 9-shot label, 1 the 16-shot label, and 2 the interval and
        // duration pair. Other values keep the layout's own visibility.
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
        // Only actions listed here reach mNineLineReceiver. Any new action it handles must be
        // added to this filter as well.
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
        // Beauty starts selected and the other toggles start unselected.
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
        // Levels run from 0 to 7, and 0 means the fill light is off.
        mLightSeekBar.setMax(7);
        mLightSeekBar.setProgress(0);
        // The listener is attached after setProgress(0), so startup raises no toast or event.
        // After that it fires on every change, whether from a drag or from code, and stores the
        // level as the torch state, 0 included.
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
                    // A drop to 0 while mIsClickFlashImg is set stays silent, with no close toast
                    // and no TCAgentEvent.
                    if(!mIsClickFlashImg) {
                        alert = getResources().getString(R.string.lightingClose);
                        alertText(alert, 14, 1000);
                        TCAgentEvent(getActivity().getResources().getString(R.string.buguandeng_close));
                    }
                } else {
                    // mSeekBarCount counts nonzero steps since the last 0, so only the first one
                    // selects the icon and shows the open toast. Dragging 0 to 1 to 4 gives one
                    // toast, and reaching 0 resets the count.
                    if (mSeekBarCount == 0) {
                        fillLightState = true;
                        mSeekBarLightIcon.setSelected(true);
                        alert = getResources().getString(R.string.lightingOpen);
                        alertText(alert, 14, 1000);
                    }
                    mSeekBarCount = mSeekBarCount + 1;
                    // Any nonzero level turns flash off in the icon, the stored state and
                    // mFlashType, so this path never leaves fill light and flash on together.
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

        // Each listener is set before its init(), so anything init reports reaches this fragment.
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
        // The three countdown animations play once at 0.2 scale and report to this fragment. The
        // series and single animations loop at 1.2 scale with no listener, so the Animator
        // callbacks here come only from the countdowns.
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

        // Outside China the single-shot view uses the English series asset.
        if(AppConfig.isChina()) {
            mSingleAnimationView.setAnimation("take_single_anim.json");
        } else {
            mSingleAnimationView.setAnimation("seriesanimation_en.json");
        }

        mFaceView = (FaceView) mRootView.findViewById(R.id.fragment_shoot_front_faceview);
        fragment_shoot_front_timing_progress = (DonutProgress) mRootView.findViewById(R.id.fragment_shoot_front_timing_progress);
        mCircleBar = (DonutProgress) mRootView.findViewById(R.id.fragment_shoot_front_videoing_progress);

        // Every mode starts with delay type 1 and 3 s, which matches the countdown-3 icon set
        // below. Change them together.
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

        // The first-use hint is shown only while the stored value is 0.
        if(SharedPreferencesUtil.getFirstHint() == 0) {
            rl_frist_hint.setVisibility(View.VISIBLE);
        }
        mSelectDurationDialog = new SelectDurationDialog(getActivity(), new SelectDurationDialog.LeaveMyDialogListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    // Picking a mode writes the timing mode at once, but the timing state that
                    // drives the labels changes only on OK. After cancel the two can differ.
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
                    // Duration buttons map to indexes 0 to 6 in the order listed.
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
                    // The interval index, 0 to 3, goes to the setter for the current mode. If the
                    // mode is outside 0 to 2, the tap is ignored.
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
                        // OK is refused while the custom duration is 0, whatever mode is chosen. A
                        // toast is shown and the dialog stays open.
                        if (mSelectDurationDialog.getmCustomDuraTime() == 0) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.selecttime), Toast.LENGTH_SHORT).show();
                        } else {
                            MoSettingManager.getInstance().setmTimingState(MoSettingManager.getInstance().getmTimingMode());
                            MoSettingManager.getInstance().setmContinuous9InterTime(mSelectDurationDialog.getContinuous9IntervalTime());
                            MoSettingManager.getInstance().setmContinuous16InterTime(mSelectDurationDialog.getContinuous16IntervalTime());
                            MoSettingManager.getInstance().setmCustomDurTime(mSelectDurationDialog.getmCustomDuraTime());
                            MoSettingManager.getInstance().setmCustomInterTime(mSelectDurationDialog.getCustomInterTime());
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
                                // Durations over 60 s are shown in whole minutes by integer
                                // division, so 90 gives 1 and 300 gives 5. Values of 60 or less
                                // stay in seconds.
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
                // This only logs. All settings are written in the OK handler.
                Log.e("*-*-*-",MoSettingManager.getInstance().getmTimingState()+"--timingstate");
            }
        });
        // Back and outside taps cannot close the dialog; only its cancel and OK buttons dismiss
        // it.
        mSelectDurationDialog.setCancelable(false);
    }

}
