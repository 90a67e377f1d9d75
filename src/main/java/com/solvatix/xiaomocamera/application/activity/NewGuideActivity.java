/*
 * A step-by-step setup guide that switches between six panels of one layout, welcome, power light,
 * go connect, connecting, success and failure, with exactly one visible at a time. Clicks move
 * forward through the panels until the system Wi-Fi picker is opened for a result. When the picker
 * returns, the connecting panel shows and checkSocket tries the camera socket on a worker thread.
 * The worker reports back through mHandler on the main thread, which shows either the success
 * panel with a looping video or the failure panel with retry, help and call options. The success
 * button opens RemotePreviewActivity and finishes the guide.
 */
package com.solvatix.xiaomocamera.application.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.brasario.rtsp.RemotePreviewActivity;
import com.solvatix.xiaomocamera.CurrentActivityStatusManager;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.config.AppConfig;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.statistics.StatisticsHelper;
import com.solvatix.xiaomocamera.util.MoFileUtil;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

/**
 * Acts as its own click listener: every button on the six panels is registered with this and
 * routed through onClick by view id.
 */
public class NewGuideActivity extends Activity implements View.OnClickListener {

    /**
     * Request code for the Wi-Fi picker; onActivityResult reacts only to this value.
     */
    private static final int SETTING_WIFI_REQUEST_CODE = 1;
    /**
     * msg.what values posted by the checkSocket worker thread and dispatched in mHandler.
     */
    private static final int CONNECT_SOCKET_SUCCESS = 2;
    private static final int CONNECT_SOCKET_FAILED = 3;

    // 欢迎页
    private View mWelcomeLayout;
    private View mWelcomeBtn;

    // 电源灯页
    private View mStartLayout;
    private View mStartBtn;
    private ImageView mInBootImg;
    private ImageView mCompletedImg;

    // 去连接页面
    private View mStartConnectLayout;
    private View mStartConnectBtn;
    private View mBackBtn;

    // 正在连接页面
    private View mConnectingLayout;
    private ImageView mConnectingImage;

    // 连接成功页面
    private View mConnectSuccessLayout;
    private View mConnectSuccessBtn;
    /**
     * Video view on the success panel; playVideo loads it, and onPause and onResume pause and
     * restart it once mIsVideoShow is set.
     */
    private VideoView mVideoView;

    // 连接失败页面
    private View mConnectFailedLayout;
    private View mConnectFailedBtn;
    private TextView mCallPhoneText;
    private TextView mMoreHelpText;

