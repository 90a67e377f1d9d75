/*
 * Runs the screen that takes the user through a camera update: the phone downloads a ROM or
 * camera-app package, then pushes it to the camera over the socket connection. The first layout
 * comes from the "update_state" intent extra. After that, broadcasts from the download and push
 * code reach updateStateReceiver, which posts codes to mHandler so that a show* method makes one
 * of eight layouts visible and hides the other seven. Each show* method also rewrites the four
 * mIs* flags that onBackPressed and the Wi-Fi receiver read. Download progress is polled every
 * TIME ms from the system DownloadManager. Package state, files and version records are kept
 * through SharedPreferencesUtil and the manager singletons.
 */
package com.solvatix.xiaomocamera.application.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brasario.rtsp.RTSPManager;
import com.solvatix.xiaomocamera.AppContext;
import com.solvatix.xiaomocamera.CurrentActivityStatusManager;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.activity.MoMainActivity;
import com.solvatix.xiaomocamera.activity.WifiListActivity;
import com.solvatix.xiaomocamera.installationpackage.DownloadAppManagerUtil;
import com.solvatix.xiaomocamera.installationpackage.DownloadManagerUtil;
import com.solvatix.xiaomocamera.installationpackage.MoFileUtil;
import com.solvatix.xiaomocamera.installationpackage.MoblieNetAlertDialog;
import com.solvatix.xiaomocamera.model.data.MoUpdateInfo;
import com.solvatix.xiaomocamera.model.data.MoreWifiHistoricaRecord;
import com.solvatix.xiaomocamera.model.managers.MoLastestCameraManager;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.model.managers.MoUpdateCompareManager;
import com.solvatix.xiaomocamera.permissions.PermissionsUtil;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.view.MoCommonDialog;
import com.solvatix.xiaomocamera.view.MoUpdateConfirmDialog;
import com.solvatix.xiaomocamera.view.Util;

import org.json.JSONObject;

/**
 * A single screen instance holds one phase at a time, and the phase can be replaced by broadcasts
 * that arrive while it is open; startDownload also launches a second instance of this class in the
 * downloading phase.
 */
public class MoUpdateVersionActivity extends Activity {
    /**
     * Action that mFinishReceiver listens for; any broadcast with it finishes this screen,
     * whatever layout is showing.
     */
    public static final String CLOSE_UPDATE_ACTIVITY = "close_update_activity";
    /**
     * Delay in milliseconds between progress polls by progressRunnable, so the bar refreshes about
     * three times a second.
     */
    private static final int TIME = 300;

    /**
     * Message codes that updateStateReceiver and downloadDeviceInfo post to mHandler; they only
     * need to differ from each other and from HANDLE_DOWNLOAD.
     */
    private static final int SHOW_DOWNLOAD_FAILED_LAYOUT = 22;
    private static final int SHOW_DOWNLOAD_SUCCESS_LAYOUT = 11;
    private static final int SHOW_UPLOAD_SUCCESS_LAYOUT = 33;
    private static final int SHOW_UPLOAD_FAILED_LAYOUT = 44;
    private static final int SHOW_UPLOADING_LAYOUT = 55;
    /**
     * Code for a poll result from updateProgress: bytes downloaded in arg1, total bytes in arg2
     * and the DownloadManager status boxed in obj.
     */
    public static final int HANDLE_DOWNLOAD = 1;
    // download
    private View mDownloadingLayout;
    private ProgressBar mDownLoadProgress;
    private TextView mDownloadProgressText;
    private View mDownloadSuccessLayout;
    private View mConnectCameraBtn;
    private TextView mDownLoadSuccessLater;
    private View mDownloadFailedLayout;
    private View mDownloadFailedBtn;
    /**
     * Last DownloadManager id read by updateProgress; it starts at 0 and keeps its old value when
     * neither preference key holds a non-zero id.
     */
    private long Id;
    /**
     * Package URLs set by getDownLoadInfo from the stored update JSON; downloadDeviceInfo starts a
     * download only for a URL that is not empty, and both fields keep values from earlier parses.
     */
    private String fromServerRomUrl;
    private String fromServerCamAPPUrl;
    // upload
    private View mUploadLayout;
    private View mUploadSuccessLayout;
    private View mUploadSuccessConnectCameraBtn;
    private View mUploadFailedLayout;

    private ImageView mUploadAnimImage;
    private ImageView mUploadSuccessAnimImage;

    private View mUploadAgainBtn;
    private TextView mUploadFailedLater;

    private View mBackBtn;

    private View mPrepareLayout;
    private View mPrepareUploadBtn;
    private View mUpdateSuccessLayout;
    private View mBackMainBtn;
    private ImageView mUploadSuccessLightImage;

    private Context mContext;

    /**
     * Built by getDownLoadInfo for the first package that needs updating, in the order ROM, camera
     * app, app. startDownload hands it to MoUpdateCompareManager, and downloadDeviceInfo reads its
     * checksum, so it has to be set before a download starts.
     */
    private MoUpdateInfo mUpdateInfo;

    /**
     * Phase flags. Every show* method rewrites all four, and at most one of them is true at a
     * time; onBackPressed and mWifiStateReceiver branch on them.
     */
    private boolean mIsUpload = false;
    private boolean mIsDownload = false;
    private boolean mIsPrepare = false;
    private boolean mIsUpdateSuccess = false;
    /**
     * Lets updateStateReceiver be registered once across repeated onResume calls; unlike the Wi-Fi
     * receiver it stays registered until onDestroy.
     */
    private boolean mIsStateReceiverRegistered = false;

