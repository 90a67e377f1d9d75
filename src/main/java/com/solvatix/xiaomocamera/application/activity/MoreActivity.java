/*
 * Camera settings screen that shows connection, battery, storage and firmware-update state, and
 * lets the user change capture options such as the 5G band, ZSD, HDR, smile auto-photo, hand
 * gestures, grid lines and download behaviour. onCreate calls init, which copies the latest values
 * from the MoSettingManager singleton into fields and SharedPreferencesUtil, wires the switches
 * and calls setData to render. Fresh camera status arrives as a system_info broadcast and goes
 * through mHandler as message 17 to resetView, which parses the JSON into fields and settings and
 * calls setData again. Switch changes are written to MoSettingManager and preferences and sent to
 * the camera through MoSocketManager, and gesture changes recompute the master gesture flag
 * through settingToPreview. The close receiver lives from onCreate to onDestroy, while the
 * system_info receiver is registered from init and from onResume and unregistered in onPause.
 */
package com.solvatix.xiaomocamera.application.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.solvatix.xiaomocamera.CurrentActivityStatusManager;
import com.solvatix.xiaomocamera.MoCameraApplication;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.config.AppConfig;
import com.solvatix.xiaomocamera.model.data.MoUpdateInfo;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.model.managers.MoUpdateCompareManager;
import com.solvatix.xiaomocamera.statistics.StatisticsHelper;
import com.solvatix.xiaomocamera.util.AppManager;
import com.solvatix.xiaomocamera.util.LogUtils;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.view.MoLabAlertDialog;
import com.solvatix.xiaomocamera.view.MoreScissorsDialog;
import com.solvatix.xiaomocamera.wifi.MoWifiManager;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Log tag taken from the runtime class name; in this class it is passed only to LogUtils
     * inside connectFailedRunnable.
     */
    private String TAG = this.getClass().getName().toString();
    private ImageView mBackBtn;
    private TextView mMoWiFIState, mSexText;
    private View mMoWiFiLayout;
    private TextView mMoWiFiName;
    private RelativeLayout m5GRel;
    private TextView mTotalStorage;
    private TextView mUseStorage;
    private ProgressBar mCameraStorageProgressBar;
    /**
     * Client id and disk sizes as text. The two disk sizes are byte counts that setData parses
     * with Long.parseLong, and while either is null setData skips the storage section, the
     * dormancy row update and the update badge refresh.
     */
    private String mCameraClientID, mCameraDiskSize, mCameraAvailableDiskSize;
    private ImageView mMoCameraIcon, mMoreElectricityIcon, getmMoCameraIcon;
    private String mElectricity, mCameraWifiSSID, mCameraWifiPassword;
    private ImageView m5gCheck, mZSDCheck, mSmileCheck;
    private View mZSDView, mFaceToFaceLayout, m5GView;
    private RelativeLayout backLayout, mMoLabLayout, mMoreHelp, mMoreShootingSkills, mDormancyTime;
    private View mAboutLayout;
    private ImageView mIsVersionIcon;
    private View mDormancyView;
    private View mLightView, mNineView, mTimeView;
    private View mDeleteView, mIsAutoDownloadView, mViewRedBar, mViewBackBar, mOriginalView,
            mSmileView;
    private ToggleButton mOriginalCheck, mNineCheck, mLightCheck, mTimeCheck, mDeletePhotoCheck,
            mIsAutoDownload;
    private TextView mElectricityText, takePictureString, mAviDeskText;

    private RelativeLayout mMoreSexNameLaout;
    private RelativeLayout mMoreLanguageLayout;
    /**
     * Camera app and ROM versions currently installed; the ROM one is kept in the short form
     * produced by testStringchact, so isShowDeviceInfo can compare it with the server's short
     * form.
     */
    private String mOldCameraAPPVersion, mNewCameraAPPVersion;
    private String mOldCameraRomVersion, mNewCameraRomVersion;
    private TextView mShowCameraAPPText;
    private TextView mIsDownVersion;
    /**
     * ismCameraIsCharging chooses between the animated charging icon and the level icon in
     * setData; it starts false until init or resetView copies the camera's flag into it.
     */
    private boolean ismCameraIsCharging, m5GCheckEnabled = false;
    private ImageView mScissorsCheck, mPhotoScissorsCheck, mVedioScissorsCheck;
    private ImageView mHDRCheck, mGestureCheck, mDialogClenchingfist;
    /**
     * isNET keeps the last raw system_info JSON text and starts empty; resetView parses it, and
     * the Wi-Fi row forwards it to MoreWifiInfoActivity as an extra.
     */
    private String isNET = "", wifiIfinfoPath = "", appFileName, romFileName;
    private AnimationDrawable animationDrawable = null;
    private TextView mCameraBtteryLevel;
    private RelativeLayout mScissorsLayout, mGestureLayout, mIsDeviceInfoRelativeLayout, mIsDeviceInfoTextRelativeLayout, mHDRLayout;
    private LinearLayout mNewAddGesturesLayout;
    private TextView mScissorsHint, mVibrateTipsType;
    private RelativeLayout mVibrateTips;
    private View mScissorsView, mGestureView;
    private ToggleButton mClenchingfistCheck;
    private View mClenchingfistView, mCloseView, mCloseCameraLine;
    private ToggleButton mCloseCheck;
    private RelativeLayout mCloseCameraLayout;
    private View mHDRLineView;
    private TextView mDeviceVersionText;
    private ImageView mIsNewDevice, mImageAbout;
    private MoLabAlertDialog mMoLabAlertDialog;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread creating
     * the activity, the main thread, and its messages may touch views. It also carries the delayed
     * connectFailedRunnable.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b;
            switch (msg.what) {
                // 设备信息获取
                case 17:
                    // Message 17 comes from mSystemInfosReceiver with the camera's JSON under key
                    // callback. The text is stored in isNET first, and only a non-empty value
                    // makes resetView parse it and redraw.
                    b = msg.getData();
                    isNET = b.getString("callback");
                    if (isNET != null && !isNET.equals("")) {
                        resetView();
                    }
                    break;

                case 19:
                    // Message 19 must carry the key downsucsess, since equals is called directly
                    // on its value; when that value is the same word, the update label switches to
                    // the already-downloaded text and its matching button image.
                    b = msg.getData();
                    String downDingYue = b.getString("downsucsess");
                    // 下载完成后更新界面
                    if (downDingYue.equals("downsucsess")) {
                        mIsDownVersion.setText(getString(R.string.activity_more_already_download));
                        mIsDeviceInfoTextRelativeLayout.setBackgroundResource(R.mipmap.more_btn_update_02);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Delay in milliseconds, 10000 ms or 10 s, between the end of init and the single run of
     * runnable.
     */
    private int TIME = 10000;
    /**
     * Second main-thread handler, separate from mHandler, that reacts only to message 20. A
     * non-empty callback is copied into isNET, the connection is queried again through getAPNType
     * and resetView rebuilds the view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b;
            switch (msg.what) {
                case 20:
                    b = msg.getData();
                    // The runnable posts case 20 with an empty bundle, so getString returns null
                    // here. A null or empty value keeps the previous isNET and skips the refresh.
                    String callback = b.getString("callback");
                    if (callback != null && !callback.equals("")) {
                        isNET = callback;
                        getAPNType(MoreActivity.this);
                        resetView();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Posts message 20 to handler. It is scheduled once from init with delay TIME and does not
     * schedule itself again, so it runs once per creation of the activity.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                Message msg = handler.obtainMessage();
                msg.what = 20;
                Bundle b = new Bundle();
                msg.setData(b);
                msg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }

        }
    };

    // 切换5G后连接未恢复时，关闭预览并跳转到连接失败界面
    private Runnable connectFailedRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs 2 s after a band switch; if the socket has come back by then it returns at once
            // and the user stays on this screen.
            if (MoSocketManager.getInstance().isConnected()) {
                return;
            }
            LogUtils.v(TAG, getResources().getString(R.string.logtext) + "-----987----ConnectFailedActivity--start");
            // Broadcasts close_preview_activity for any receiver of that action, finishes this
            // screen, marks the socket as disconnected and then opens ConnectFailedActivity.
            sendBroadcast(new Intent("close_preview_activity"));
            finish();
            MoSocketManager.getInstance().setIsConnected(false);
            Intent intent = new Intent(MoreActivity.this, ConnectFailedActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Single Toast shared by showToast; it is created on the first call and reused afterwards.
     */
    Toast toast;

    /**
     * Parses isNET into the status fields. A second JSONObject is built from the same text with
     * camera_wifi_password removed, so the printed line leaves out the password while jsonObject
     * keeps it. Every key read with getString or getBoolean must exist; a missing key throws
     * JSONException, which is caught and printed, leaving the fields read before it updated and
     * skipping the preference writes and setData.
     */
    private void resetView() {
        try {
            JSONObject jsonObject = new JSONObject(isNET);
            JSONObject logObject = new JSONObject(isNET);
            logObject.remove("camera_wifi_password");
            System.out.println(" ------227---首次加载--------" + logObject.toString());
            mOldCameraAPPVersion = jsonObject.getString("camera_app_version");

            mOldCameraRomVersion = jsonObject.getString("camera_rom_version");
            mCameraAvailableDiskSize = jsonObject.getString("camera_available_disk_size");
            mCameraDiskSize = jsonObject.getString("camera_disk_size");
            mElectricity = jsonObject.getString("camera_battery_level");
            ismCameraIsCharging = jsonObject.getBoolean("camera_is_charging");
            mCameraWifiSSID = jsonObject.getString("camera_wifi_ssid");
            mCameraWifiPassword = jsonObject.getString("camera_wifi_password");
            mCameraClientID = jsonObject.getString("camera_client_id");
            mSupportSetDormancy = jsonObject.getString("support_set_screen_timeout");
            mTimeout = jsonObject.getString("camera_screen_timeout");
            // The ROM version is cut to its short form before it is stored, so a value such as
            // V1.6_x becomes 1.6, the form isShowDeviceInfo compares against.
            mOldCameraRomVersion = testStringchact(mOldCameraRomVersion);
            SharedPreferencesUtil.setMoreWiFiSSID(mCameraWifiSSID);
            SharedPreferencesUtil.setMoreWiFiPassword(mCameraWifiPassword);
            SharedPreferencesUtil.setMoreOldCameraAPPVersion(mOldCameraAPPVersion);
            SharedPreferencesUtil.setMoreOldCameraRomVersion(mOldCameraRomVersion);
            SharedPreferencesUtil.setCameraClientID(mCameraClientID);
            SharedPreferencesUtil.setCameraBatteryLevel(this, mElectricity);
            // Both dormancy values must be integer text; Integer.valueOf throws
            // NumberFormatException on anything else, and the JSONException catch below does not
            // take it. A support flag of 1 later shows the dormancy row in setData.
            int SupportSetDormancy = Integer.valueOf(mSupportSetDormancy);
            MoSettingManager.getInstance().setmSupportSetDormancy(SupportSetDormancy);
            int timeout = Integer.valueOf(mTimeout);
            MoSettingManager.getInstance().setmDormancyTime(timeout);
            System.out.println("---handle--278--睡眠时间--------SupportSetDormancy = " + SupportSetDormancy + "-----timeout = " + timeout);
            setData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reduces a version string to the part between its first V and the next underscore. Null or
     * empty input gives an empty string, and input with no V followed later by an underscore comes
     * back unchanged, so 1.6 stays 1.6. Example: ROM_V1.6_20 becomes V1.6_20 after the first
     * substring and 1.6 after the second. An underscore right after the V, as in V_1, gives an
     * empty string.
     */
    public String testStringchact(String context) {
        if (TextUtils.isEmpty(context)) {
            context = "";
        } else {
            String reg1 = ".*V.*";
            String reg2 = ".*V.*_.*";
            if (context.matches(reg1) == true && context.matches(reg2) == true && context != null) {

                context = context.substring(context.indexOf("V"), context.length());
                context = context.substring(1, context.indexOf("_"));
            }
        }

        return context;
    }

    /**
     * Broadcast action that finishes this screen through mReceiver, which stays registered from
     * onCreate to onDestroy.
     */
    public static final String CLOSE_MORE_ACTIVITY = "close_more_activity";

    /**
     * requestWindowFeature must be called before setContentView, or Android throws. AppManager
     * records the activity so that finishAllActivity can close it together with the others it
     * tracks.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_more);
        AppManager.getAppManager().addActivity(this);
        mCloseCameraLayout = (RelativeLayout) findViewById(R.id.rl_close_camera);
        mCloseCheck = (ToggleButton) findViewById(R.id.activity_more_close_check);
        mCloseView = findViewById(R.id.more_close_view);
        mCloseCameraLine = findViewById(R.id.close_camera_line);
        try {
            // The close-camera row is hidden only for ROM versions whose short form parses below
            // 1.6: V1.5_a reduces to 1.5 and hides it, V2.0_a gives 2.0 and shows it. A short form
            // that is not a number makes parseDouble throw; the catch below prints it, and the
            // close toggle is then left without its reset and listener while init still runs.
            String oldCameraRomVersion = MoSettingManager.getInstance().getmCameraROMVersion();
            // An empty or null ROM version becomes "", which is not parsed; the close row is then
            // shown and the toggle listener is still attached.
            String strROM = testStringchact(oldCameraRomVersion).trim();
            if (!TextUtils.isEmpty(strROM) && Double.parseDouble(strROM) < 1.6) {
                mCloseCameraLayout.setVisibility(View.GONE);
                mCloseCameraLine.setVisibility(View.GONE);
            } else {
                mCloseCameraLayout.setVisibility(View.VISIBLE);
                mCloseCameraLine.setVisibility(View.VISIBLE);
            }
            // Reset to unchecked before the listener is attached, so this initial state never
            // sends a close request.
            mCloseCheck.setChecked(false);
            mCloseCheck.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a change to checked while the socket is connected acts. The close
                    // request is sent and then, without waiting for its callback, the Wi-Fi link
                    // is disconnected and every activity AppManager tracks is finished.
                    if (isChecked) {
                        if (MoSocketManager.getInstance().isConnected()) {
                            MoSocketManager.getInstance().requestCloseCamera(new MoSocketManager.MoCloseCameraCallback() {
                                @Override
                                public void callback(String infos) {
                                    try {
                                        if (infos != null && !"".equals(infos)) {
                                            JSONObject dataObj = new JSONObject(infos);
                                            String strResponse = dataObj.getString("action");
                                            if ("camera_go_to_dormant_response".equals(strResponse)) {

                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                            MoWifiManager.getInstance().getWifiAdmin().disconnect();
                            AppManager.getAppManager().finishAllActivity();
                        }
                    }
                }
            });
        } catch (Exception e) {
            System.out.println(e.toString());
        }

        // init builds all other views and runs the first setData; the close receiver is registered
        // only after that.
        init();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CLOSE_MORE_ACTIVITY);
        registerReceiver(mReceiver, filter);
    }

    /**
     * The filter admits only CLOSE_MORE_ACTIVITY, so the action here is not null, and a match
     * finishes the screen.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(CLOSE_MORE_ACTIVITY)) {
                //退出当前activity
                finish();
            }
        }
    };

    /**
     * Renders the connection-dependent parts from the current fields: switch mode, Wi-Fi label,
     * battery icon and storage. getAPNType returns only 1 when the socket is connected or 0
     * otherwise, so the two if-chains cover every result.
     */
    @SuppressLint("ResourceAsColor")
    public void setData() {
        // 获取相机连接状态
        int isInnet = getAPNType(this);
        // 判断是否已连接
        if (isInnet == 0) {
            isShowToggleButton(0);
        } else if (isInnet == 1) {
            isShowToggleButton(1);
            mMoWiFIState.setText(getString(R.string.activity_more_already_connect_wifi) + " " + SharedPreferencesUtil.getMoreWiFiSSID());
            mMoCameraIcon.setBackgroundResource(R.mipmap.more_icon_xiaomo_wifi);
        }
        if (isInnet == 0) {
            // 没有联网
            showMoreElectricityIcon(3);
        } else if (isInnet == 1) {
            if (ismCameraIsCharging) {

                showMoreElectricityIcon(1);
            } else {
                // 没在充电
                showMoreElectricityIcon(2);
            }
        }
        // Needs both sizes, and they must be decimal byte counts, since Long.parseLong throws on
        // anything else. Available is clamped to total, then both are divided by 1024 three times
        // to get GiB and formatted with at most one decimal in the default locale.
        if (mCameraDiskSize != null && mCameraAvailableDiskSize != null) {

            long floatDiskSize = Long.parseLong(mCameraDiskSize);// 获取总内存
            long floatAvailableDiskSize = Long.parseLong(mCameraAvailableDiskSize);
            // 保证可用内存不超过总内存
            if (floatAvailableDiskSize > floatDiskSize) {
                floatAvailableDiskSize = floatDiskSize;
            }
            float newfloatDiskSize = floatDiskSize / 1024.0F / 1024.0F / 1024.0F;// 转换为GB为单位
            float newfloatAvailableDiskSize = floatAvailableDiskSize / 1024.0F / 1024.0F / 1024.0F;
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(1);
            String resultDiskSize = numberFormat.format(newfloatDiskSize);
            String resultAvailableDiskSize = numberFormat.format(newfloatAvailableDiskSize);
            // mUseStorage shows the already_used text followed by the available size. Example:
            // total 32212254720 and available 10737418240 bytes become 30 and 10, giving /30G and
            // the label plus 10G. When available equals total after clamping, total minus 0.1 is
            // shown instead, so 30 becomes 29.9G.
            if (newfloatAvailableDiskSize < newfloatDiskSize) {
                mTotalStorage.setText("/" + resultDiskSize
                        + "G");
                mUseStorage.setText(
                        getString(R.string.activity_more_already_used)
                                + resultAvailableDiskSize + "G");
            } else {
                mTotalStorage.setText("/" + resultDiskSize
                        + "G");
                mUseStorage.setText(
                        getString(R.string.activity_more_already_used)
                                + numberFormat.format(newfloatDiskSize - 0.1) + "G");
            }

            if (isInnet == 0) {// 未连接WIFI
                mTotalStorage.setVisibility(View.INVISIBLE);
                mUseStorage.setVisibility(View.INVISIBLE);
                mCameraStorageProgressBar.setProgress(0);
            } else {
                mUseStorage.setVisibility(View.VISIBLE);
                mTotalStorage.setVisibility(View.VISIBLE);
                // Progress is the available share of total in percent, computed in long arithmetic
                // before the cast: 100 × 10737418240 / 32212254720 = 33. A total of 0 makes the
                // long division throw ArithmeticException.
                int proBar = (int) (100 * floatAvailableDiskSize / floatDiskSize);
                mCameraStorageProgressBar.setProgress(proBar);// 进度条的百分比
            }

            // Repeats the dormancy row logic from init because resetView may have just changed the
            // support flag; the click listener is attached only when the row is shown.
            if (MoSettingManager.getInstance().getmSupportSetDormancy() == 1) {
                mDormancyTime.setVisibility(View.VISIBLE);
                mDormancyView.setVisibility(View.VISIBLE);
                mDormancyTime.setOnClickListener(this);
            } else {
                mDormancyTime.setVisibility(View.GONE);
                mDormancyView.setVisibility(View.GONE);
            }
            System.out.println("---setData---500---睡眠时间--------SupportSetDormancy = " + MoSettingManager.getInstance().getmSupportSetDormancy() + "-----timeout = " + MoSettingManager.getInstance().getmDormancyTime());
            // isShowDeviceInfo runs here only when both disk sizes are present, refreshing the
            // update badge after resetView may have changed the versions.
            isShowDeviceInfo();
        }
    }

    /**
     * Builds the screen: copies the latest camera state out of MoSettingManager into fields and
     * preferences, finds the views, attaches listeners, draws the disconnected look and then calls
     * setData, which switches to the connected look when the socket is up. Listeners are attached
     * before setData, so its setChecked calls can fire them.
     */
    private void init() {
        takePictureString = (TextView) findViewById(R.id.takePictureString);
        // The takePictureString label is visible only when AppConfig.isChina returns true;
        // otherwise it keeps its space as INVISIBLE.
        if (AppConfig.isChina()) {
            takePictureString.setVisibility(View.VISIBLE);
        } else {
            takePictureString.setVisibility(View.INVISIBLE);
        }
        System.out.println("---moreactivity--init-----509---设置总开关---" + MoSettingManager.getInstance().getmGestureAll());
        System.out.println("---moreactivity--init-----510---握拳---" + MoSettingManager.getInstance().getmGesturePalmFistEnable());
        System.out.println("---moreactivity--init-----511---剪刀手---" + MoSettingManager.getInstance().getmGestureVictoryEnable());
        mOldCameraAPPVersion = MoSettingManager.getInstance().getmCameraVersion();
        mCameraAvailableDiskSize = MoSettingManager.getInstance()
                .getmCameraAvailableDiskSize();
        mCameraDiskSize = MoSettingManager.getInstance().getmCameraDiskSize();
        mElectricity = MoSettingManager.getInstance().getmCameraBatteryLevel();
        ismCameraIsCharging = MoSettingManager.getInstance()
                .ismCameraIsCharging();
        mCameraWifiSSID = MoSettingManager.getInstance().getmCameraWifiSSID();
        mCameraWifiPassword = MoSettingManager.getInstance()
                .getmCameraWifiPassword();
        mCameraClientID = MoSettingManager.getInstance().getmCameraClientID();
        // init from last UI
        SharedPreferencesUtil.setMoreWiFiSSID(mCameraWifiSSID);
        SharedPreferencesUtil.setMoreWiFiPassword(mCameraWifiPassword);
        SharedPreferencesUtil.setMoreOldCameraAPPVersion(mOldCameraAPPVersion);
        // The ROM version passes through testStringchact before it is stored, so preferences hold
        // the short form, while the app version is stored as received.
        SharedPreferencesUtil.setMoreOldCameraRomVersion(testStringchact(MoSettingManager.getInstance().getmCameraROMVersion()));
        SharedPreferencesUtil.setCameraClientID(mCameraClientID);
        SharedPreferencesUtil.setCameraBatteryLevel(this, mElectricity);

        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        backLayout.setOnClickListener(this);
        mBackBtn = (ImageView) findViewById(R.id.activity_more_back_btn);
        mElectricityText = (TextView) findViewById(R.id.activity_more_electricity_text);
        mMoWiFiLayout = findViewById(R.id.activity_more_mo_wifi_layout);
        mMoCameraIcon = (ImageView) findViewById(R.id.activity_more_mo_wifi_icon);
        mMoWiFiName = (TextView) findViewById(R.id.activity_more_mo_wifi_name);
        mMoWiFIState = (TextView) findViewById(R.id.activity_more_mo_wifi_state);
        mTotalStorage = (TextView) findViewById(R.id.activity_more_total_storage_text);
        mUseStorage = (TextView) findViewById(R.id.activity_more_use_storage_text);
        mCameraStorageProgressBar = (ProgressBar) findViewById(R.id.camera_storage_progressbar);
        mCameraStorageProgressBar.setProgress(0);
        mSexText = (TextView) findViewById(R.id.activity_more_sex_name);
        mSexText.setText(SharedPreferencesUtil.getChooseSex());
        m5GRel = (RelativeLayout) findViewById(R.id.rl_5g);
        mFaceToFaceLayout = findViewById(R.id.activity_more_face_to_face_layout);
        mNineCheck = (ToggleButton) findViewById(R.id.activity_more_nine_check);
        mOriginalCheck = (ToggleButton) findViewById(R.id.activity_more_original_check);
        mLightCheck = (ToggleButton) findViewById(R.id.activity_more_light_check);
        mTimeCheck = (ToggleButton) findViewById(R.id.activity_more_time_check);
        m5gCheck = (ImageView) findViewById(R.id.activity_more_5g_check);
        mDeletePhotoCheck = (ToggleButton) findViewById(R.id.activity_more_delete_check);
        mIsAutoDownload = (ToggleButton) findViewById(R.id.activity_more_is_auto_download);
        mZSDCheck = (ImageView) findViewById(R.id.activity_more_zsd_check);
        mSmileCheck = (ImageView) findViewById(R.id.activity_molab_smile_check);
        // ZSD and smile are plain image views whose selected state stands for on; a stored value
        // of 1 selects them and any other value leaves them off.
        mZSDCheck.setSelected(MoSettingManager.getInstance().getmIsZSDOn() == 1 ? true : false);
        mSmileCheck.setSelected(MoSettingManager.getInstance().getmAutoPhotoState() == 1 ? true : false);
        mAboutLayout = findViewById(R.id.activity_more_about_layout);
        mIsVersionIcon = (ImageView) findViewById(R.id.activity_more_is_version_icon);
        mMoLabLayout = (RelativeLayout) findViewById(R.id.activity_more_molab_layout);
        mMoLabLayout.setOnClickListener(this);
        mMoWiFiLayout.setOnClickListener(this);
        mFaceToFaceLayout.setOnClickListener(this);
        mMoreSexNameLaout = (RelativeLayout) findViewById(R.id.more_sex_name_layout);
        mMoreSexNameLaout.setOnClickListener(this);
        mAboutLayout.setOnClickListener(this);
        mOriginalView = findViewById(R.id.more_original_view);
        m5GView = findViewById(R.id.more_5g_view);
        mNineView = findViewById(R.id.more_nine_view);
        mSmileView = findViewById(R.id.more_smile_view);
        mZSDView = findViewById(R.id.more_ZSD_view);
        mGestureView = findViewById(R.id.more_gesture_view);
        mLightView = findViewById(R.id.more_light_view);
        mDeleteView = findViewById(R.id.more_delete_view);
        mIsAutoDownloadView = findViewById(R.id.more_is_auto_download_view);
        mTimeView = findViewById(R.id.more_time_view);
        mIsDownVersion = (TextView) findViewById(R.id.tv_is_down);

        mShowCameraAPPText = (TextView) findViewById(R.id.activity_more_app_version_text);
        // Shows this app's own versionName with a V prefix; getVersionName returns an empty string
        // if the package lookup fails, leaving just V.
        mShowCameraAPPText.setText("V" + getVersionName(this));

        mNewAddGesturesLayout = (LinearLayout) findViewById(R.id.new_add_gestures_layout);
        // The extra gesture rows appear only when the camera reports gesture support 1.
        if (MoSettingManager.getInstance().getmGestureSupport() == 1) {
            mNewAddGesturesLayout.setVisibility(View.VISIBLE);
        } else {
            mNewAddGesturesLayout.setVisibility(View.GONE);
        }
        mHDRLayout = (RelativeLayout) findViewById(R.id.activity_hdr_layout);
        mHDRLineView = findViewById(R.id.hdr_line_view);
        mHDRCheck = (ImageView) findViewById(R.id.activity_hdr_check);
        mHDRCheck.setOnClickListener(this);
        mGestureLayout = (RelativeLayout) findViewById(R.id.gesture_layout);
        mGestureLayout.setOnClickListener(this);
        mGestureCheck = (ImageView) findViewById(R.id.activity_more_gesture_check);
        mGestureCheck.setOnClickListener(this);
        // The fist switch is drawn open only when its saved preference is on and the master
        // gesture flag is 1; either one off draws it closed. The scissors switch below follows the
        // same rule with its own preference.
        if (SharedPreferencesUtil.getGestureCheck()) {
            if (MoSettingManager.getInstance().getmGestureAll() == 1) {
                mGestureCheck.setBackgroundResource(R.mipmap.butn_open);
                System.out.println("-----moreactivity----init--握拳---601----1---");
            } else {
                mGestureCheck.setBackgroundResource(R.mipmap.butn_close);
                System.out.println("-----moreactivity---init---握拳---604----1---");
            }

        } else {
            mGestureCheck.setBackgroundResource(R.mipmap.butn_close);
            System.out.println("-----moreactivity---init---握拳---608----1---");
        }
        mScissorsLayout = (RelativeLayout) findViewById(R.id.scissors_layout);
        mScissorsLayout.setOnClickListener(this);
        mScissorsView = findViewById(R.id.more_scissors_view);
        mScissorsCheck = (ImageView) findViewById(R.id.activity_more_scissors_check);
        mScissorsCheck.setOnClickListener(this);
        if (SharedPreferencesUtil.getScissorsCheck()) {
            if (MoSettingManager.getInstance().getmGestureAll() == 1) {
                mScissorsCheck.setBackgroundResource(R.mipmap.butn_open);
            } else {
                mScissorsCheck.setBackgroundResource(R.mipmap.butn_close);
            }
        } else {
            mScissorsCheck.setBackgroundResource(R.mipmap.butn_close);
        }
        mScissorsHint = (TextView) findViewById(R.id.more_scissors_hint_tv);

        // Stores the original-photo choice and shows a short toast when it is turned on. Like the
        // other switch listeners, it also fires when setChecked in isShowToggleButton changes the
        // state.
        mOriginalCheck.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferencesUtil.saveOriginalPhotoCheck(MoreActivity.this, b);
                if (b) {
                    Toast.makeText(MoreActivity.this, "看原图开启", Toast.LENGTH_SHORT).show();
                }
                TCAgentOnEvent(getString(R.string.activity_more_nine_line), b);
            }
        });
        // Besides storing the grid-line choice, announces it with a notify_nine_line broadcast
        // whose boolean extra is_show_line carries the new state, for any receiver of that action.
        mNineCheck.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferencesUtil.saveNineCheck(MoreActivity.this, b);
                Intent intent = new Intent();
                intent.setAction("notify_nine_line");
                intent.putExtra("is_show_line", b);
                sendBroadcast(intent);
                TCAgentOnEvent(getString(R.string.activity_more_nine_line), b);
            }
        });
        mZSDCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickZSD();
            }
        });
        mSmileCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSmile();
            }
        });
        // The auto-download preference is forced to false each time the screen is created, before
        // its listener is attached, so this reset does not pass through the listener.
        SharedPreferencesUtil.setMoreIsAutoDownload(MoreActivity.this, false);
        mIsAutoDownload.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil.setMoreIsAutoDownload(MoreActivity.this, isChecked);
            }
        });
        // Light effect is changed in three places in step: the saved preference, the
        // MoSettingManager flag as 1 or 0, and a request to the camera.
        mLightCheck.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferencesUtil.saveLightCheck(MoreActivity.this, b);
                MoSettingManager.getInstance().setIsLightEffect(b ? 1 : 0);
                MoSocketManager.getInstance().requestUpdateLight(b);
                TCAgentOnEvent(getString(R.string.activity_more_light), b);
            }
        });
        mTimeCheck.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferencesUtil.saveTimeCheck(MoreActivity.this, b);
            }
        });
        mViewRedBar = findViewById(R.id.activity_more_view_red_bar);
        mViewBackBar = findViewById(R.id.activity_more_view_back_bar);
        mViewRedBar.setVisibility(View.GONE);
        mViewBackBar.setVisibility(View.GONE);
        m5gCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeCallbacks(connectFailedRunnable);
                // Each tap flips the selected state, the 5G label and the stored flag together,
                // and the band request then carries the state after the flip.
                if (m5gCheck.isSelected()) {
                    m5gCheck.setSelected(false);
                    findViewById(R.id.activity_more_is5g_text).setVisibility(View.GONE);
                    MoSettingManager.getInstance().setmIs5GOn(0);
                } else {
                    m5gCheck.setSelected(true);
                    findViewById(R.id.activity_more_is5g_text).setVisibility(View.VISIBLE);
                    MoSettingManager.getInstance().setmIs5GOn(1);
                }
                MoSocketManager.getInstance().requestUpdateWifiAPBand(m5gCheck.isSelected());
                // Unless another tap on this switch removes it first, the connection-failed screen
                // opens 2 s after every band change unless the socket is connected by then. This
                // click handler and onDestroy remove it.
                mHandler.postDelayed(connectFailedRunnable, 2000);
            }
        });

        mDeletePhotoCheck.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil.saveIsDeletePhoto(MoreActivity.this, isChecked);
                TCAgentOnEvent(getString(R.string.activity_more_download_auto_delete), isChecked);
            }
        });


        // The charging icon starts hidden; showMoreElectricityIcon shows it only in the charging
        // case.
        mMoreElectricityIcon = (ImageView) findViewById(R.id.activity_more_electricity_icon_bar);
        getmMoCameraIcon = (ImageView) findViewById(R.id.activity_more_charge_icon);
        getmMoCameraIcon.setVisibility(View.GONE);
        mMoreHelp = (RelativeLayout) findViewById(R.id.activity_more_help_layout);
        mMoreHelp.setOnClickListener(this);
        mMoreShootingSkills = (RelativeLayout) findViewById(R.id.activity_more_shooting_skills);
        mMoreShootingSkills.setOnClickListener(this);
        // 休眠时间
        mDormancyTime = (RelativeLayout) findViewById(R.id.activity_more_dormancy_time);
        mDormancyView = findViewById(R.id.activity_more_dormancy_view);
        // The dormancy row and its divider appear, and respond to clicks, only when the camera
        // reports dormancy support 1.
        if (MoSettingManager.getInstance().getmSupportSetDormancy() == 1) {
            mDormancyTime.setVisibility(View.VISIBLE);
            mDormancyView.setVisibility(View.VISIBLE);
            mDormancyTime.setOnClickListener(this);
        } else {
            mDormancyTime.setVisibility(View.GONE);
            mDormancyView.setVisibility(View.GONE);
        }

        mVibrateTips = (RelativeLayout) findViewById(R.id.activity_more_vibrate_tips);
        mVibrateTips.setOnClickListener(this);
        mVibrateTipsType = (TextView) findViewById(R.id.activity_more_vibrate_tips_text);
        mMoreLanguageLayout = (RelativeLayout) findViewById(R.id.activity_more_language_layout);
        mMoreLanguageLayout.setOnClickListener(this);
        mAviDeskText = (TextView) findViewById(R.id.tvAviDeskText);
        mCameraBtteryLevel = (TextView) findViewById(R.id.tv_camera_batterylevel);
        // Start from the disconnected look: battery hidden, storage text hidden and the
        // tap-to-connect prompt. setData below switches to the connected look when the socket is
        // up.
        showMoreElectricityIcon(3);
        mTotalStorage.setVisibility(View.INVISIBLE);
        mUseStorage.setVisibility(View.INVISIBLE);
        mMoWiFIState.setText(getString(R.string.activity_more_click_connect_wifi));
        mIsDeviceInfoRelativeLayout = (RelativeLayout) findViewById(R.id.rl_device_info);
        mDeviceVersionText = (TextView) findViewById(R.id.activity_more_device_version_text);
        mIsNewDevice = (ImageView) findViewById(R.id.iv_is_new_device);
        mIsDeviceInfoTextRelativeLayout = (RelativeLayout) findViewById(R.id.rl_device_info_text);
        mImageAbout = (ImageView) findViewById(R.id.image_about);
        // The ROM version read from preferences is replaced two lines later by the
        // MoSettingManager value reduced through testStringchact, so that reduced value is what
        // isShowDeviceInfo compares.
        mOldCameraAPPVersion = SharedPreferencesUtil.getMoreOldCameraAPPVersion();
        mOldCameraRomVersion = SharedPreferencesUtil.getMoreOldCameraRomVersion();
        mCameraClientID = SharedPreferencesUtil.getCameraClientID();
        mOldCameraRomVersion = MoSettingManager.getInstance().getmCameraROMVersion();
        mOldCameraRomVersion = testStringchact(mOldCameraRomVersion);
        mDeviceVersionText.setText("V" + mOldCameraAPPVersion);
        // Registers the system_info receiver; onResume registers it again and onPause unregisters
        // it.
        registeSystemInfoReceiver();
        isShowDeviceInfo();
        setData();

        // Schedules the single run of runnable on handler after TIME milliseconds.
        handler.postDelayed(runnable, TIME);
    }

    /**
     * Logs one fixed StatisticsHelper event id; the event name and on/off state passed in only
     * decide which text is looked up and do not change what is logged.
     */
    private void TCAgentOnEvent(String event, boolean b) {
        String open;
        if (b) {
            open = getString(R.string.activity_more_open_text);
        } else {
            open = getString(R.string.activity_more_close_text);
        }
        StatisticsHelper.onEvent(MoreActivity.this, "main_myxiaomo");
    }

    /**
     * Relays camera status: a non-empty system_info extra is forwarded to mHandler as message 17
     * under key callback, where resetView parses it on the main thread. Empty or missing extras
     * are dropped.
     */
    private BroadcastReceiver mSystemInfosReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String infos = intent
                    .getStringExtra("system_info");
            if (!TextUtils.isEmpty(infos)) {
                Message msg = mHandler.obtainMessage();
                msg.what = 17;
                Bundle b = new Bundle();
                b.putString("callback", infos);
                msg.setData(b);
                msg.sendToTarget();
            }
        }
    };

    /**
     * 判断相机是否已连接
     *
     * @return 已连接返回1，否则返回0
     */
    public int getAPNType(Context context) {
        // The result depends only on MoSocketManager's connection flag, 1 when connected and 0
        // otherwise; the ConnectivityManager lookup does not feed into it.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connMgr.getActiveNetworkInfo();
        boolean isConnected = MoSocketManager.getInstance().isConnected();
        return isConnected ? 1 : 0;
    }


    /**
     * 在底部显示电量
     */

    public void showMoreElectricityIcon(int chargeType) {
        // 正在充电
        if (chargeType == 1) {
            // chargeType 1 means charging, 2 not charging and 3 disconnected; any other value
            // changes nothing. While charging, a level text of exactly 100 gets a static full
            // icon, and any other level starts the more_charge_progress_bar background as a
            // looping AnimationDrawable, so that drawable must be an animation list for the cast
            // to work.
            getmMoCameraIcon.setVisibility(View.VISIBLE);
            mMoreElectricityIcon.setVisibility(View.VISIBLE);
            mCameraBtteryLevel.setVisibility(View.VISIBLE);
            mElectricityText.setVisibility(View.VISIBLE);
            mElectricityText.setText(mElectricity + "%");
            if (mElectricity.equals("100")) {
                mMoreElectricityIcon.setBackgroundResource(R.mipmap.more_icon_charge_100);
            } else {

                mMoreElectricityIcon.setBackgroundResource(R.drawable.more_charge_progress_bar);
                animationDrawable = (AnimationDrawable) mMoreElectricityIcon.getBackground();
                animationDrawable.setOneShot(false);
                animationDrawable.start();
            }

            mCameraBtteryLevel.setText(getString(R.string.activity_more_camera_charging));
        }

        if (chargeType == 2) {// 未充电
            mMoreElectricityIcon.setVisibility(View.VISIBLE);
            mCameraBtteryLevel.setVisibility(View.VISIBLE);
            mElectricityText.setVisibility(View.VISIBLE);
            getmMoCameraIcon.setVisibility(View.INVISIBLE);
            mElectricityText.setText(mElectricity + "%");
            // The level icon comes from showNotNetCameraElectricity; any exception from it, such
            // as a non-numeric level, is swallowed and the previous icon stays.
            try {
                showNotNetCameraElectricity(mElectricity);
            } catch (Exception e) {
            }
            mCameraBtteryLevel.setText(getString(R.string.activity_more_electricity));
        }

        if (chargeType == 3) {// 未连接
            mMoreElectricityIcon.setVisibility(View.INVISIBLE);
            mCameraBtteryLevel.setVisibility(View.INVISIBLE);
            mElectricityText.setVisibility(View.INVISIBLE);
            getmMoCameraIcon.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 根据相机电量大小设置不同的View效果
     *
     * @param chargeType
     */

    public void showNotNetCameraElectricity(String chargeType) {
        // Maps the level to an icon through falling thresholds: 80 and above, including 100 and
        // anything larger, use the full icon, 60–79 the 80 icon, 40–59 the 60 icon, 30–39 the 40
        // icon, exactly 0 the empty icon, and 1–29 or negatives the low icon. Example: 45 fails
        // the 80 and 60 tests and passes 40, so it shows the 60 icon. The text must be an integer,
        // or Integer.valueOf throws.
        int electri = Integer.valueOf(chargeType);

        if (electri == 100) {
            mMoreElectricityIcon.setBackgroundResource(R.mipmap.more_icon_battery_100);
        } else if (electri >= 80) {
            mMoreElectricityIcon.setBackgroundResource(R.mipmap.more_icon_battery_100);
        } else if (electri >= 60) {
            mMoreElectricityIcon.setBackgroundResource(R.mipmap.more_icon_battery_80);
        } else if (electri >= 40) {
            mMoreElectricityIcon.setBackgroundResource(R.mipmap.more_icon_battery_60);
        } else if (electri >= 30) {
            mMoreElectricityIcon.setBackgroundResource(R.mipmap.more_icon_battery_40);
        } else if (electri == 0) {
            mMoreElectricityIcon.setBackgroundResource(R.mipmap.more_icon_battery_00);
        } else {
            mMoreElectricityIcon.setBackgroundResource(R.mipmap.more_icon_low_20);
        }
    }

    /**
     * 判断网络的状态进行对进度条的处理
     * type=1 没网没有进度条,处理
     * type=2 有网但是没满内存
     * type=3 有网但是内存已满
     */

    public void showProgessBar(int type) {
        // Sizes one of two bars by screen width in integer arithmetic: type 2 shows the red bar at
        // 8/10 width, type 3 the back bar at 5/10, type 1 hides both. On a 1080 px wide screen
        // that is 864 px and 540 px. Other types change nothing, and the bars' layout params must
        // be RelativeLayout.LayoutParams for the casts.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthView = dm.widthPixels;
        int heightPixels = dm.heightPixels;

        if (type == 1) {
            mViewRedBar.setVisibility(View.GONE);
            mViewBackBar.setVisibility(View.GONE);
        }
        if (type == 2) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mViewRedBar.getLayoutParams(); // 取控件当前的布局参数
            linearParams.width = widthView * 8 / 10;// 控件的宽强制设成
            mViewRedBar.setLayoutParams(linearParams);
            mViewRedBar.setVisibility(View.VISIBLE);
            mViewBackBar.setVisibility(View.GONE);
        }
        if (type == 3) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mViewBackBar.getLayoutParams(); // 取控件当前的布局参数
            linearParams.width = widthView * 5 / 10;// 控件的宽强制设成
            mViewBackBar.setLayoutParams(linearParams);
            mViewRedBar.setVisibility(View.GONE);
            mViewBackBar.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Shared click handler for the rows and switches registered with this; ZSD, smile, 5G and the
     * update label have listeners of their own.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backLayout:
                finish();
                break;
            case R.id.activity_more_dormancy_time:
                Intent sleepTime = new Intent(MoreActivity.this,
                        MoreDormancyTimeActivity.class);
                this.startActivity(sleepTime);
                break;
            case R.id.activity_more_vibrate_tips:
                Intent vibrate = new Intent(MoreActivity.this, MoreVibrateRTipsActivity.class);
                this.startActivity(vibrate);
                break;
            case R.id.activity_more_language_layout:
                Intent intent = new Intent(MoreActivity.this, MoreLanguageActivity.class);
                this.startActivity(intent);
                break;
            // Tapping a gesture row opens its option dialog only when that gesture is already
            // enabled in MoSettingManager.
            case R.id.gesture_layout:
                if (MoSettingManager.getInstance().getmGesturePalmFistEnable() == 1) {
                    isOpenClenChingFist();
                }
                break;
            case R.id.scissors_layout:
                if (MoSettingManager.getInstance().getmGestureVictoryEnable() == 1) {
                    isOpenScissors();
                }
                break;
            case R.id.more_sex_name_layout:
                Intent intentSex = new Intent(MoreActivity.this, MoreChooseSexActivity.class);
                // Started for a result with request code 1; onActivityResult refreshes the label
                // from preferences whatever code or result comes back.
                startActivityForResult(intentSex, 1);
                break;
            case R.id.activity_more_help_layout: /* 使用帮助界面 **/
                Intent ih = new Intent(MoreActivity.this, MoreWebViewActivity.class);
                ih.putExtra("SuperTitle", getString(R.string.activity_more_my_mo));
                ih.putExtra("ThisTitle", getString(R.string.activity_more_use_help));
                ih.putExtra("StringURL", getString(R.string.activity_more_help_url));
                StatisticsHelper.onEvent(MoreActivity.this, "help_click");

                startActivity(ih);
                break;
            case R.id.activity_more_shooting_skills: /* 拍摄技巧界面 **/
                Intent is = new Intent(MoreActivity.this, MoreWebViewActivity.class);
                is.putExtra("SuperTitle", getString(R.string.activity_more_my_mo));
                is.putExtra("ThisTitle", getString(R.string.activity_more_shoot_tips));
                is.putExtra("StringURL", getString(R.string.activity_more_help_skill_url));
                startActivity(is);

                break;
            case R.id.activity_more_mo_wifi_layout:
                Intent iw = new Intent(MoreActivity.this, MoreWifiInfoActivity.class);
                // The Wi-Fi info screen receives the SSID, password, raw status JSON, battery
                // level and charging flag as extras.
                iw.putExtra("wifiname", mCameraWifiSSID);
                iw.putExtra("wifipassword", mCameraWifiPassword);
                iw.putExtra("isNET", isNET);
                iw.putExtra("mElectricity", mElectricity);
                iw.putExtra("ismCameraIsCharging", ismCameraIsCharging);
                iw.putExtra("wifiIfinfoPath", wifiIfinfoPath);
                startActivity(iw);
                break;
            case R.id.activity_more_about_layout:
                Intent ia = new Intent(MoreActivity.this, MoreAboutActivity.class);
                ia.putExtra("mShowCameraAPPText", mShowCameraAPPText.getText());
                this.startActivity(ia);
                break;
            case R.id.activity_more_molab_layout:
                Intent im = new Intent(MoreActivity.this, MoLabActivity.class);
                this.startActivity(im);
                break;
            case R.id.activity_hdr_check: // 点击HDR
                // HDR and ZSD are kept mutually exclusive: turning HDR off turns ZSD on, and
                // turning HDR on turns ZSD off and saves the current time in preferences. Each
                // change is written to MoSettingManager, sent through MoSocketManager and mirrored
                // on the image views.
                if (MoSettingManager.getInstance().getmHdrState()) {
                    mHDRCheck.setSelected(false);
                    MoSettingManager.getInstance().setmHdrState(false);
                    MoSocketManager.getInstance().setHDRState(false);
                    MoSettingManager.getInstance().setmIsZSDOn(1);
                    MoSocketManager.getInstance().setCameraZSDEnable(true);
                    mZSDCheck.setSelected(true);
                    System.out.println("-----1299 -----hdr监听---ZSD状态----发送-----" + MoSettingManager.getInstance().getmIsZSDOn());
                } else {
                    mHDRCheck.setSelected(true);
                    MoSettingManager.getInstance().setmHdrState(true);
                    MoSocketManager.getInstance().setHDRState(true);
                    long timeStamp = System.currentTimeMillis();
                    SharedPreferencesUtil.saveTimeStamp(this, timeStamp);
                    System.out.println("------MoreActivity-----1280-----HDR开启时间--" + SharedPreferencesUtil.getTimeStamp());
                    mZSDCheck.setSelected(false);
                    MoSettingManager.getInstance().setmIsZSDOn(0);
                    MoSocketManager.getInstance().setCameraZSDEnable(false);
                    System.out.println("-----1313 -----hdr监听---ZSD状态----发送-----" + MoSettingManager.getInstance().getmIsZSDOn());
                }
                break;

            case R.id.activity_more_gesture_check: // 点击手势拍摄
                // The saved preference, not the image, decides the current state. Turning the fist
                // gesture off stores 0; cameras with gesture support 1 get the dedicated fist
                // command, others clear the general gesture flag and resend all camera settings.
                // settingToPreview then recomputes the master flag.
                if (SharedPreferencesUtil.getGestureCheck()) { // 已开启手势拍摄（绿色）
                    SharedPreferencesUtil.saveGestureCheck(this, false);
                    mGestureCheck.setBackgroundResource(R.mipmap.butn_close);
                    MoSettingManager.getInstance().setmGesturePalmFistEnable(0);
                    if (MoSettingManager.getInstance().getmGestureSupport() == 1) {
                        MoSocketManager.getInstance().setGesturePalmFistEnable(0);
                    } else {
                        MoSettingManager.getInstance().setIsGestureOn(0);
                        MoSocketManager.getInstance().sendCameraSettings();
                    }
                    settingToPreview();
                } else {  // 未开启手势拍摄（灰色）
                    // Turning on takes the same two paths with 1, recomputes the master flag and
                    // opens the fist dialog, whose confirm enables the fist gesture again. If
                    // scissors is saved off while the master flag is 1, scissors is then forced
                    // off in preferences and MoSettingManager.
                    SharedPreferencesUtil.saveGestureCheck(this, true);
                    mGestureCheck.setBackgroundResource(R.mipmap.butn_open);
                    MoSettingManager.getInstance().setmGesturePalmFistEnable(1);
                    if (MoSettingManager.getInstance().getmGestureSupport() == 1) {
                        MoSocketManager.getInstance().setGesturePalmFistEnable(1);

                    } else {
                        MoSettingManager.getInstance().setIsGestureOn(1);
                        MoSocketManager.getInstance().sendCameraSettings();
                    }
                    settingToPreview();
                    isOpenClenChingFist();
                    if (!SharedPreferencesUtil.getScissorsCheck() && MoSettingManager.getInstance().getmGestureAll() == 1) { // 当前手势开启白状态、剪刀手关闭灰状态
                        SharedPreferencesUtil.saveScissorsCheck(this, false);
                        MoSettingManager.getInstance().setmGestureVictoryEnable(0);
                    }
                }
                break;

            case R.id.activity_more_scissors_check: // 点击剪刀手拍摄
                // Mirror of the fist switch for the scissors gesture, which uses the dedicated
                // socket command in both branches. Turning it on also opens the photo/video choice
                // dialog, and forces the fist gesture off when its preference is off while the
                // master flag is 1.
                if (SharedPreferencesUtil.getScissorsCheck()) { // 当前剪刀手开启状态(绿色)
                    SharedPreferencesUtil.saveScissorsCheck(this, false);
                    mScissorsCheck.setBackgroundResource(R.mipmap.butn_close);
                    MoSettingManager.getInstance().setmGestureVictoryEnable(0);
                    MoSocketManager.getInstance().setGestureVictoryEnable(0);
                    settingToPreview();
                } else {  // 当前剪刀手关闭状态(灰色)
                    SharedPreferencesUtil.saveScissorsCheck(this, true);
                    mScissorsCheck.setBackgroundResource(R.mipmap.butn_open);
                    MoSettingManager.getInstance().setmGestureVictoryEnable(1);
                    MoSocketManager.getInstance().setGestureVictoryEnable(1);
                    settingToPreview();
                    isOpenScissors();
                    if (!SharedPreferencesUtil.getGestureCheck() && MoSettingManager.getInstance().getmGestureAll() == 1) { // 握拳关闭灰色，剪刀手开启绿色
                        SharedPreferencesUtil.saveGestureCheck(this, false);
                        MoSettingManager.getInstance().setmGesturePalmFistEnable(0);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Registers the system_info receiver, reports this activity as resumed and logs statistics.
     * Dialogs flagged as pending in preferences are requested once by broadcast,
     * dialog_not_found_camera or dialog_reconnect_connecting, and each flag is cleared right after
     * so a later resume does not repeat it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registeSystemInfoReceiver();
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo()
                .setActivityOnResume(getClass().getSimpleName(), 0);
        StatisticsHelper.onEvent(MoreActivity.this, "main_myxiaomo");

        StatisticsHelper.UMengTCAgentActivity.onResume(MoreActivity.this, this.getClass().getName());
        System.out.println("RemotePreviewActivity connectWifi onResume getShouldNotFoundShowShow = " + SharedPreferencesUtil.getShouldNotFoundShowShow());

        if (SharedPreferencesUtil.getShouldNotFoundShowShow()) {
            sendBrocastReceiver("dialog_not_found_camera");
            SharedPreferencesUtil.setShouldNotFoundShow(false);
        }
        if (SharedPreferencesUtil.getShouldConnectShow()) {
            sendBrocastReceiver("dialog_reconnect_connecting");
            SharedPreferencesUtil.setShouldConnectShow(false);
        }
        // Syncs the gesture switches with the master gesture flag: 1 lets previewToSetting open
        // the enabled ones, 0 clears both preferences and closes both switches, and any other
        // value leaves them as they are. The scissors hint then shows photo control for do-what 0
        // and video control otherwise.
        int stade = MoSettingManager.getInstance().getmGestureAll();
        System.out.println("---moreactivity--onResume-----1249---握拳---" + MoSettingManager.getInstance().getmGesturePalmFistEnable());
        System.out.println("---moreactivity--onResume-------1250---剪刀手---" + MoSettingManager.getInstance().getmGestureVictoryEnable());
        if (stade == 1) {
            previewToSetting(stade);
        } else if (stade == 0) {
            SharedPreferencesUtil.saveGestureCheck(this, false);
            SharedPreferencesUtil.saveScissorsCheck(this, false);
            mGestureView.setVisibility(View.GONE);
            mGestureCheck.setBackgroundResource(R.mipmap.butn_close);
            mScissorsView.setVisibility(View.GONE);
            mScissorsCheck.setBackgroundResource(R.mipmap.butn_close);
        }
        if (MoSettingManager.getInstance().getmGestureDoWhat() == 0) {
            mScissorsHint.setText(getString(R.string.activity_more_control_photo));
        } else {
            mScissorsHint.setText(getString(R.string.activity_more_control_video));
        }
        shootTipsState();
    }

    /**
     * Labels the shooting-tip mode saved in preferences: 1 off, 2 vibrate, 3 sound, 4 vibrate and
     * sound; any other value leaves the previous text.
     */
    public void shootTipsState() {
        int shootTipsState = SharedPreferencesUtil.getShootTipsState();
        if (shootTipsState == 1) {
            mVibrateTipsType.setText(getString(R.string.activity_more_close_text));
        } else if (shootTipsState == 2) {
            mVibrateTipsType.setText(getString(R.string.activity_more_vibrate));
        } else if (shootTipsState == 3) {
            mVibrateTipsType.setText(getString(R.string.activity_more_sound));
        } else if (shootTipsState == 4) {
            mVibrateTipsType.setText(getString(R.string.activity_more_vibrate_sound));
        }
    }

    /**
     * Unregisters the system_info receiver that onResume registered, so status broadcasts are not
     * handled while the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo()
                .setActivityOnPause(getClass().getSimpleName(), 1);
        if (null != mSystemInfosReceiver) {
            unregisterReceiver(mSystemInfosReceiver);
        }
        StatisticsHelper.onEvent(MoreActivity.this, "main_myxiaomo");
        StatisticsHelper.UMengTCAgentActivity.onPause(MoreActivity.this, this.getClass().getName());

    }

    /**
     * Releases the close receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        mHandler.removeCallbacks(connectFailedRunnable);
    }

    /**
     * Sends an implicit broadcast carrying only the action, for any registered receiver of that
     * action.
     */
    private void sendBrocastReceiver(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        sendBroadcast(intent);
    }
    /**
     * Registers mSystemInfosReceiver for the system_info action; init and onResume both call it.
     */
    private void registeSystemInfoReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("system_info");
        registerReceiver(mSystemInfosReceiver, filter);
    }

    /**
     * Refreshes the label from preferences after any returning activity, the chooser started with
     * request code 1 included.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        mSexText.setText(SharedPreferencesUtil.getChooseSex());
    }

    /**
     * Raw dormancy support flag and screen timeout text from the last parsed status; resetView
     * converts both to int for MoSettingManager.
     */
    private String mSupportSetDormancy, mTimeout;

    /**
     * Two display modes. isShow 0, disconnected, hides every interactive switch and draws a static
     * image per setting in its place, butn_view when on and butn_close when off, so nothing can be
     * toggled. isShow 1, connected, hides the static images and shows the switches set from
     * preferences and MoSettingManager. Other values change nothing.
     */
    public void isShowToggleButton(int isShow) {
        if (isShow == 0) { // 没有连接
            if (SharedPreferencesUtil.getScissorsCheck()) {
                mScissorsView.setBackgroundResource(R.mipmap.butn_view);
                mScissorsCheck.setVisibility(View.GONE);
            } else {
                mScissorsView.setBackgroundResource(R.mipmap.butn_close);
                mScissorsCheck.setVisibility(View.GONE);
            }
            if (MoSettingManager.getInstance().getmIs5GOn() == 1) {
                m5GView.setBackgroundResource(R.mipmap.butn_view);
                findViewById(R.id.activity_more_is5g_text).setVisibility(View.VISIBLE);
                m5gCheck.setVisibility(View.GONE);
            } else {
                m5GView.setBackgroundResource(R.mipmap.butn_close);
                findViewById(R.id.activity_more_is5g_text).setVisibility(View.INVISIBLE);
                m5gCheck.setVisibility(View.GONE);
            }
            if (SharedPreferencesUtil.getOriginalPhotoCheck()) {
                mOriginalView.setBackgroundResource(R.mipmap.butn_view);
                mOriginalCheck.setVisibility(View.GONE);
            } else {
                mOriginalView.setBackgroundResource(R.mipmap.butn_close);
                mOriginalCheck.setVisibility(View.GONE);
            }
            if (SharedPreferencesUtil.getNineCheck()) {
                mNineView.setBackgroundResource(R.mipmap.butn_view);
                mNineCheck.setVisibility(View.GONE);
            } else {
                mNineView.setBackgroundResource(R.mipmap.butn_close);
                mNineCheck.setVisibility(View.GONE);
            }
            if (SharedPreferencesUtil.getGestureCheck()) {
                mGestureView.setBackgroundResource(R.mipmap.butn_view);
                mGestureCheck.setVisibility(View.GONE);
            } else {
                mGestureView.setBackgroundResource(R.mipmap.butn_close);
                mGestureCheck.setVisibility(View.GONE);
            }
            if (SharedPreferencesUtil.getLightCheck()) {
                mLightView.setBackgroundResource(R.mipmap.butn_view);
                mLightCheck.setVisibility(View.GONE);
            } else {
                mLightView.setBackgroundResource(R.mipmap.butn_close);
                mLightCheck.setVisibility(View.GONE);
            }
            if (SharedPreferencesUtil.getTimeCheck()) {
                mTimeView.setBackgroundResource(R.mipmap.butn_view);
                mTimeCheck.setVisibility(View.GONE);
            } else {
                mTimeView.setBackgroundResource(R.mipmap.butn_close);
                mTimeCheck.setVisibility(View.GONE);
            }
            if (SharedPreferencesUtil.getIsDeletePhoto()) {
                mDeleteView.setBackgroundResource(R.mipmap.butn_view);
                mDeletePhotoCheck.setVisibility(View.GONE);
            } else {
                mDeleteView.setBackgroundResource(R.mipmap.butn_close);
                mDeletePhotoCheck.setVisibility(View.GONE);
            }

            if (SharedPreferencesUtil.getMoreIsAutoDownload()) {
                mIsAutoDownloadView.setBackgroundResource(R.mipmap.butn_view);
                mIsAutoDownload.setVisibility(View.GONE);
            } else {
                mIsAutoDownloadView.setBackgroundResource(R.mipmap.butn_close);
                mIsAutoDownload.setVisibility(View.GONE);
            }
            // This branch runs even while disconnected and still sends an expression command. It
            // stops expression and stores 0 when auto-photo was not 1. Otherwise it starts
            // expression and stores 1.
            if (MoSettingManager.getInstance().getmAutoPhotoState() != 1) {
                mSmileView.setBackgroundResource(R.mipmap.butn_close);
                mSmileCheck.setVisibility(View.GONE);
                MoSocketManager.getInstance().requestExpressionStop(null);
                MoSettingManager.getInstance().setmAutoPhotoState(0);
            } else {
                mSmileView.setBackgroundResource(R.mipmap.butn_view);
                mSmileCheck.setVisibility(View.GONE);
                MoSocketManager.getInstance().requestExpressionStart(null);
                MoSettingManager.getInstance().setmAutoPhotoState(1);
            }
            if (MoSettingManager.getInstance().getmIsZSDOn() == 1) {
                mZSDView.setBackgroundResource(R.mipmap.butn_view);
                mZSDCheck.setVisibility(View.GONE);
            } else {
                mZSDView.setBackgroundResource(R.mipmap.butn_close);
                mZSDCheck.setVisibility(View.GONE);
            }

            // In the disconnected mode HDR is shown as off regardless of the stored HDR state.
            mHDRCheck.setSelected(false);

        }
        if (isShow == 1) { // 连接上
            mGestureView.setVisibility(View.GONE);
            mGestureCheck.setVisibility(View.VISIBLE);
            // With the preference on and the master flag 1, the fist switch is drawn open only if
            // the fist gesture itself is enabled; otherwise its current image is kept.
            if (SharedPreferencesUtil.getGestureCheck()) {
                if (MoSettingManager.getInstance().getmGestureAll() == 1) {
                    System.out.println("---moreactivity--setData--1---1462---握拳---" + MoSettingManager.getInstance().getmGesturePalmFistEnable());
                    if (MoSettingManager.getInstance().getmGesturePalmFistEnable() == 1) {
                        mGestureCheck.setBackgroundResource(R.mipmap.butn_open);
                    }
                } else {
                    mGestureCheck.setBackgroundResource(R.mipmap.butn_close);
                    System.out.println("---moreactivity--setData--2---1462---握拳---" + MoSettingManager.getInstance().getmGesturePalmFistEnable());
                }
            } else {
                mGestureCheck.setBackgroundResource(R.mipmap.butn_close);
                System.out.println("---moreactivity--setData--3---1462---握拳---" + MoSettingManager.getInstance().getmGesturePalmFistEnable());
            }

            mScissorsView.setVisibility(View.GONE);
            mScissorsCheck.setVisibility(View.VISIBLE);
            if (SharedPreferencesUtil.getScissorsCheck()) {
                if (MoSettingManager.getInstance().getmGestureAll() == 1) {
                    mScissorsCheck.setBackgroundResource(R.mipmap.butn_open);
                } else {
                    mScissorsCheck.setBackgroundResource(R.mipmap.butn_close);
                }
            } else {
                mScissorsCheck.setBackgroundResource(R.mipmap.butn_close);
            }

            m5GView.setVisibility(View.GONE);
            m5gCheck.setVisibility(View.VISIBLE);
            // The 5G switch selection and label come from the stored band flag, where 1 means
            // selected.
            m5gCheck.setSelected(MoSettingManager.getInstance().getmIs5GOn() == 1);
            if (MoSettingManager.getInstance().getmIs5GOn() == 1) {
                findViewById(R.id.activity_more_is5g_text).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.activity_more_is5g_text).setVisibility(View.INVISIBLE);
            }
            mSmileView.setVisibility(View.GONE);
            mSmileCheck.setVisibility(View.VISIBLE);
            mSmileCheck.setSelected(MoSettingManager.getInstance().getmAutoPhotoState() == 1 ? true : false);
            mOriginalView.setVisibility(View.GONE);
            mOriginalCheck.setVisibility(View.VISIBLE);
            // setChecked calls a switch's listener only when the state actually changes, so a
            // mismatch here between switch and preferences runs that listener again; for example
            // the light switch sends requestUpdateLight and the grid switch broadcasts again.
            mOriginalCheck.setChecked(SharedPreferencesUtil.getOriginalPhotoCheck());
            mNineView.setVisibility(View.GONE);
            mNineCheck.setVisibility(View.VISIBLE);
            mNineCheck.setChecked(SharedPreferencesUtil.getNineCheck());
            mLightView.setVisibility(View.GONE);
            mLightCheck.setVisibility(View.VISIBLE);
            mLightCheck.setChecked(SharedPreferencesUtil.getLightCheck());
            mTimeView.setVisibility(View.GONE);
            mTimeCheck.setVisibility(View.VISIBLE);
            mTimeCheck.setChecked(SharedPreferencesUtil.getTimeCheck());
            mDeleteView.setVisibility(View.GONE);
            mDeletePhotoCheck.setVisibility(View.VISIBLE);
            mDeletePhotoCheck.setChecked(SharedPreferencesUtil.getIsDeletePhoto());
            mIsAutoDownloadView.setVisibility(View.GONE);
            mIsAutoDownload.setVisibility(View.VISIBLE);
            mZSDView.setVisibility(View.GONE);
            mZSDCheck.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设备信息
     */

    private String fromServerRomUrl, fromServerCamAPPVersion, fromServerCamAPPUrl, fromServerRomVersion;


    /**
     * Decides whether the update badge and update-now button show, reading the server's versions,
     * URLs and download flags from preferences into the fields the click listener reads later.
     * When both the short ROM version and the app version equal the server's, everything is
     * hidden. Otherwise they show only when the ROM or app package flag is yes and
     * MoUpdateCompareManager.pushChecked returns true.
     */
    public void isShowDeviceInfo() {
        fromServerRomUrl = SharedPreferencesUtil.getMoreNewCameraRomURL();
        fromServerCamAPPVersion = SharedPreferencesUtil.getMoreNewCameraAPPVersion();
        fromServerCamAPPUrl = SharedPreferencesUtil.getMoreNewCameraAPPURL();
        String isDownROMSucsecc = SharedPreferencesUtil.getMoreNewCameraPackegeIsDownload();
        String isDownAPPSucsecc = SharedPreferencesUtil.getMoreNewCameraPackegeAPPIsDownload();
        fromServerRomVersion = SharedPreferencesUtil.getMoreNewCameraRomVersion();
        fromServerRomVersion = testStringchact(fromServerRomVersion);
        mDeviceVersionText.setText("V" + mOldCameraAPPVersion);
        if (mOldCameraRomVersion.equals(fromServerRomVersion) && mOldCameraAPPVersion.equals(fromServerCamAPPVersion)) {
            mIsNewDevice.setVisibility(View.INVISIBLE);
            mIsDeviceInfoTextRelativeLayout.setVisibility(View.INVISIBLE);
        } else {
            if (isDownROMSucsecc.equals("yes") || isDownAPPSucsecc.equals("yes")) {
                boolean isPushChecked = MoUpdateCompareManager.getInstance().pushChecked();
                if (isPushChecked) {
                    mIsDeviceInfoTextRelativeLayout.setVisibility(View.VISIBLE);
                    mIsNewDevice.setVisibility(View.VISIBLE);
                    mIsDeviceInfoTextRelativeLayout.setBackgroundResource(R.mipmap.more_btn_update_01);
                    mIsDownVersion.setText(getString(R.string.activity_more_immediate_update));
                } else {
                    mIsNewDevice.setVisibility(View.INVISIBLE);
                    mIsDeviceInfoTextRelativeLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                mIsNewDevice.setVisibility(View.INVISIBLE);
                mIsDeviceInfoTextRelativeLayout.setVisibility(View.INVISIBLE);

            }
        }
        // A new listener replaces the previous one on every call, and it acts only while the label
        // reads the immediate-update text.
        mIsDownVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsDownVersion.getText().equals(getString(R.string.activity_more_immediate_update))) {
                    // judgementUpdateCondition returns true when the camera is not ready, so this
                    // branch explains why: the first line appears for battery below 50, the second
                    // when total minus available is below 1 GiB.
                    if (judgementUpdateCondition()) {
                        //弹出更新条件提示框
                        AlertDialog.Builder builder = new AlertDialog.Builder(MoreActivity.this);
                        final View view = View.inflate(MoreActivity.this, R.layout.update_judgement_condition_layout, null);
                        builder.setView(view);
                        builder.setCancelable(true);
                        final AlertDialog dialog = builder.create();
                        TextView tv1 = (TextView) view.findViewById(R.id.tv_content_1);
                        TextView tv2 = (TextView) view.findViewById(R.id.tv_content_2);

                        String strBatteryLevel = SharedPreferencesUtil.getCameraBatteryLevel();
                        int intBatteryLevel = Integer.parseInt(strBatteryLevel);
                        if (intBatteryLevel < 50) {
                            tv1.setVisibility(View.VISIBLE);
                        } else {
                            tv1.setVisibility(View.GONE);
                        }

                        long floatAvailableDiskSize = Long.parseLong(MoSettingManager.getInstance().getmCameraAvailableDiskSize());
                        float newfloatAvailableDiskSize = floatAvailableDiskSize / 1024.0F / 1024.0F / 1024.0F;
                        System.out.println("-------1237----相机内存----使用内存-------newfloatAvailableDiskSize = " + newfloatAvailableDiskSize);

                        long floatCameraDiskSize = Long.parseLong(MoSettingManager.getInstance().getmCameraDiskSize());
                        float newfloatCameraDiskSize = floatCameraDiskSize / 1024.0F / 1024.0F / 1024.0F;
                        System.out.println("-------1241----相机内存----总内存-------newfloatCameraDiskSize = " + newfloatCameraDiskSize);

                        float surplusCameraDiskSize = newfloatCameraDiskSize - newfloatAvailableDiskSize;
                        System.out.println("-------1245---相机内存----剩余内存-------surplusCameraDiskSize = " + surplusCameraDiskSize);

                        if (surplusCameraDiskSize < 1) {
                            tv2.setVisibility(View.VISIBLE);
                        } else {
                            tv2.setVisibility(View.INVISIBLE);
                        }

                        view.findViewById(R.id.tv_igot_it).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        // Otherwise the show-dialog preference is cleared and the update is
                        // pushed. A ROM URL takes precedence and sends the update.zip path in the
                        // public Download folder with the current ROM version; only without one
                        // does an app URL send the APK path with the current app version. Both
                        // pass the MD5 from MoUpdateCompareManager's current update info and open
                        // MoUpdateVersionActivity; with neither URL nothing is pushed.
                        SharedPreferencesUtil.setMoreIsShowUpdatDialogIsShow(MoreActivity.this, false);
                        if (TextUtils.isEmpty(fromServerRomUrl)) {
                            if (!TextUtils.isEmpty(fromServerCamAPPUrl)) {
                                String downPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/" + "moxcamera.apk";
                                System.out.println("-----MoreActivity---向相机推apk---本地地址-----" + downPath);
                                MoUpdateInfo info = MoUpdateCompareManager.getInstance().getUpdatingInfo();
                                MoSocketManager.getInstance().formsServerCameraAppInfo(mOldCameraAPPVersion, downPath, info.getmMD5Check());
                                startUpdateActivity();
                            }
                        } else {
                            String downPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/" + "update.zip";
                            System.out.println("---MoreActivity---向相机推rom---本地地址-----" + downPath);
                            MoUpdateInfo info = MoUpdateCompareManager.getInstance().getUpdatingInfo();
                            MoSocketManager.getInstance().formsServerCameraRomInfo(mOldCameraRomVersion, downPath, info.getmMD5Check());
                            startUpdateActivity();
                        }
                    }
                }
            }
        });
    }

    /**
     * 跳转到UpdateActivity
     */
    private void startUpdateActivity() {
        // Opens MoUpdateVersionActivity with update_state 4 as its only extra.
        Intent intent = new Intent(MoreActivity.this, MoUpdateVersionActivity.class);
        intent.putExtra("update_state", 4);
        startActivity(intent);
    }

    /**
     * 获取应用程序版本（versionName）
     */
    public String getVersionName(Context context) {
        // Looks up this app's versionName through PackageManager; if the package is not found the
        // error is printed and an empty string is returned.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Redraws only the parts tied to the Wi-Fi link as disconnected: battery hidden, plain camera
     * icon and the tap-to-connect prompt.
     */
    public void notWifiConnected() {
        showMoreElectricityIcon(3);
        mMoCameraIcon.setBackgroundResource(R.mipmap.more_icon_xiaomo);
        mMoWiFIState.setText(getString(R.string.activity_more_click_connect_wifi));
    }

    /*
    判断更新条件
     */
    public boolean judgementUpdateCondition() {
        // Returns true when an update should be blocked: battery below 50, or total minus
        // available disk below 1 GiB. Examples: battery 45 gives true at once; battery 80 with
        // 29.5 available of 30 GiB gives 0.5 and true; battery 80 with 10 of 30 gives 20 and
        // false. The stored battery level and both sizes must be numeric text, since the parse
        // calls throw otherwise.
        String strBatteryLevel = SharedPreferencesUtil.getCameraBatteryLevel();
        int intBatteryLevel = Integer.parseInt(strBatteryLevel);

        long floatAvailableDiskSize = Long.parseLong(MoSettingManager.getInstance().getmCameraAvailableDiskSize());
        float newfloatAvailableDiskSize = floatAvailableDiskSize / 1024.0F / 1024.0F / 1024.0F;
        System.out.println("-----MoreActivity---判断更新条件-------intBatteryLevel = " + intBatteryLevel);
        System.out.println("-----MoreActivity---判断更新条件-------剩余DiskSize = " + newfloatAvailableDiskSize);

        long floatCameraDiskSize = Long.parseLong(MoSettingManager.getInstance().getmCameraDiskSize());
        float newfloatCameraDiskSize = floatCameraDiskSize / 1024.0F / 1024.0F / 1024.0F;
        System.out.println("-------1340----相机内存----总内存-------newfloatCameraDiskSize = " + newfloatCameraDiskSize);

        float surplusCameraDiskSize = newfloatCameraDiskSize - newfloatAvailableDiskSize;
        System.out.println("-------1344---相机内存----剩余内存-------surplusCameraDiskSize = " + surplusCameraDiskSize);

        if (intBatteryLevel < 50 || surplusCameraDiskSize < 1) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Turning ZSD on needs confirmation in a MoLabAlertDialog; its open callback turns HDR off and
     * then ZSD on, in MoSettingManager and on the camera, and closes the dialog. Leaving the
     * dialog any other way changes nothing. Turning ZSD off happens at once without a dialog.
     */
    private void clickZSD() {
        if (!mZSDCheck.isSelected()) {
            mMoLabAlertDialog = new MoLabAlertDialog(MoreActivity.this, false);
            mMoLabAlertDialog.setMoLabAlertDialogCallback(new MoLabAlertDialog.MoLabAlertDialogCallback() {
                @Override
                public void open() {
                    mHDRCheck.setSelected(false);
                    MoSettingManager.getInstance().setmHdrState(false);
                    MoSocketManager.getInstance().setHDRState(false);
                    mZSDCheck.setSelected(true);
                    MoSettingManager.getInstance().setmIsZSDOn(1);
                    MoSocketManager.getInstance().setCameraZSDEnable(true);
                    mMoLabAlertDialog.dismissDialog();
                    System.out.println("-----1901---ZSD状态----发送-----" + MoSettingManager.getInstance().getmIsZSDOn());
                }
            });
            mMoLabAlertDialog.show();
        } else {
            mZSDCheck.setSelected(false);
            MoSettingManager.getInstance().setmIsZSDOn(0);
            MoSocketManager.getInstance().setCameraZSDEnable(false);
            System.out.println("-----1910---ZSD状态----发送-----" + MoSettingManager.getInstance().getmIsZSDOn());
        }
    }


    /**
     * Smile auto-photo follows the same confirm-to-enable pattern, with the dialog's second
     * argument set to true. Confirming starts expression detection, stores 1 and turns HDR off;
     * turning it off stops detection, stores 0 and turns HDR on, whatever HDR was before.
     */
    private void clickSmile() {
        if (!mSmileCheck.isSelected()) {
            mMoLabAlertDialog = new MoLabAlertDialog(MoreActivity.this, true);
            mMoLabAlertDialog.setMoLabAlertDialogCallback(new MoLabAlertDialog.MoLabAlertDialogCallback() {
                @Override
                public void open() {
                    mSmileCheck.setSelected(true);
                    MoSocketManager.getInstance().requestExpressionStart(null);
                    MoSettingManager.getInstance().setmAutoPhotoState(1);
                    MoSettingManager.getInstance().setmHdrState(false);
                    MoSocketManager.getInstance().setHDRState(false);
                    mMoLabAlertDialog.dismissDialog();
                }
            });
            mMoLabAlertDialog.show();
        } else {
            mSmileCheck.setSelected(false);
            MoSocketManager.getInstance().requestExpressionStop(null);
            MoSettingManager.getInstance().setmAutoPhotoState(0);
            MoSettingManager.getInstance().setmHdrState(true);
            MoSocketManager.getInstance().setHDRState(true);
        }
    }

    /**
     * Shows a confirmation dialog for 5G: cancel only closes it, open selects the switch, shows
     * the label and stores 1 in MoSettingManager. Unlike the 5G switch listener, it sends no band
     * request and schedules no connection check.
     */
    private void isOpen5G() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MoreActivity.this);
        View view = View.inflate(MoreActivity.this, R.layout.more_is_open_5g_dialog_layout, null);
        builder.setView(view);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        view.findViewById(R.id.cancel_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.open_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m5gCheck.setSelected(true);
                findViewById(R.id.activity_more_is5g_text).setVisibility(View.VISIBLE);
                MoSettingManager.getInstance().setmIs5GOn(1);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 手势拍摄--握拳
     */
    private void isOpenClenChingFist() {
        // Shows the fist dialog with its option pre-selected; tapping the option only ever selects
        // it, so confirm runs the enabling branch. Closing the dialog any other way keeps whatever
        // the caller already set.
        View view = getLayoutInflater().inflate(R.layout.more_is_open_clenching_fist_dialog_layout, null);
        final MoreScissorsDialog dialog = new MoreScissorsDialog(MoreActivity.this, 0, 0, view, R.style.DialogTheme);

        mDialogClenchingfist = (ImageView) view.findViewById(R.id.dialog_clenching_fist);
        mDialogClenchingfist.setSelected(true);
        mDialogClenchingfist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogClenchingfist.setSelected(true);
            }
        });
        view.findViewById(R.id.open_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogClenchingfist.isSelected()) {
                    MoSettingManager.getInstance().setmGesturePalmFistEnable(1);
                    if (MoSettingManager.getInstance().getmGestureSupport() == 1) {
                        MoSocketManager.getInstance().setGesturePalmFistEnable(1);

                    } else {
                        MoSettingManager.getInstance().setIsGestureOn(1);
                        MoSocketManager.getInstance().sendCameraSettings();
                    }
                    mGestureCheck.setBackgroundResource(R.mipmap.butn_open);
                } else {
                    MoSettingManager.getInstance().setmGesturePalmFistEnable(0);
                    if (MoSettingManager.getInstance().getmGestureSupport() == 1) {
                        MoSocketManager.getInstance().setGesturePalmFistEnable(0);
                    } else {
                        MoSettingManager.getInstance().setIsGestureOn(0);
                        MoSocketManager.getInstance().sendCameraSettings();
                    }
                    mGestureCheck.setBackgroundResource(R.mipmap.butn_close);
                }

                // Whatever branch ran above, the fist gesture ends enabled, the dedicated setter
                // is used only on cameras with gesture support 1, and the switch shows open. The
                // master gesture flag is then recomputed.
                MoSettingManager.getInstance().setmGesturePalmFistEnable(1);
                if (MoSettingManager.getInstance().getmGestureSupport() == 1) {
                    MoSocketManager.getInstance().setGesturePalmFistEnable(1);
                }
                mGestureCheck.setBackgroundResource(R.mipmap.butn_open);
                settingToPreview();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 手势拍摄--剪刀手
     */

    private void isOpenScissors() {
        // Lets the user choose whether the scissors gesture takes a photo, do-what 0, or a video,
        // 1. The two options act like radio buttons pre-selected from MoSettingManager; with any
        // other stored value neither is selected, and confirm then only recomputes the master
        // flag. Confirm stores the choice, sends it with setGestureDoWhat and updates the hint;
        // cancel closes without changes.
        View view = getLayoutInflater().inflate(R.layout.more_is_open_scissors_dialog_layout, null);
        final MoreScissorsDialog scissorsDialog = new MoreScissorsDialog(MoreActivity.this, 0, 0, view, R.style.DialogTheme);
        mPhotoScissorsCheck = (ImageView) view.findViewById(R.id.dialog_photo_scissors_check);
        if (MoSettingManager.getInstance().getmGestureDoWhat() == 0) {
            mPhotoScissorsCheck.setSelected(true);
        } else {
            mPhotoScissorsCheck.setSelected(false);
        }
        mPhotoScissorsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mPhotoScissorsCheck.isSelected()) {
                    mPhotoScissorsCheck.setSelected(true);
                    mVedioScissorsCheck.setSelected(false);
                }
            }
        });
        mVedioScissorsCheck = (ImageView) view.findViewById(R.id.dialog_vedio_scissors_check);
        if (MoSettingManager.getInstance().getmGestureDoWhat() == 1) {
            mVedioScissorsCheck.setSelected(true);
        } else {
            mVedioScissorsCheck.setSelected(false);
        }
        mVedioScissorsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mVedioScissorsCheck.isSelected()) {
                    mVedioScissorsCheck.setSelected(true);
                    mPhotoScissorsCheck.setSelected(false);
                }
            }
        });
        view.findViewById(R.id.cancel_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scissorsDialog.dismiss();
            }
        });
        view.findViewById(R.id.open_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPhotoScissorsCheck.isSelected()) {
                    mScissorsHint.setText(getString(R.string.activity_more_control_photo));
                    MoSettingManager.getInstance().setmGestureDoWhat(0);
                    MoSocketManager.getInstance().setGestureDoWhat(0, 20);
                }
                if (mVedioScissorsCheck.isSelected()) {
                    mScissorsHint.setText(getString(R.string.activity_more_control_video));
                    MoSettingManager.getInstance().setmGestureDoWhat(1);
                    MoSocketManager.getInstance().setGestureDoWhat(1, 20);
                }
                settingToPreview();
                scissorsDialog.dismiss();

            }
        });
        scissorsDialog.show();
    }

    /**
     * Reuses one Toast, so quick calls replace the shown text instead of queueing several toasts.
     */
    public void showToast(String context) {
        if (toast != null) {
            toast.setText(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast = Toast.makeText(this, context, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Draws the gesture switches from MoSettingManager, whose flags the preview side may have
     * changed. State 0 closes both and clears both preferences. Otherwise, with the master flag on
     * but neither gesture enabled, both are shown open and saved on; else each enabled gesture is
     * opened and saved, and a disabled one is left as it was.
     */
    public void previewToSetting(int state) {
        if (state == 0) {
            mGestureView.setVisibility(View.GONE);
            mGestureCheck.setBackgroundResource(R.mipmap.butn_close);
            mScissorsView.setVisibility(View.GONE);
            mScissorsCheck.setBackgroundResource(R.mipmap.butn_close);
            SharedPreferencesUtil.saveGestureCheck(this, false);
            SharedPreferencesUtil.saveScissorsCheck(this, false);
            System.out.println("---moreactivity--previewToSetting-- 总--关---1989---握拳---" + MoSettingManager.getInstance().getmGesturePalmFistEnable());
            System.out.println("---moreactivity--previewToSetting---- 总--关--1989---剪刀手---" + MoSettingManager.getInstance().getmGestureVictoryEnable());
        } else {
            System.out.println("---moreactivity--previewToSetting--- 总--开---1992---握拳---" + MoSettingManager.getInstance().getmGesturePalmFistEnable());
            System.out.println("---moreactivity--previewToSetting--- 总--开---1993---剪刀手---" + MoSettingManager.getInstance().getmGestureVictoryEnable());
            if (MoSettingManager.getInstance().getmGesturePalmFistEnable() == 0 && MoSettingManager.getInstance().getmGestureVictoryEnable() == 0) {
                mGestureCheck.setBackgroundResource(R.mipmap.butn_open);
                mScissorsCheck.setBackgroundResource(R.mipmap.butn_open);
                SharedPreferencesUtil.saveGestureCheck(this, true);
                SharedPreferencesUtil.saveScissorsCheck(this, true);
            } else {
                if (MoSettingManager.getInstance().getmGesturePalmFistEnable() == 1) {
                    mGestureView.setVisibility(View.GONE);
                    mGestureCheck.setBackgroundResource(R.mipmap.butn_open);
                    SharedPreferencesUtil.saveGestureCheck(this, true);
                }
                if (MoSettingManager.getInstance().getmGestureVictoryEnable() == 1) {
                    mScissorsView.setVisibility(View.GONE);
                    mScissorsCheck.setBackgroundResource(R.mipmap.butn_open);
                    SharedPreferencesUtil.saveScissorsCheck(this, true);
                }
            }

        }
    }

    /**
     * 设置中的更改传递给预览界面
     */
    public void settingToPreview() {
        // Derives the master gesture flag: 0 only when both the fist and scissors flags are 0,
        // otherwise 1. Example: fist 1 and scissors 0 give 1; both 0 give 0.
        int stateGesture = MoSettingManager.getInstance().getmGesturePalmFistEnable();
        int stateScissors = MoSettingManager.getInstance().getmGestureVictoryEnable();
        if (stateGesture == 0 && stateScissors == 0) {
            MoSettingManager.getInstance().setmGestureAll(0);
        } else {
            MoSettingManager.getInstance().setmGestureAll(1);
        }
        System.out.println("---moreactivity--settingToPreview-----2025---设置总开关---" + MoSettingManager.getInstance().getmGestureAll());
        System.out.println("---moreactivity--settingToPreview-----2026---握拳---" + MoSettingManager.getInstance().getmGesturePalmFistEnable());
        System.out.println("---moreactivity--settingToPreview-----2027---剪刀手---" + MoSettingManager.getInstance().getmGestureVictoryEnable());
    }

    /**
     * Main-thread handler that runnableCancelDialog posts itself to.
     */
    Handler mHandlerCancelDialog = new Handler();
    /**
     * Each run closes the application's shared update-download dialog if it is showing, ignoring
     * any exception from dismiss, then posts itself again after 100 ms, so once started it keeps
     * polling until removed from mHandlerCancelDialog.
     */
    Runnable runnableCancelDialog = new Runnable() {
        @Override
        public void run() {
            System.out.println("------1478----测试取消dialog------");
            if (null != MoCameraApplication.mUpdateDownloadPackegeDialog && MoCameraApplication.mUpdateDownloadPackegeDialog.isShowing()) {

                try {
                    MoCameraApplication.mUpdateDownloadPackegeDialog.dismiss();
                } catch (Exception e) {

                }
            }
            mHandlerCancelDialog.postDelayed(this, 100);
        }
    };

}