    /**
     * Set only in showConnectSuccessLayout, just before playVideo runs, so the lifecycle callbacks
     * never touch the video view before a video has been given to it.
     */
    private boolean mIsVideoShow = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are applied before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_new_guide);

        // All six panels must be looked up before any show method runs, because each show method
        // sets the visibility of every panel field and would hit a null field otherwise.
        initWelcomeLayout();
        initStartLayout();
        initStartConnectLayout();
        initConnectingLayout();
        initConnectSuccessLayout();
        initConnectFailedLayout();

        // The guide always opens on the welcome panel.
        showWelcomeLayout();
    }

    @Override
    public void onClick(View v) {
        // The go-connect button and the retry button on the failed panel both reopen the Wi-Fi
        // picker, so every attempt re-enters the same connecting flow through onActivityResult.
        // The back button on the go-connect panel returns to the power-light panel.
        switch (v.getId()) {
            case R.id.guide_one_connect_camera_layout:
                showStartLayout();
                break;
            case R.id.guide_two_next_layout:
                showStartConnectLayout();
                break;
            case R.id.guide_three_connect_camera_layout:
                startWiFiActivity();
                break;
            case R.id.guide_three_back_btn:
                showStartLayout();
                break;
            case R.id.guide_connect_success_layout:
                startRemotePreViewAcivity();
                break;
            case R.id.guide_connect_failed_help_layout:
                startMoreHelpActivity();
                break;
            case R.id.guide_connect_failed_reconnect_layout:
                startWiFiActivity();
                break;
            case R.id.guide_connect_failed_call_phone_text:
                callNumber();
                break;
        }
    }

    // 开启到WiFi界面
    private void startWiFiActivity(){
        Intent mIntent = new Intent();
        // Opens the system Wi-Fi network picker by its action string. The result code is ignored
        // later, so leaving the picker by any means, whether a network is chosen or not, starts
        // the connection check.
        mIntent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
        startActivityForResult(mIntent, SETTING_WIFI_REQUEST_CODE);
    }

    // 开启到连接帮助界面
    private void startMoreHelpActivity(){
        Intent intent = new Intent();
        // Passes the back label, page title and help URL as string extras under the keys
        // SuperTitle, ThisTitle and StringURL, the same keys NotFoundCameraDialogActivity uses to
        // open the same screen.
        intent.setClass(NewGuideActivity.this, MoreWebViewClientActivity.class);
        intent.putExtra("SuperTitle", getResources()
                .getString(R.string.lsq_back));
        intent.putExtra("ThisTitle", getResources()
                .getString(R.string.connect_robotmo));
        intent.putExtra("StringURL", getResources().getString(R.string.activity_more_help_connect_camera_url));
        startActivity(intent);
    }

    // 开启到预览界面
    private void  startRemotePreViewAcivity(){
        // Sets a shared-preference flag before leaving and passes is_connected as false. finish()
        // takes the guide off the back stack, so Back from the preview does not return here.
        SharedPreferencesUtil.setNeedNotFoundShow(true);

        Intent intent = new Intent();
        intent.setClass(NewGuideActivity.this, RemotePreviewActivity.class);
        intent.putExtra("is_connected", false);
        startActivity(intent);

        finish();
    }

    // 拨打电话
    private void callNumber() {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        // Outside China, the phone-number string resource is handed to MoFileUtil.isNotEmail
        // instead.
        if (AppConfig.isChina()) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + "4005550100");
            intent.setData(data);
            startActivity(intent);
        } else {
            MoFileUtil.isNotEmail(NewGuideActivity.this, getString(R.string.dialog_not_found_camera_sub_title_4_phone));
        }
    }

    // 播放引导视频
    private void playVideo(){
        //得到视频
        String uri ="android.resource://" + getPackageName() +"/2131492864";
        mVideoView.setVideoURI(Uri.parse(uri));
        //开始播放
        mVideoView.start();
        //播放结束时的处理
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // The listener is attached after start(). On the first completion it restarts playback
            // and turns looping on, so the player repeats by itself from then on.
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 循环播放
                mp.start();
                mp.setLooping(true);
            }
        });
    }

    @Override
    protected void onPause() {
        // Reports the pause to the shared activity-status tracker and the statistics helper before
        // super.onPause(). The video is paused only after the success panel has been shown.
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo()
                .setActivityOnPause(getClass().getSimpleName(), 0);

        StatisticsHelper.onEvent(this, "guide_page");
        StatisticsHelper.UMengTCAgentActivity.onPause(this, this.getClass().getName());

        if (mIsVideoShow && mVideoView != null){
            mVideoView.pause();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        // Mirrors onPause: it reports the resume, and once the success panel has been shown it
        // restarts the guide video when the user comes back.
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo()
                .setActivityOnResume(getClass().getSimpleName(), 0);

        StatisticsHelper.onEvent(this, "guide_page");
        StatisticsHelper.UMengTCAgentActivity.onResume(this, this.getClass().getName());

        if (mIsVideoShow && mVideoView != null){
            mVideoView.start();
        }

        super.onResume();
    }

    /**
     * Built without a Looper argument on the thread that creates the activity, so its messages and
     * posted runnables run on the main thread. The checkSocket worker uses it to switch panels,
     * because views must be changed on the UI thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case CONNECT_SOCKET_SUCCESS:
                    showConnectSuccessLayout();
                    // The success panel is shown first, which sets mIsVideoShow, and only then
                    // does the looping video start.
                    playVideo();
                    break;
                case CONNECT_SOCKET_FAILED:
                    showConnectFailedLayout();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs the socket attempts on a new thread so that connectImpl and the pauses do not block the
     * UI. The outcome reaches the screen only through mHandler.
     */
    private void checkSocket(){

        new Thread(new Runnable() {
            @Override
            public void run() {

                System.out.println("NewGuideActivity checkSocket 11111");

                // 发起Socket连接
                MoSocketManager.getInstance().connectImpl();

                System.out.println("NewGuideActivity checkSocket 22222");

                // Counts retries after the first connectImpl. Trace with the socket never
                // connecting: at count 0 it retries and becomes 1, then pauses; at count 1 it
                // retries and becomes 2, then pauses; at count 2 it breaks. That gives at most
                // three connectImpl calls and two 500 ms pauses before the final check.
                int whileCount = 0;

                while (!MoSocketManager.getInstance().isConnected()){
                    System.out.println("NewGuideActivity checkSocket 33333");
                    if (whileCount > 1){
                        break;
                    }
                    MoSocketManager.getInstance().connectImpl();
                    whileCount++;
                    try {
                        // wait() requires holding the monitor of the object it is called on, here
                        // the anonymous Runnable. The call serves as a pause of up to 500 ms
                        // between attempts.
                        synchronized (this){
                            System.out.println("NewGuideActivity checkSocket 44444");
                            this.wait(500);
                        }

                    }catch (Exception e){
                        // An exception here only cuts the pause short, and the loop carries on.
                        System.out.println("NewGuideActivity exception =" + e.toString());
                    }

                }

                // The outcome comes from a fresh isConnected check, so a connection that came up
                // during the last pause still counts as success.
                if (MoSocketManager.getInstance().isConnected()){
                    System.out.println("NewGuideActivity checkSocket 55555");
                    mHandler.sendEmptyMessage(CONNECT_SOCKET_SUCCESS);

                }else {
                    System.out.println("NewGuideActivity checkSocket 66666");
                    mHandler.sendEmptyMessage(CONNECT_SOCKET_FAILED);
                }
            }
        }).start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the Wi-Fi picker's request code is handled, whatever the result code. The
        // connecting panel appears at once.
        if (requestCode == SETTING_WIFI_REQUEST_CODE){

            showConnectingLayout();
            // The socket check begins 1000 ms later. The runnable runs on the main thread, and
            // checkSocket then moves the work to its own thread.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    checkSocket();
                }
            }, 1000);

        }
    }

    private void initWelcomeLayout(){
        mWelcomeLayout = findViewById(R.id.activity_new_guide_welcome_layout);
        mWelcomeBtn = mWelcomeLayout.findViewById(R.id.guide_one_connect_camera_layout);
        mWelcomeBtn.setOnClickListener(this);
    }

    private void initStartLayout(){
        mStartLayout = findViewById(R.id.activity_new_guide_start_layout);
        mStartBtn = mStartLayout.findViewById(R.id.guide_two_next_layout);
        // Both images are cast to AnimationDrawable, so both drawable resources must be animation
        // lists or onCreate fails on the cast. The animations start here even though the panel is
        // still hidden.
        mInBootImg = (ImageView) mStartLayout.findViewById(R.id.guide_two_in_boot_image);
        mCompletedImg = (ImageView) mStartLayout.findViewById(R.id.guide_two_completed_image);

        mInBootImg.setImageResource(R.drawable.power_light_in_boot);
        mCompletedImg.setImageResource(R.drawable.power_light_completed);
        AnimationDrawable bootAnim = (AnimationDrawable) mInBootImg.getDrawable();
        bootAnim.start();
        AnimationDrawable completedAnim = (AnimationDrawable) mCompletedImg.getDrawable();
        completedAnim.start();

        mStartBtn.setOnClickListener(this);
    }

    private void initStartConnectLayout(){
        mStartConnectLayout = findViewById(R.id.activity_new_guide_start_connect_layout);
        mStartConnectBtn = mStartConnectLayout.findViewById(R.id.guide_three_connect_camera_layout);
        mBackBtn = mStartConnectLayout.findViewById(R.id.guide_three_back_btn);
        mStartConnectBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
    }

    private void initConnectingLayout(){
        mConnectingLayout = findViewById(R.id.activity_new_guide_connecting_layout);
        mConnectingImage = (ImageView) mConnectingLayout.findViewById(R.id.guide_connecting_image);
        mConnectingImage.setImageResource(R.drawable.connecting_anim);
        // Same cast rule as the power-light images: connecting_anim must be an animation list. It
        // starts running while its panel is hidden.
        AnimationDrawable connectingAnim = (AnimationDrawable) mConnectingImage.getDrawable();
        connectingAnim.start();
    }

    private void initConnectSuccessLayout(){
        mConnectSuccessLayout = findViewById(R.id.activity_new_guide_connect_success_layout);
        mConnectSuccessBtn = mConnectSuccessLayout.findViewById(R.id.guide_connect_success_layout);
        mVideoView = (VideoView) mConnectSuccessLayout.findViewById(R.id.guide_connect_success_video_layout);
        mConnectSuccessBtn.setOnClickListener(this);
    }

    private void initConnectFailedLayout(){
        mConnectFailedLayout = findViewById(R.id.activity_new_guide_connect_failed_layout);
        mConnectFailedBtn = mConnectFailedLayout.findViewById(R.id.guide_connect_failed_reconnect_layout);
        mCallPhoneText = (TextView) mConnectFailedLayout.findViewById(R.id.guide_connect_failed_call_phone_text);
        mMoreHelpText = (TextView) mConnectFailedLayout.findViewById(R.id.guide_connect_failed_help_layout);
        // Both texts are drawn underlined so they read as links, and they take clicks like the
        // buttons.
        setBottomLine(mCallPhoneText);
        setBottomLine(mMoreHelpText);
        mConnectFailedBtn.setOnClickListener(this);
        mCallPhoneText.setOnClickListener(this);
        mMoreHelpText.setOnClickListener(this);
    }

    private void setBottomLine(TextView textView){
        // setFlags replaces the paint's whole flag set with the underline flag alone, which clears
        // anti-aliasing, so the next line turns it back on. Swapping the two calls would leave the
        // text aliased.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    /**
     * Each show method sets all six panels, with exactly one VISIBLE, so no two panels appear
     * together whichever panel was showing before.
     */
    private void showWelcomeLayout(){
        mWelcomeLayout.setVisibility(View.VISIBLE);
        mStartLayout.setVisibility(View.GONE);
        mStartConnectLayout.setVisibility(View.GONE);
        mConnectingLayout.setVisibility(View.GONE);
        mConnectSuccessLayout.setVisibility(View.GONE);
        mConnectFailedLayout.setVisibility(View.GONE);
    }

    private void showStartLayout(){
        mWelcomeLayout.setVisibility(View.GONE);
        mStartLayout.setVisibility(View.VISIBLE);
        mStartConnectLayout.setVisibility(View.GONE);
        mConnectingLayout.setVisibility(View.GONE);
        mConnectSuccessLayout.setVisibility(View.GONE);
        mConnectFailedLayout.setVisibility(View.GONE);
    }

    private void showStartConnectLayout(){
        mWelcomeLayout.setVisibility(View.GONE);
        mStartLayout.setVisibility(View.GONE);
        mStartConnectLayout.setVisibility(View.VISIBLE);
        mConnectingLayout.setVisibility(View.GONE);
        mConnectSuccessLayout.setVisibility(View.GONE);
        mConnectFailedLayout.setVisibility(View.GONE);
    }

    private void showConnectingLayout(){
        mWelcomeLayout.setVisibility(View.GONE);
        mStartLayout.setVisibility(View.GONE);
        mStartConnectLayout.setVisibility(View.GONE);
        mConnectingLayout.setVisibility(View.VISIBLE);
        mConnectSuccessLayout.setVisibility(View.GONE);
        mConnectFailedLayout.setVisibility(View.GONE);
    }

    private void showConnectSuccessLayout(){
        mWelcomeLayout.setVisibility(View.GONE);
        mStartLayout.setVisibility(View.GONE);
        mStartConnectLayout.setVisibility(View.GONE);
        mConnectingLayout.setVisibility(View.GONE);
        mConnectSuccessLayout.setVisibility(View.VISIBLE);
        mConnectFailedLayout.setVisibility(View.GONE);

        // Reaching this panel is what marks the guide as done in shared preferences; the failure
        // panel does not set it.
        SharedPreferencesUtil.setGuideState(true);
        mIsVideoShow = true;
    }

    /**
     * Shown when the final isConnected check fails. From here the user can retry through the Wi-Fi
     * picker, open the help page or reach the support number.
     */
    private void showConnectFailedLayout(){
        mWelcomeLayout.setVisibility(View.GONE);
        mStartLayout.setVisibility(View.GONE);
        mStartConnectLayout.setVisibility(View.GONE);
        mConnectingLayout.setVisibility(View.GONE);
        mConnectSuccessLayout.setVisibility(View.GONE);
        mConnectFailedLayout.setVisibility(View.VISIBLE);
    }

}
