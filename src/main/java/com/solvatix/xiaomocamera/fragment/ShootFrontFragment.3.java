package com.solvatix.xiaomocamera.fragment;

import android.animation.Animator;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.brasario.rtsp.RemotePreviewActivity;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.data.MoImageSeries;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.util.sensor.ChangeOrientationHandler;
import com.solvatix.xiaomocamera.view.BottomSelectorView;
import com.solvatix.xiaomocamera.view.GetBottomSelectorCurrentIndexListener;
import com.solvatix.xiaomocamera.view.GetPhotoSecondsCurrentIndexListener;
import com.solvatix.xiaomocamera.view.GetVideoSecondsCurrentIndexListener;
import com.solvatix.xiaomocamera.view.VerticalSeekBar;
import com.solvatix.xiaomocamera.zzcode.utils.image.ShowNetImg;
import org.json.JSONObject;

/**
 * Camera front-panel fragment. It acts as its own listener for clicks, the bottom selector, the
 * photo and video timer pickers, orientation changes and animator events.
 */
public class ShootFrontFragment extends Fragment implements View.OnClickListener, GetBottomSelectorCurrentIndexListener,
        GetPhotoSecondsCurrentIndexListener, GetVideoSecondsCurrentIndexListener,
        ChangeOrientationHandler.ChangeOrientationListener, Animator.AnimatorListener{

    private Handler mHandler;

    /**
     * The natural size of mFocusLayout, measured once in onActivityCreated before any layout pass.
     */
    int focusWidth, focusHeight;

    private View mRootView;

    private BottomSelectorView mBottomScrollBar;
    private View mCover;
    private GestureDetectorCompat mDetector;
    private int mExposureCurrentValue;
    private View mFocusLayout;
    private int mScreenHeight;
    private int mScreenWidth;
    private View mSeekBarLayout;
    private LottieAnimationView mSeriesAnimationView;
    private LottieAnimationView mSingleAnimationView;
    private ImageView mSingleLightIIBtn;
    private View mTakeLayout;
    private ImageView mThumbnailImg;
    private LinearLayout mTopLayout;
    private VerticalSeekBar mVerticalSeekBar;
    private int mLightLevel = 0;

    private View mTestAutoTypeLayout;
    private RadioButton mTestAutoType1;
    private RadioButton mTestAutoType2;
    private long mTestDuration;
    private long mTestPeriod;

    private TextView mTestCountText;

    private View mTestFaceBeautyLayout;
    private SeekBar mFaceBeautySmoothSeekbar;
    private SeekBar mFaceBeautyWhitenSeekbar;

    private int mBeautySmoothProgress;
    private int mBeautyWhitenProgress;

    private View mTestCustomScreenTimeOutLayout;

    /**
     * get() returns only the callback held for the calling thread.
     */
    private final ThreadLocal<com.squareup.picasso.Callback> mImageLoadListener;

    /**
     * Ends a series shot. It shows the thumbnail, stops the shooting animations, restores touch
     * handling and re-enables the buttons.
     */
    private void resetSeriesResult(String imageObj) {
        // Bad JSON or a failed load is swallowed and only skips the thumbnail. The UI reset below
        // still runs, so the buttons never stay disabled.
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

        // Only the series animation is null-checked here.
        if (mSeriesAnimationView != null)
        {
            mSeriesAnimationView.cancelAnimation();
            mSeriesAnimationView.setVisibility(View.GONE);
        }

        // This is skipped once the fragment is detached, since the cast needs a live
        // RemotePreviewActivity.
        if (getActivity() != null) {
            ((RemotePreviewActivity)getActivity()).registerMyTouchListener(mTouchListener);
        }

        setAllBtnEnableTrue();
        Log.e("systeminfo","setallbtntrue--2");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // With a null root, the layout_ attributes on the XML root are not applied.
        mRootView = inflater.inflate(R.layout.fragment_shoot_front, null);

        // This runs on every view creation, so each re-creation pings the device and asks for
        // system info again.
        MoSocketManager.getInstance().ping();
        MoSocketManager.getInstance().requestSystemInfo();

        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        System.out.println("string callback shoot front fragment 111111111111111111 onActivityCreated");

        // A size of 0 with UNSPECIFIED lets mFocusLayout report its natural size when measured
        // below, before it has been laid out.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        mIsSingle = true;
        initView();
        registerTouchEvent();
        mDetector = new GestureDetectorCompat(getActivity(),new GestureListener());
        // The torch level is read from settings before showSingleLayout.
        mLightLevel = MoSettingManager.getInstance().getmTorchState();
        showSingleLayout();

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
            // These paddings and margins are in raw pixels, not dp.
            mTopLayout.setPadding(0, 50, 0, 0);
            // Copying the params this way keeps only width and height. Rules and margins are lost,
            // which is why CENTER_HORIZONTAL is added again.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mSingleLightIIBtn.getLayoutParams());
            lp.setMargins(0, 80, 0, 0);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mSingleLightIIBtn.setLayoutParams(lp);
            // These params are changed in place, so the seek bar layout keeps its existing rules.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mSeekBarLayout.getLayoutParams();
            layoutParams.setMargins(0,80,0,0);
            mSeekBarLayout.setLayoutParams(layoutParams);
            mBottomScrollBar.setBottomLayout();
        }

        mTestAutoTypeLayout = mRootView.findViewById(R.id.test_auto_photo_type_layout);
        // The default test mode runs for 300000 ms (5 min) with one shot every 10000 ms, which is
        // 30 shots.
        mTestDuration = 1000 * 60 * 5;
        mTestPeriod = 10 * 1000;
        mTestAutoType1 = (RadioButton) mRootView.findViewById(R.id.test_auto_photo_type1);
        mTestAutoType2 = (RadioButton) mRootView.findViewById(R.id.test_auto_photo_type2);
        mTestAutoType1.setChecked(true);
        mTestAutoType1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Unchecking the other button calls its listener with false, which does
                    // nothing, so the two listeners never loop.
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
                    // This mode runs for 900000 ms (15 min) at one shot every 30000 ms, which is
                    // also 30 shots.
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

        mFaceBeautySmoothSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The value is only stored here. It is sent to the device once, when the drag
                // ends.
                mBeautySmoothProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Shifts the bar so progress 12 maps to 0. For example, progress 0 sends -12 and
                // 20 sends 8.
                int value = mBeautySmoothProgress - 12;
                MoSocketManager.getInstance().setFaceBeautySmooth(value);
            }
        });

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

        mTestCustomScreenTimeOutLayout = mRootView.findViewById(R.id.test_custom_screen_timeout_layout);
        final RadioButton testTimeout5Min = (RadioButton) mRootView.findViewById(R.id.test_custom_screen_timeout_five_min);
        final RadioButton testTimeout10Min = (RadioButton) mRootView.findViewById(R.id.test_custom_screen_timeout_ten_min);

        testTimeout5Min.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Clearing the other button calls its listener with false, which sends
                    // nothing. Only the newly checked value is sent.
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

        setIconState();

        mTakeLayout = mRootView.findViewById(R.id.fragment_shoot_front_take_layout);
        mFocusLayout = mRootView.findViewById(R.id.fragment_shoot_front_focus_layout);

        mFocusLayout.measure(w, h);
        focusHeight = mFocusLayout.getMeasuredHeight();
        focusWidth = mFocusLayout.getMeasuredWidth();

        mVerticalSeekBar = (VerticalSeekBar) mRootView.findViewById(R.id.fragment_shoot_fragment_focus_seekbar);
        // Progress 3 is the middle, which is exposure 0.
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

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Cancels the pending hide so the focus panel stays visible while dragging.
                mHandler.removeCallbacks(mDismissFocusRunnable);
                System.out.println("shoot front fragment onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                System.out.println("shoot front fragment onStopTrackingTouch");
                // The panel hides 3 s after the last drag ends. A new drag cancels this.
                mHandler.postDelayed(mDismissFocusRunnable,3000);
            }
        });

    }

    private RemotePreviewActivity.MyTouchListener mTouchListener;

    private Runnable mDismissFocusRunnable;

    /**
     * Set to true in onActivityCreated.
     */
    private boolean mIsSingle = false;
}