    /**
     * Created while the activity is constructed on the main thread, so it uses that looper and its
     * messages may touch views directly.
     */
    public android.os.Handler mHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A poll with arg1 negative or arg2 zero or negative means no DownloadManager row was
            // found or the size is not known yet, so the bar is left as it is. Example: 512 of
            // 2048 bytes gives 512 * 100.0 / 2048 = 25, shown as "下载中25%". The float multiply also
            // keeps large byte counts from overflowing int.
            if (HANDLE_DOWNLOAD == msg.what) {
                if (!(msg.arg1 < 0 || msg.arg2 <= 0)) {
                    int proBar = (int) (msg.arg1 * 100.0f / msg.arg2);
                    mDownloadProgressText.setVisibility(View.VISIBLE);
                    mDownloadProgressText.setText("下载中" + proBar + "%");
                    mDownLoadProgress.setProgress(proBar);
                }
            }
            // HANDLE_DOWNLOAD has no case here, so a progress message ends after the block above.
            switch (msg.what) {
                case SHOW_DOWNLOAD_SUCCESS_LAYOUT:
                    // The success layout appears 5000 ms later. Polling goes on until then,
                    // because showDownLoadSuccessLayout is what removes progressRunnable;
                    // onDestroy drops this delayed post along with every other pending post.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showDownLoadSuccessLayout();
                        }
                    }, 5000);
                    break;
                case SHOW_DOWNLOAD_FAILED_LAYOUT:
                    showDownLoadFailedLayout();
                    break;
                case SHOW_UPLOAD_SUCCESS_LAYOUT:
                    showUploadSuccessLayout();
                    break;
                case SHOW_UPLOAD_FAILED_LAYOUT:
                    showUploadFailedLayout();
                    break;
                // Despite its name, this code shows the downloading layout and starts the
                // repeating progress poll; downloadDeviceInfo posts it once the downloads are
                // queued.
                case SHOW_UPLOADING_LAYOUT:
                    showDownLoadingLayout();
                    progressRunnable.run();
                    break;
            }
        }
    };

    /**
     * Registered in initView and unregistered in onDestroy, so it also works while the screen is
     * paused; any exception from finish is dropped.
     */
    private BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                MoUpdateVersionActivity.this.finish();
            } catch (Exception e) {

            }
        }
    };

    /**
     * Maps the six result actions to handler codes. ROM and camera-app download results share the
     * same codes. The filter built in registeReceiver has to list these same strings for them to
     * arrive.
     */
    private BroadcastReceiver updateStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("download_rom_success")||action.equals("download_apk_success")) {
                // 手机下包成功
                mHandler.sendEmptyMessage(SHOW_DOWNLOAD_SUCCESS_LAYOUT);
                System.out.println("Remote preview Activity download 44444");
            } else if(action.equals("download_rom_failed")||action.equals("download_apk_failed")) {
                // 手机下包失败
                mHandler.sendEmptyMessage(SHOW_DOWNLOAD_FAILED_LAYOUT);
            }else if (action.equals("camera_update_success")){
                // 相机推包成功
                mHandler.sendEmptyMessage(SHOW_UPLOAD_SUCCESS_LAYOUT);
            }else if (action.equals("camera_download_rom_failed")){
                // 相机推包失败
                mHandler.sendEmptyMessage(SHOW_UPLOAD_FAILED_LAYOUT);
            }
        }
    };

    /**
     * Registered only between onResume and onPause. A Wi-Fi disconnect switches to the push-failed
     * layout only while a package is being pushed (mIsUpload); in other phases it is ignored.
     */
    private BroadcastReceiver mWifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    if (mIsUpload) {
                        showUploadFailedLayout();
                    }
                }
            }
        }
    };

    /**
     * Posts itself again before polling, so once started it repeats every TIME ms until
     * removeCallbacks in the download success or failed layout, or onDestroy, clears it. Each
     * direct call of run starts another chain, and one removeCallbacks removes every pending post
     * of it.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(progressRunnable, TIME);
            updateProgress();
        }
    };

    /**
     * update_status values read by getDownLoadInfo. They stay "" until a parse succeeds, and the
     * retry button on the download-failed layout acts only when the ROM or camera-app status is
     * "1".
     */
    private String updateStatusCApp = "";
    private String updateStatusApp = "";
    private String updateStatusRom = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen and hardware acceleration are set before setContentView, while the window is
        // being set up.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_update_version);
        // Kept for startDownload, which reads the Wi-Fi service through it.
        mContext = this;
        initView();
    }

    /**
     * Looks up every layout and button once, shows the layout chosen by the "update_state" extra
     * and registers the close receiver. Each show* method needs these fields set first.
     */
    private void initView() {
        mBackBtn = findViewById(R.id.activity_update_version_back);
        // download
        mDownloadingLayout = findViewById(R.id.activity_update_version_downloading_layout);
        // Child views are found inside their parent layouts, so their ids only need to be unique
        // within each layout.
        mDownLoadProgress = (ProgressBar) mDownloadingLayout.findViewById(R.id.activity_update_version_downloading_progressbar);
        mDownloadProgressText = (TextView) mDownloadingLayout.findViewById(R.id.activity_update_version_downloading_progress);

        mDownloadSuccessLayout = findViewById(R.id.activity_update_version_download_success_layout);
        mConnectCameraBtn = mDownloadSuccessLayout.findViewById(R.id.activity_update_version_download_success_connect_btn);
        mDownLoadSuccessLater = (TextView) mDownloadSuccessLayout.findViewById(R.id.activity_update_version_download_success_later);

        mDownloadFailedLayout = findViewById(R.id.activity_update_version_download_failed_layout);
        mDownloadFailedBtn = mDownloadFailedLayout.findViewById(R.id.activity_update_version_download_failed_btn);

        // upload
        mUploadLayout = findViewById(R.id.activity_update_version_upload_package_layout);
        mUploadAnimImage = (ImageView) mUploadLayout.findViewById(R.id.activity_update_version_upload_up_icon);
        mUploadSuccessLayout = findViewById(R.id.activity_update_version_upload_success_layout);
        mUploadSuccessLightImage = (ImageView) findViewById(R.id.activity_update_version_upload_success_light_img);
        mUploadSuccessAnimImage = (ImageView) mUploadSuccessLayout.findViewById(R.id.activity_update_version_upload_success_anim);
        mUploadSuccessConnectCameraBtn = mUploadSuccessLayout.findViewById(R.id.activity_update_version_upload_success_connect_camera_btn);

        mUploadFailedLayout = findViewById(R.id.activity_update_version_upload_failed_layout);
        mUploadAgainBtn = mUploadFailedLayout.findViewById(R.id.activity_update_version_upload_failed_try_again);
        mUploadFailedLater = (TextView) mUploadFailedLayout.findViewById(R.id.activity_update_version_upload_failed_later);

        mUpdateSuccessLayout = findViewById(R.id.activity_update_version_update_success_layout);
        mBackMainBtn = mUpdateSuccessLayout.findViewById(R.id.activity_update_version_update_success_back_btn);

        mPrepareLayout = findViewById(R.id.activity_update_version_prepare_layout);
        mPrepareUploadBtn = mPrepareLayout.findViewById(R.id.activity_update_version_prepare_upload);

        // 1 下载中, 2 升级成功, 3 准备推包, 4 推包中
        int state = getIntent().getIntExtra("update_state", 0);
        // 1 shows the downloading layout and starts polling, 2 update success, 3 prepare-to-push,
        // 4 pushing. Any other value, including the default 0, leaves the views as the layout file
        // defines them and leaves all phase flags false.
        if (state == 1) {
            showDownLoadingLayout();
            progressRunnable.run();
        } else if (state == 2) {
            showUpdateSuccessLayout();
        } else if (state == 3) {
            showPrepareLayout();
        } else if (state == 4){
            showUploadLayout();
        }

        // Registered here rather than in onResume, so a close broadcast also finishes the screen
        // while it is paused or in the background.
        IntentFilter filter = new IntentFilter();
        filter.addAction(CLOSE_UPDATE_ACTIVITY);
        registerReceiver(mFinishReceiver, filter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume to CurrentActivityStatusManager under the class's simple name;
        // onPause reports the matching pause.
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnResume(this.getClass().getSimpleName(), 0);
        // Registers the Wi-Fi receiver on every resume, paired with the unregister in onPause; the
        // state receiver is registered only on the first call.
        registeReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnPause(this.getClass().getSimpleName(), 1);
        if (mWifiStateReceiver != null) {
            unregisterReceiver(mWifiStateReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending progress polls and the delayed success-layout post, so none of them
        // touches views after destroy.
        mHandler.removeCallbacksAndMessages(null);
        if (updateStateReceiver != null) {
            unregisterReceiver(updateStateReceiver);
        }
        if (mFinishReceiver != null) {
            unregisterReceiver(mFinishReceiver);
        }
    }

    /**
     * Goes back to MoMainActivity. CLEAR_TOP removes the activities above an existing instance of
     * it, and this screen finishes. Most back and "later" buttons end here.
     */
    private void startSplashActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MoMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Builds the filter for the six result actions sent by the download and push code.
     * updateStateReceiver only sees the actions added here.
     */
    private void registeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("download_rom_success");
        intentFilter.addAction("download_rom_failed");
        intentFilter.addAction("download_apk_failed");
        intentFilter.addAction("download_apk_success");
        intentFilter.addAction("camera_update_success");
        intentFilter.addAction("camera_download_rom_failed");
        if (!mIsStateReceiverRegistered) {
            registerReceiver(updateStateReceiver, intentFilter);
            mIsStateReceiverRegistered = true;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(mWifiStateReceiver, filter);
    }

    /**
     * Back asks for confirmation through showDownloadBackDialog instead of leaving. This method
     * does not start polling; callers run progressRunnable after it.
     */
    private void showDownLoadingLayout() {
        mDownloadingLayout.setVisibility(View.VISIBLE);
        mDownloadSuccessLayout.setVisibility(View.GONE);
        mDownloadFailedLayout.setVisibility(View.GONE);
        mUploadLayout.setVisibility(View.GONE);
        mUploadSuccessLayout.setVisibility(View.GONE);
        mUploadFailedLayout.setVisibility(View.GONE);
        mUpdateSuccessLayout.setVisibility(View.GONE);
        mPrepareLayout.setVisibility(View.GONE);
        mBackBtn.setVisibility(View.VISIBLE);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDownloadBackDialog();
            }
        });

        mIsUpload = false;
        mIsDownload = true;
        mIsPrepare = false;
        mIsUpdateSuccess = false;
    }

    /**
     * Stops polling because the download is finished. The connect button opens WifiListActivity
     * without finishing this screen, so the success layout is still there when the user returns.
     */
    private void showDownLoadSuccessLayout() {
        mDownloadingLayout.setVisibility(View.GONE);
        mDownloadSuccessLayout.setVisibility(View.VISIBLE);
        mDownloadFailedLayout.setVisibility(View.GONE);
        mUploadLayout.setVisibility(View.GONE);
        mUploadSuccessLayout.setVisibility(View.GONE);
        mUploadFailedLayout.setVisibility(View.GONE);
        mUpdateSuccessLayout.setVisibility(View.GONE);
        mPrepareLayout.setVisibility(View.GONE);
        mBackBtn.setVisibility(View.VISIBLE);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSplashActivity();
            }
        });

        // Removes every pending post of progressRunnable, including extra chains started by
        // repeated run calls.
        if(mHandler != null && progressRunnable != null){
            mHandler.removeCallbacks(progressRunnable);
        }

        mConnectCameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoUpdateVersionActivity.this, WifiListActivity.class);
                startActivity(intent);
            }
        });
        mDownLoadSuccessLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSplashActivity();
            }
        });

        mIsUpload = false;
        mIsDownload = false;
        mIsPrepare = false;
        mIsUpdateSuccess = false;

    }

    /**
     * Stops polling and reloads the update statuses, so retry acts on what is stored now. This
     * method sets no back listener, so the back button keeps whichever listener an earlier layout
     * gave it, or none.
     */
    private void showDownLoadFailedLayout() {
        mDownloadingLayout.setVisibility(View.GONE);
        mDownloadSuccessLayout.setVisibility(View.GONE);
        mDownloadFailedLayout.setVisibility(View.VISIBLE);
        mUploadLayout.setVisibility(View.GONE);
        mUploadSuccessLayout.setVisibility(View.GONE);
        mUploadFailedLayout.setVisibility(View.GONE);
        mUpdateSuccessLayout.setVisibility(View.GONE);
        mPrepareLayout.setVisibility(View.GONE);
        mBackBtn.setVisibility(View.VISIBLE);

        mHandler.removeCallbacks(progressRunnable);
        getDownLoadInfo();
        mDownloadFailedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry needs a ROM or camera-app status of "1". When Util.getNetWorkStates
                // returns 0 the user is asked first through showAlert; otherwise the download
                // starts at once.
                if (updateStatusRom.equals("1") || updateStatusCApp.equals("1")) {
                    if (Util.getNetWorkStates(MoUpdateVersionActivity.this) == 0) {
                        showAlert();
                    } else {
                        startDownload();
                    }
                }
            }
        });

        mIsUpload = false;
        mIsDownload = false;
        mIsPrepare = false;
        mIsUpdateSuccess = false;

    }

    /**
     * 显示推送中的动画
     */
    private void showUploadLayout() {
        // The back button is hidden, and mIsUpload makes onBackPressed ignore the system back key.
        // The pushing layout can then only be left by a result broadcast, a Wi-Fi disconnect or a
        // close broadcast.
        mDownloadingLayout.setVisibility(View.GONE);
        mDownloadSuccessLayout.setVisibility(View.GONE);
        mDownloadFailedLayout.setVisibility(View.GONE);
        mUploadLayout.setVisibility(View.VISIBLE);
        mUploadSuccessLayout.setVisibility(View.GONE);
        mUploadFailedLayout.setVisibility(View.GONE);
        mUpdateSuccessLayout.setVisibility(View.GONE);
        mPrepareLayout.setVisibility(View.GONE);
        mBackBtn.setVisibility(View.GONE);
        if (mUploadAnimImage != null) {
            Util.startTranslateAnimation(mUploadAnimImage);
        }
        mIsUpload = true;
        mIsDownload = false;
        mIsPrepare = false;
        mIsUpdateSuccess = false;
    }

    /**
     * 手机推包成功 相机安装成功
     */
    private void showUploadSuccessLayout() {
        // 清除缓存  清除rom和app升级信息
        SharedPreferencesUtil.saveCameraUpdateInfo("");
        // With both stored JSON strings cleared, a later getDownLoadInfo fails to parse and leaves
        // the status fields as they were.
        SharedPreferencesUtil.saveDownloadInfo("");
        // 推送成功的动画
        mUploadSuccessLightImage.setBackgroundResource(R.drawable.update_light_bg);
        // The cast needs update_light_bg to be an animation-list drawable; any other drawable type
        // throws ClassCastException here.
        AnimationDrawable inBootAnim = (AnimationDrawable) mUploadSuccessLightImage.getBackground();
        inBootAnim.start();

        mDownloadingLayout.setVisibility(View.GONE);
        mDownloadSuccessLayout.setVisibility(View.GONE);
        mDownloadFailedLayout.setVisibility(View.GONE);
        mUploadLayout.setVisibility(View.GONE);
        mUploadSuccessLayout.setVisibility(View.VISIBLE);
        mUploadFailedLayout.setVisibility(View.GONE);
        mUpdateSuccessLayout.setVisibility(View.GONE);
        mPrepareLayout.setVisibility(View.GONE);
        mBackBtn.setVisibility(View.VISIBLE);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSplashActivity();
            }
        });
        mUploadSuccessConnectCameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoUpdateVersionActivity.this, MoMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        if (mUploadSuccessAnimImage != null) {
            Util.startRotateAnim(mUploadSuccessAnimImage);
        }


        //删除rom包
        String romFileNameSucsess = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download/update.zip" ;
        // Packages are always stored at these fixed names under the external Download folder, the
        // same paths pushCamereaPackege reads from.
        MoFileUtil.removeFile(romFileNameSucsess);
        //删除APP包
        String appFileNameSucsess = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download/moxcamera.apk" ;
        MoFileUtil.removeFile(appFileNameSucsess);

        // 删除缓存
        MoUpdateCompareManager.getInstance().removeUpdateFile();
        // 删除是否下载了升级包的状态
        SharedPreferencesUtil.setMoreNewCameraPackegeIsDownload("no");
        // Resetting these flags to "no" makes pushAgain and checkDownloadState skip both package
        // types until a new download sets them to "yes" again.
        SharedPreferencesUtil.setMoreNewCameraPackegeAPPIsDownload("no");
        // 保存刚升级过
        SharedPreferencesUtil.setCameraUpdateState(true);
        // 保存相机升级信息
        SharedPreferencesUtil.setCameraRomVersion(MoSettingManager.getInstance().getmCameraROMVersion());
        // Saves the ROM version and client id that MoSettingManager holds at this moment, together
        // with the just-updated flag.
        SharedPreferencesUtil.setUpdateCameraClientID(MoSettingManager.getInstance().getmCameraClientID());

        // All flags false, so back from this layout goes through startSplashActivity.
        mIsUpload = false;
        mIsDownload = false;
        mIsPrepare = false;
        mIsUpdateSuccess = false;
    }

    /**
     * 手机下载、安装升级包成功，推包给相机，推送失败的数据
     */
    private void showUploadFailedLayout() {
        mDownloadingLayout.setVisibility(View.GONE);
        mDownloadSuccessLayout.setVisibility(View.GONE);
        mDownloadFailedLayout.setVisibility(View.GONE);
        mUploadLayout.setVisibility(View.GONE);
        mUploadSuccessLayout.setVisibility(View.GONE);
        mUploadFailedLayout.setVisibility(View.VISIBLE);
        mUpdateSuccessLayout.setVisibility(View.GONE);
        mPrepareLayout.setVisibility(View.GONE);
        mBackBtn.setVisibility(View.VISIBLE);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSplashActivity();
            }
        });
        // Pushes again only while the camera socket is connected; otherwise the screen just
        // closes.
        mUploadAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MoSocketManager.getInstance().isConnected()) {
                    pushAgain();
                } else {
                    finish();
                }

            }
        });
        mUploadFailedLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSplashActivity();
            }
        });

        mIsUpload = false;
        mIsDownload = false;
        mIsPrepare = false;
        mIsUpdateSuccess = false;

    }


    /**
     * 升级成功
     */
    private void showUpdateSuccessLayout() {
        // Both the back button and the back-to-main button only finish this screen, and
        // mIsUpdateSuccess makes the system back key do the same.
        mDownloadingLayout.setVisibility(View.GONE);
        mDownloadSuccessLayout.setVisibility(View.GONE);
        mDownloadFailedLayout.setVisibility(View.GONE);
        mUploadLayout.setVisibility(View.GONE);
        mUploadSuccessLayout.setVisibility(View.GONE);
        mUploadFailedLayout.setVisibility(View.GONE);
        mUpdateSuccessLayout.setVisibility(View.VISIBLE);
        mPrepareLayout.setVisibility(View.GONE);
        mBackBtn.setVisibility(View.VISIBLE);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBackMainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mIsUpload = false;
        mIsDownload = false;
        mIsPrepare = false;
        mIsUpdateSuccess = true;
    }

    /**
     * checkDownloadState sets the prepare-upload button's listener. If no downloaded package
     * qualifies, this method gives the button no listener.
     */
    private void showPrepareLayout() {
        mDownloadingLayout.setVisibility(View.GONE);
        mDownloadSuccessLayout.setVisibility(View.GONE);
        mDownloadFailedLayout.setVisibility(View.GONE);
        mUploadLayout.setVisibility(View.GONE);
        mUploadSuccessLayout.setVisibility(View.GONE);
        mUploadFailedLayout.setVisibility(View.GONE);
        mUpdateSuccessLayout.setVisibility(View.GONE);

        mPrepareLayout.setVisibility(View.VISIBLE);

        mBackBtn.setVisibility(View.VISIBLE);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs before the flags are set, so a package that fails pushChecked is deleted before the
        // user can press the prepare-upload button.
        checkDownloadState();

        mIsUpload = false;
        mIsDownload = false;
        mIsPrepare = true;
        mIsUpdateSuccess = false;
    }

    /**
     * Back is ignored while pushing. While downloading it asks for confirmation, in the prepare
     * and update-success phases it finishes, and in every other phase it returns to the main
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (!mIsUpload) {
            if (mIsDownload) {
                showDownloadBackDialog();
            } else if (mIsPrepare){
                finish();
            } else if (mIsUpdateSuccess) {
                finish();
            } else {
                startSplashActivity();
            }

        }
    }

    /**
     * Confirming leaves through startSplashActivity; the download queued in DownloadManager is not
     * cancelled here.
     */
    private void showDownloadBackDialog() {
        MoUpdateConfirmDialog dialog = new MoUpdateConfirmDialog(this,
                R.string.dialog_update_confirm_download_title, new MoUpdateConfirmDialog.MoUpdateConfirmDialogCallback() {
            @Override
            public void confirm() {
                startSplashActivity();
            }
        });
        dialog.show();
    }

    /**
     * Reads the stored download id, with the ROM key taking priority over the app key. If both are
     * 0, the previous Id is queried again, and with Id still 0 the query finds no row.
     */
    private void updateProgress() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final String DL_ID = "downloadIdsdfs";
        final String DL_APP_ID = "downloadAppIdsd";
        if (prefs.getLong(DL_ID, 0) != 0){
            Id = prefs.getLong(DL_ID, 0);
        }else if (prefs.getLong(DL_APP_ID, 0) != 0){
            Id = prefs.getLong(DL_APP_ID, 0);
        }
        // Sends {-1, -1, 0} when nothing is found, which the handler skips because arg1 is
        // negative.
        int[] bytesAndStatus = getBytesAndStatus(Id);
        mHandler.sendMessage(mHandler.obtainMessage(HANDLE_DOWNLOAD, bytesAndStatus[0],
                bytesAndStatus[1], bytesAndStatus[2]));
    }

    /**
     * Asks DownloadManager for one download's row and returns {bytes so far, total bytes, status}.
     * The defaults {-1, -1, 0} are kept when the cursor is null or empty.
     */
    private int[] getBytesAndStatus(long downloadId) {
        DownloadManager downloadManager = (DownloadManager) this
                .getSystemService(Context.DOWNLOAD_SERVICE);
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                // getInt truncates sizes above Integer.MAX_VALUE bytes, so packages near 2 GiB or
                // more give wrong progress values.
                bytesAndStatus[0] = c.getInt(c
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c
                        .getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            // The cursor is closed in finally, so it is released even if getColumnIndexOrThrow
            // throws.
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    /**
     * 手机下载升级包成功，再次推送升级包
     */
    private void pushAgain() {
        // ROM and camera-app packages are checked on their own, so both can be pushed in one call,
        // each calling showUploadLayout. A package that fails pushChecked is deleted and its
        // downloaded flag reset instead.
        if (SharedPreferencesUtil.getMoreNewCameraPackegeIsDownload().equals("yes") && SharedPreferencesUtil.getMoreIsShowUpdatDialogIsShow()) {
            boolean booPushChecked = MoUpdateCompareManager.getInstance().pushChecked();
            if (booPushChecked) {
                MoUpdateInfo info = MoUpdateCompareManager.getInstance().getUpdatingInfo();

                System.out.println("" + "---UpdateDownloadPackegeDialog---660-------info.getmFromVersion() " + info.getmFromVersion());
                // The version passed on is getmFromVersion, taken from MoUpdateCompareManager's
                // current info rather than from mUpdateInfo.
                pushPackageToCamera("rom", info.getmFromVersion(), info.getmDownloadURL(), info.getmMD5Check());
            } else {
                //删除rom包
                MoFileUtil.removeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download/update.zip");
                // 删除rom包的升级状态
                SharedPreferencesUtil.setMoreNewCameraPackegeIsDownload("no");
            }
        }


        if (SharedPreferencesUtil.getMoreNewCameraPackegeAPPIsDownload().equals("yes") && SharedPreferencesUtil.getMoreIsShowUpdatDialogIsShow()) {
            boolean booPushChecked = MoUpdateCompareManager.getInstance().pushChecked();
            if (booPushChecked) {
                MoUpdateInfo info = MoUpdateCompareManager.getInstance().getUpdatingInfo();
                pushPackageToCamera("apk", info.getmFromVersion(), info.getmDownloadURL(), info.getmMD5Check());

            } else {
                //删除APP包
                MoFileUtil.removeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download/moxcamera.apk");
                // 删除app包的升级状态
                SharedPreferencesUtil.setMoreNewCameraPackegeAPPIsDownload("no");
            }
        }
    }

    /**
     * Pushes only when the camera reports at least 50% battery and the computed disk value is at
     * least 1 GiB. Each failed check shows its own dialog, so both can appear at once.
     */
    private void pushPackageToCamera(String type, String version, String url, String md5) {
        String strBatteryLevel = MoSettingManager.getInstance().getmCameraBatteryLevel();
        // Integer.parseInt throws NumberFormatException out of this method when the reported level
        // is null or not a whole number; the same holds for the disk sizes below.
        int intBatteryLevel = Integer.parseInt(strBatteryLevel);
        if (intBatteryLevel < 50) {
            MoCommonDialog dialog = new MoCommonDialog(MoUpdateVersionActivity.this,
                    R.string.update_charge_50_update, false, 0);
            dialog.show();
        }
        long floatAvailableDiskSize = Long.parseLong(MoSettingManager.getInstance().getmCameraAvailableDiskSize());
        // Bytes are divided by 1024 three times to get GiB. Example: a total of 8589934592 bytes
        // (8 GiB) and an available value of 6442450944 (6 GiB) give 8 - 6 = 2, which passes the 1
        // GiB check.
        float newfloatAvailableDiskSize = floatAvailableDiskSize / 1024.0f / 1024.0f / 1024.0f;
        System.out.println("-------158----相机内存----使用内存-------newfloatAvailableDiskSize = " + newfloatAvailableDiskSize);

        long floatCameraDiskSize = Long.parseLong(MoSettingManager.getInstance().getmCameraDiskSize());
        float newfloatCameraDiskSize = floatCameraDiskSize / 1024.0f / 1024.0f / 1024.0f;
        System.out.println("-------163----相机内存----总内存-------newfloatCameraDiskSize = " + newfloatCameraDiskSize);


        float surplusCameraDiskSize = newfloatCameraDiskSize - newfloatAvailableDiskSize;
        System.out.println("-------167----相机内存----剩余内存-------surplusCameraDiskSize = " + surplusCameraDiskSize);

        if (surplusCameraDiskSize < 1f) {
            MoCommonDialog dialog = new MoCommonDialog(MoUpdateVersionActivity.this,
                    R.string.update_insufficient_memory, false, 0);
            dialog.show();
        }
        System.out.println("-----UpdateDownloadPackegeDialog---判断更新条件-------intBatteryLevel = " + intBatteryLevel);
        System.out.println("-----UpdateDownloadPackegeDialog---判断更新条件-------剩余DiskSize = " + newfloatAvailableDiskSize);
        // The same two conditions as the dialog checks above, so a push happens only when neither
        // dialog was shown.
        if (!(intBatteryLevel < 50) && !(surplusCameraDiskSize < 1f)) {

            // Marks the last camera record as updating and stores it again through addCamera
            // before the push starts.
            MoreWifiHistoricaRecord record = MoLastestCameraManager.getInstance().getLastObject();
            if (record != null) {
                record.setmIsUpdate(true);
                MoLastestCameraManager.getInstance().addCamera(record);
            }
            showUploadLayout();
            // Asks a preview screen to close before the push; the string has to match the action
            // that the preview registers for.
            sendBroadcast(new Intent("close_preview_activity"));
            pushCamereaPackege(type, version, url, md5);
        } else {
            System.out.println("------181-----相机内存------禁止升级----");
        }
    }

    /**
     * 向相机推升级包
     */
    public void pushCamereaPackege(String type, String version, String url, String md5) {
        // Broadcasts that an update is in progress, then hands the local package path, version and
        // checksum to MoSocketManager. A type other than "rom" or "apk" does nothing.
        if (type.equals("rom")) {
            AppContext.getInstance().sendBroadcast(new Intent("camera_update_rom_in_progress"));
            // 向相机推rom包
            String downPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download/update.zip" ;
            System.out.println("-----UpdateDownloadPackegeDialog---向相机推rom---本地地址-----" + downPath);
            System.out.println("-----UpdateDownloadPackegeDialog---向相机推rom---748-----" + version);
            // Only the local file path is passed, not the server URL; the package has to already
            // exist at this path.
            MoSocketManager.getInstance().formsServerCameraRomInfo(version, downPath, md5);
            SharedPreferencesUtil.setUploadDialogShow(true);
        } else if (type.equals("apk")) {
            AppContext.getInstance().sendBroadcast(new Intent("camera_update_apk_in_progress"));
            // 向相机推apk包
            String downPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download/moxcamera.apk" ;
            System.out.println("---UpdateDownloadPackegeDialog---向相机推apk---本地地址-----downPath = " + downPath);
            System.out.println("---UpdateDownloadPackegeDialog---向相机推apk---本地地址-----fromServerRomUrl = " + downPath);
            MoSocketManager.getInstance().formsServerCameraAppInfo(version, downPath, md5);
            SharedPreferencesUtil.setUploadDialogShow(true);
        }
    }

    /**
     * Takes the text between the first "V" and the next "_" that follows it. Example:
     * "ABC_V1.2.3_build" becomes "V1.2.3_build", then "1.2.3". Input without both parts, or null
     * or empty input, is returned unchanged.
     */
    public String testStringchact(String context) {
        if (!TextUtils.isEmpty(context)) {
            String reg1 = ".*V.*";
            String reg2 = ".*V.*_.*";
            if (context != null && context.matches(reg1) && context.matches(reg2)) {
                context = context.substring(context.indexOf("V"), context.length());
                // indexOf runs on the already cut string, so an underscore before the "V" is not
                // matched.
                context = context.substring(1, context.indexOf("_"));
            }
        }
        return context;
    }

    /**
     * 检查是否已下载最新的rom和APP
     */
    private void checkDownloadState() {
        // rom
        if (SharedPreferencesUtil.getMoreNewCameraPackegeIsDownload().equals("yes") && SharedPreferencesUtil.getMoreIsShowUpdatDialogIsShow()) {
            // When both the ROM and camera-app packages qualify, the app listener set below
            // replaces this one, because a view keeps only one click listener.
            boolean booPushChecked = MoUpdateCompareManager.getInstance().pushChecked();
            if (booPushChecked) {
                // The update info is read when the button is clicked, not when the listener is
                // set, so later changes in MoUpdateCompareManager are used.
                mPrepareUploadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MoUpdateInfo info = MoUpdateCompareManager.getInstance().getUpdatingInfo();
                        pushPackageToCamera("rom", info.getmFromVersion(), info.getmDownloadURL(), info.getmMD5Check());
                    }
                });
            } else {
                //删除rom包
                MoFileUtil.removeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download/update.zip");
                // 删除rom包的升级状态
                SharedPreferencesUtil.setMoreNewCameraPackegeIsDownload("no");
            }
        }


        // Same checks as the ROM branch for the camera-app package; a failing check deletes the
        // APK file and resets its flag.
        if (SharedPreferencesUtil.getMoreNewCameraPackegeAPPIsDownload().equals("yes") && SharedPreferencesUtil.getMoreIsShowUpdatDialogIsShow()) {
            boolean booPushChecked = MoUpdateCompareManager.getInstance().pushChecked();
            if (booPushChecked) {
                mPrepareUploadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MoUpdateInfo info = MoUpdateCompareManager.getInstance().getUpdatingInfo();
                        pushPackageToCamera("apk", info.getmFromVersion(), info.getmDownloadURL(), info.getmMD5Check());
                    }
                });
            } else {
                //删除APP包
                MoFileUtil.removeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download/moxcamera.apk");
                // 删除app包的升级状态
                SharedPreferencesUtil.setMoreNewCameraPackegeAPPIsDownload("no");
            }
        }
    }

    /**
     * Parses the stored update JSON, which has "rom", "capp" and "app" objects under "data", each
     * with an update_status. Any exception, including empty or missing data, is dropped; fields
     * that were already set keep their values.
     */
    private void getDownLoadInfo() {
        String updateInfo = SharedPreferencesUtil.getCameraUpdateInfo();
        try {
            // Statuses are stored before the branch, so a later missing "app" object can still
            // leave the ROM and camera-app statuses updated.
            JSONObject jsonaData = new JSONObject(updateInfo);
            JSONObject jsonObject = jsonaData.optJSONObject("data");
            JSONObject objCapp = jsonObject.optJSONObject("capp");
            updateStatusCApp = objCapp.getString("update_status");
            JSONObject objRom = jsonObject.optJSONObject("rom");
            updateStatusRom = objRom.getString("update_status");
            JSONObject objApp = jsonObject.optJSONObject("app");
            updateStatusApp = objApp.getString("update_status");
            // Only the first status that is not "0" is used, in the order ROM, camera app, app, so
            // one mUpdateInfo describes one package per call.
            if (!updateStatusRom.equals("0")) { // 需要下包
                System.out.println("------ConnectWifiService---已获取服务器信息 是否下包---------");
                String version = objRom.optString("version");
                String fromVersion = objRom.optString("old_version");
                String checksum = objRom.optString("checksum");
                fromServerRomUrl = objRom.optString("url");
                mUpdateInfo = new MoUpdateInfo();
                mUpdateInfo.setmDownloadType("rom");
                mUpdateInfo.setmFromVersion(fromVersion);
                mUpdateInfo.setmMD5Check(checksum);
                mUpdateInfo.setmTargetVersion(version);
                mUpdateInfo.setmDownloadURL(fromServerRomUrl);
                mUpdateInfo.setmIsMD5Checked(false);

            } else if (!updateStatusCApp.equals("0")) {
                // The camera-app branch sets no from-version; only the ROM branch reads
                // "old_version".
                String version = objCapp.optString("version");
                String checksum = objCapp.optString("checksum");
                fromServerCamAPPUrl = objCapp.optString("url");
                mUpdateInfo = new MoUpdateInfo();
                mUpdateInfo.setmDownloadType("apk");
                mUpdateInfo.setmMD5Check(checksum);
                mUpdateInfo.setmTargetVersion(version);
                mUpdateInfo.setmDownloadURL(fromServerCamAPPUrl);
                mUpdateInfo.setmIsMD5Checked(false);
            } else if (!updateStatusApp.equals("0")){
                // For the app case no type, URL or checksum is set, so downloadDeviceInfo gets no
                // URL from this branch.
                mUpdateInfo = new MoUpdateInfo();
                mUpdateInfo.setmDownloadType("");
                mUpdateInfo.setmFromVersion("");
            }

        } catch (Exception e) {

        }
    }

    /**
     * Cancel only closes the dialog; continuing closes it and runs startDownload.
     */
    private void showAlert() {
        final MoblieNetAlertDialog dialog = new MoblieNetAlertDialog(this);
        dialog.setMobileNetAlertDialogCallback(new MoblieNetAlertDialog.MobileNetAlertDialogCallback() {
            @Override
            public void cancel() {
                dialog.dismissDialog();
            }

            @Override
            public void continueDownload() {
                dialog.dismissDialog();
                startDownload();
            }
        });
        dialog.show();
    }

    /**
     * The SSID is read only for logging.
     */
    private void startDownload() {
        WifiManager wifiManager = ((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE));
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        String ssid = wifiInfo.getSSID();
        System.out.println("" + "UpdateInfoHintDialog ssid = " + ssid + "  last = " + MoLastestCameraManager.getInstance().getLaseDeviceSSID());

        // While the phone is on the camera's network, this only broadcasts "dialog_change_net" and
        // downloads nothing.
        if (Util.isConnectCamera(this)){
            System.out.println("" + "UpdateInfoHintDialog isConnected = " + MoSocketManager.getInstance().isConnected() +
                    " isRTSPRunning = " + RTSPManager.getInstance().isRTSPRunning());
            AppContext.getInstance().sendBroadcast(new Intent("dialog_change_net"));
        } else {
            // Opens a new instance of this screen in the downloading phase, which polls progress
            // itself; this instance then queues the downloads.
            Intent intent = new Intent(MoUpdateVersionActivity.this, MoUpdateVersionActivity.class);
            intent.putExtra("update_state", 1);
            startActivity(intent);
            if (mUpdateInfo != null) {
                MoUpdateCompareManager.getInstance().setMoUpdateInfo(mUpdateInfo);
            }
            // Downloads start only when PermissionsUtil.externalStoragePermisson returns true;
            // otherwise nothing is queued by this call.
            if (PermissionsUtil.externalStoragePermisson(MoUpdateVersionActivity.this)) {
                if (!PermissionsUtil.externalStoragePermisson(MoUpdateVersionActivity.this)) {
                    System.out.println("---MoUpdateVersionActivity---读写权限--------关----914----------");
                } else {
                    System.out.println("---MoUpdateVersionActivity---读写权限-------开-----916----------");
                    downloadDeviceInfo();
                }
            }
        }
    }

    /**
     * Queues a download for each non-empty URL through its own utility class, with mUpdateInfo's
     * checksum, then switches this screen to the downloading layout and polling.
     */
    private void downloadDeviceInfo() {
        // 向服务器请求下rom
        if (!TextUtils.isEmpty(fromServerRomUrl)) {
            // The file name is the text after the last "/", e.g. ".../pkg/update_v2.zip" gives
            // "update_v2.zip"; a URL ending in "/" gives an empty name.
            String romFileName = fromServerRomUrl.substring(fromServerRomUrl.lastIndexOf("/") + 1, fromServerRomUrl.length());
            System.out.println("-----UpdateInfoHintDialog---向服务器请求下rom-----fromServerRomUrl = " + fromServerRomUrl + "----romFileName = " + romFileName);
            DownloadManagerUtil downloadManagerUtil = new DownloadManagerUtil(this);
            downloadManagerUtil.downloadPackegerManager(fromServerRomUrl,
                    romFileName, mUpdateInfo.getmMD5Check());
        }

        // 向服务器请求下CApp
        if (!TextUtils.isEmpty(fromServerCamAPPUrl)) {
            String appFileName = fromServerCamAPPUrl.substring(fromServerCamAPPUrl.lastIndexOf("/") + 1, fromServerCamAPPUrl.length());
            System.out.println("------UpdateInfoHintDialog--向服务器请求下Capp-----fromServerCamAPPUrl = " + fromServerCamAPPUrl + "----appFileName = " + appFileName);
            DownloadAppManagerUtil downloadAppManagerUtil = new DownloadAppManagerUtil(this);
            downloadAppManagerUtil.downloadPackegerManager(fromServerCamAPPUrl,
                    appFileName, mUpdateInfo.getmMD5Check());
        }

        // Goes through the handler so the layout change and polling start run on the UI thread
        // after this method returns.
        mHandler.sendEmptyMessage(SHOW_UPLOADING_LAYOUT);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Result of the storage permission request with code 103. A denial only shows a toast;
            // the download is not retried here.
            case 103:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("---MoUpdateVersionActivity---读写权限------Result---同意---954---------");
                } else {
                    Toast.makeText(this, getResources().getString(R.string.is_opene_permissions), Toast.LENGTH_SHORT).show();
                    System.out.println("--MoUpdateVersionActivity----读写权限------Result---拒绝---957---------");
                }
                break;
        }
    }
}
