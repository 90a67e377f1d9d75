/*
 * Shows a camera's live RTSP video on a GL surface and keeps the socket link to the camera behind
 * it alive. onCreate prepares the surface and RTSPManager, registers broadcast receivers, places
 * the shooting fragment and calls connectWifi. connectWifi connects the socket on a worker thread
 * and, on success, starts RTSP and queues timed follow-up tasks on mHandler. RTSP status codes
 * from mRTSPStatusListener lead to reconnects or a switch to the connect-failed screen. Much of
 * the UI reaction happens through bare-action broadcasts sent by sendBrocastReceiver. Flags such
 * as mIsPause, mIsDestroy, mIsConnected and mCancelRunnable are shared by lifecycle callbacks, the
 * worker thread and delayed runnables.
 */
package com.brasario.rtsp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brasario.filesmanager.utils.WifiAdmin;
import com.solvatix.xiaomocamera.CurrentActivityStatusManager;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.activity.MoMainActivity;
import com.solvatix.xiaomocamera.application.activity.ConnectFailedActivity;
import com.solvatix.xiaomocamera.application.activity.MoUpdateVersionActivity;
import com.solvatix.xiaomocamera.config.AppConfig;
import com.solvatix.xiaomocamera.fragment.PreviewLoadingFailureFragment;
import com.solvatix.xiaomocamera.fragment.ShootFrontFragment;
import com.solvatix.xiaomocamera.installationpackage.MoFileUtil;
import com.solvatix.xiaomocamera.installationpackage.UpdateDownloadPackegeDialog;
import com.solvatix.xiaomocamera.installationpackage.UpdateInfoHintDialog;
import com.solvatix.xiaomocamera.model.managers.MoLastestCameraManager;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.model.managers.MoUpdateCompareManager;
import com.solvatix.xiaomocamera.statistics.StatisticsHelper;
import com.solvatix.xiaomocamera.util.AppManager;
import com.solvatix.xiaomocamera.util.LogUtils;
import com.solvatix.xiaomocamera.util.NetSpeed;
import com.solvatix.xiaomocamera.util.NetSpeedTimer;
import com.solvatix.xiaomocamera.util.PreferenceUtil;
import com.solvatix.xiaomocamera.util.ScreenObserver;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.view.ChangeWifiBandDialog;
import com.solvatix.xiaomocamera.view.MoreScissorsDialog;
import com.solvatix.xiaomocamera.view.Util;
import com.solvatix.xiaomocamera.wifi.MoWifiManager;
import com.braviza.moxapp.utils.LogUtil;
import com.braviza.moxapp.utils.SPUtil;

import java.util.HashMap;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Implements OnFrameAvailableListener so each frame decoded into the surface texture asks the GL
 * view to redraw, and HasVideoDataCallback so the loading state is hidden once RTSPManager reports
 * video data.
 */
public class RemotePreviewActivity extends Activity implements
        SurfaceTexture.OnFrameAvailableListener, RTSPManager.HasVideoDataCallback {

    private static final String TAG = "RemotePreviewActivity";
    /**
     * Message code that callback() sends to mHandler; the handler then hides the fragment's
     * loading view.
     */
    public static final int HIDE_PROGRESS = 99;
    /**
     * The one listener that dispatchTouchEvent feeds every touch to. registerMyTouchListener
     * replaces it and the no-argument unRegisterMyTouchListener clears it.
     */
    private MyTouchListener myTouchListener;
    private MyGLSurfaceView sfv;
    /**
     * Field initialisers run during construction, so this already refers to the activity.
     * initWidget passes it to RTSPManager.initRTSP.
     */
    private Context mContext = this;
    private String mInfos;
    FragmentTransaction transaction;
    private FragmentManager mFragmentManager;
    private ShootFrontFragment mFrontFragment = null;
    private PreviewLoadingFailureFragment mPreviewLoadingFailureFragment;
    private boolean mHasReturn = false;
    private boolean mHasConnectedReturn = false;
    /**
     * Set by registerWifiReceiver and cleared when the app goes to the background. The "app_front"
     * branch of mAppStateReceiver reads it.
     */
    private boolean mIsRegisteWifiReceiver = false;
    /**
     * Set to true by each retry in checkRTSP and when the app goes to the background. Reset to
     * false when connectWifi connects.
     */
    private boolean mIsWifiChange = false;
    public boolean mIsConnectRTSP = false;
    private ScreenObserver mScreenObserver;
    private Timer mTimer;
    /**
     * True means the 12-second runnable will act when it runs. startTimer sets it. Each successful
     * connect path in checkRTSP, the 5-second task in connectWifi and onDestroy clear it.
     */
    private boolean mCancelRunnable = false;
    private boolean mIsUpdateDialogShow;
    private String mLastWifiSSID;
    private UpdateInfoHintDialog mUpdateInfoHintDialog;
    public boolean mIsLater = false;
    private WifiAdmin wifiAdmin;
    private boolean mIsConnecting = false;
    public static final String CLOSE_ACTIVITY = "close_preview_activity";
    private UpdateDownloadPackegeDialog mUpdateDownloadPackegeDialog;
    private ChangeWifiBandDialog mChangeWifiBandDialog;
    private int mLastNetSpeed = 999;
    private static final int MIN_NET_SPEED = 50;//最小网速
    /**
     * Request code that onActivityResult treats as a return from a Wi-Fi screen. It leads back to
     * MoMainActivity.
     */
    private static final int START_WIFI = 1001;
    /**
     * Starts as the "is_connected" launch extra, which defaults to false. While it is false,
     * connect paths send "dialog_reconnect_connect_success" and onCreate sends
     * "dialog_reconnect_connecting". connectWifi sets it to false after its first success, so
     * later reconnects also send the success broadcast.
     */
    private boolean mIsConnected = false;
    /**
     * 0 after a ROM-update-in-progress broadcast and 1 after an APK-update-in-progress broadcast;
     * -1 until either arrives.
     */
    private int mConnectingType = -1;
    private boolean mIsDisconnectWifi = false;
    /**
     * True between onPause and onResume. The Wi-Fi receiver reads it to decide whether to set
     * mNeedShowFailed.
     */
    private boolean mIsPause = false;
    /**
     * Set by RTSP info code 1213. onResume then calls connectRTSP again and clears it.
     */
    private boolean mIsDisconnectRTSP = false;
    /**
     * Set in onDestroy. RTSP status callbacks that arrive afterwards only disconnect and release
     * the stream.
     */
    private boolean mIsDestroy = false;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by the 12-second runnable when the socket is still down or a start state is
                // stored. It closes the reconnect dialog and asks for the camera-not-found dialog.
                case 33:
                    sendBrocastReceiver("dialog_reconnect_dismiss");
                    sendBrocastReceiver("dialog_not_found_camera");
                    System.out.println("RemotePreviewActivity connectWifi handleMessage 33");
                    break;
                case HIDE_PROGRESS:
                    // The fragment is created in onCreate. A message handled before that does
                    // nothing.
                    if (mFrontFragment != null) {
                        mFrontFragment.previewLoadingHide();
                        mFrontFragment.setExitState();
                        mFrontFragment.setAgainCount();
                    }
                    break;
            }
        }
    };
    /**
     * Set when a Wi-Fi state change comes in while the socket is down and the activity is paused.
     * onDestroy clears it.
     */
    private boolean mNeedShowFailed = false;
    /**
     * Receives NETWORK_STATE_CHANGED_ACTION, registered through registerWifiReceiver. The check is
     * only scheduled while MoSocketManager reports no connection, so Wi-Fi events during a working
     * session are ignored.
     */
    private BroadcastReceiver mWifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (!MoSocketManager.getInstance().isConnected()) {
                    LogUtils.v(TAG, getResources().getString(R.string.logtext) + "-----459----mWifiStateReceiver--");
                    // The 500 ms delay means mIsPause is read after any pause or resume that
                    // happens in that half second.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mIsPause) {
                                mNeedShowFailed = true;
                            } else {
                                LogUtils.v(TAG, getResources().getString(R.string.logtext) + "-----467----" + "  RemotePreviewActivity.this.finish()");
                            }
                        }
                    }, 500);
                }
            }
        }
    };

    static {
        // Load library
        try {
            // Runs once when the class is initialised, before any instance calls RTSPManager. A
            // load failure, including UnsatisfiedLinkError, is printed and swallowed, so the class
            // still loads.
            System.loadLibrary("rtsplive555");
        }catch (Throwable e){
            e.printStackTrace();
        }
    }




    /**
     * True only when camera update info is stored and the ROM-package flag is exactly "yes". A
     * null flag gives false, because "yes".equals(null) is false.
     */
    private boolean getDownLoadRomStatus() {
        System.out.println("RemotePreviewActivity connectWifi getMoreNewCameraPackegeIsDownload = " + SharedPreferencesUtil.getMoreNewCameraPackegeIsDownload());
        return !TextUtils.isEmpty(SharedPreferencesUtil.getCameraUpdateInfo()) && "yes".equals(SharedPreferencesUtil.getMoreNewCameraPackegeIsDownload());
    }

    /**
     * Same test as getDownLoadRomStatus, but against the APK-package download flag.
     */
    private boolean getDownLoadApkStatus() {
        System.out.println("RemotePreviewActivity connectWifi getMoreNewCameraPackegeIsDownload = " + SharedPreferencesUtil.getMoreNewCameraPackegeAPPIsDownload());
        return !TextUtils.isEmpty(SharedPreferencesUtil.getCameraUpdateInfo()) && "yes".equals(SharedPreferencesUtil.getMoreNewCameraPackegeAPPIsDownload());
    }

    /**
     * True when update info is stored and Util.isSameDay() agrees. onCreate uses it with the two
     * download checks to decide whether to send the connecting broadcast.
     */
    private boolean getUpdateInfoState() {
        System.out.println("RemotePreviewActivity connectWifi getUpdateInfoState = " + (!TextUtils.isEmpty(SharedPreferencesUtil.getCameraUpdateInfo()) && Util.isSameDay()));
        return !TextUtils.isEmpty(SharedPreferencesUtil.getCameraUpdateInfo()) && Util.isSameDay();
    }

    /**
     * Blocks its calling thread for up to three connect attempts with a 300 ms pause after each.
     * It then arms the 12-second runnable and schedules a check two seconds later on mHandler.
     * That check either retries through Wi-Fi and dialogs or finishes a late connection.
     */
    private void checkRTSP() {
        System.out.println("RemotePreviewActivity connectWifi 6666666666");
        int count = 0;
        while (!MoSocketManager.getInstance().isConnected()) {
            System.out.println("RemotePreviewActivity connectWifi 66666 while begin count = " + count);
            // count starts at 0 and is incremented after each attempt, so connectImpl runs at most
            // three times (count 0, 1 and 2) before the loop gives up.
            if (count > 2) {
                break;
            }
            MoSocketManager.getInstance().connectImpl();
            System.out.println("RemotePreviewActivity connectWifi 66666 isConnected = " + MoSocketManager.getInstance().isConnected());
            System.out.println("MoSocketManager.getInstance().connectImpl 11111  + isConnected = " + MoSocketManager.getInstance().isConnected());
            mIsWifiChange = true;
            count++;
            System.out.println("RemotePreviewActivity connectWifi 66666 before wait");
            try {
                // lock is private and is only waited on here, so each wait runs the full 300 ms
                // unless the thread is interrupted. An interrupt is ignored and the loop
                // continues.
                synchronized (lock) {
                    lock.wait(300);
                }
            } catch (InterruptedException e) {
            }
            System.out.println("RemotePreviewActivity connectWifi 66666 after wait");
        }
        System.out.println("RemotePreviewActivity connectWifi 11111");
        System.out.println("RemotePreviewActivity connectWifi 22222");
        // Arms the 12-second runnable no matter how the loop ended. The runnable makes the final
        // connected-or-not decision even if the 2-second check returns early.
        startTimer();
        System.out.println("RemotePreviewActivity connectWifi isConnected = " + MoSocketManager.getInstance().isConnected() + " last wifi ssid = " + mLastWifiSSID + "  mConnectCount = " + connectCount);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.out.println("RemotePreviewActivity connectWifi isConnected = " + MoSocketManager.getInstance().isConnected());
                System.out.println("RemotePreviewActivity connectWifi mLastWifiSSID = " + mLastWifiSSID + "  wifiAdmin.getSSID = " + Util.getCurrentSSID(RemotePreviewActivity.this));
                if (!MoSocketManager.getInstance().isConnected()) {
                    // connectCount starts at 1, so the first failure goes through, shows dialogs
                    // and raises it to 2. The next failure resets it to 0 and returns without
                    // acting. The two failures after that act again.
                    if (connectCount >= 2) {
                        connectCount = 0;
                        return;
                    }
                    // If the network is the same one seen at the last check, the method returns
                    // without dialogs. This return comes before mLastWifiSSID is updated, so the
                    // stored SSID stays as it was.
                    if (!TextUtils.isEmpty(mLastWifiSSID) && mLastWifiSSID.equals(wifiAdmin.getSSID())) {
                        return;
                    } else {
                        if (!TextUtils.isEmpty(MoLastestCameraManager.getInstance().getLastDevice())) {
                            sendBrocastReceiver("dialog_reconnect_lost_connect_reconnect");
                        }
                        System.out.println("RemotePreviewActivity connectWifi 22222bbbbbbb");
                        mIsConnectRTSP = false;
                        System.out.println("RemotePreviewActivity connectWifi 33333");
                        if (!TextUtils.isEmpty(MoLastestCameraManager.getInstance().getLastDevice())) {
                            System.out.println("RemotePreviewActivity connectWifi ---11111");
                            // connectLocalWifi returns true only when it started joining a
                            // different saved network. Already being on that network, or a parse
                            // failure, leads to the lost-connection or setup dialog.
                            boolean isWifiConnected = connectLocalWifi();
                            if (!isWifiConnected) {
                                System.out.println("RemotePreviewActivity connectWifi ---22222");
                                showDialog();
                            }
                        } else {
                            System.out.println("RemotePreviewActivity connectWifi ---33333");
                            showDialog();
                        }
                        // The stream is stopped on every failed check that gets this far, whether
                        // or not a Wi-Fi switch was started.
                        disconnectRTSP();
                        connectCount++;
                    }
                } else {
                    System.out.println("RemotePreviewActivity connectWifi mIsWifiChange = " + mIsWifiChange);
                    // While mIsFirstSuccess is true (for 5 s after connectWifi succeeds), a
                    // connected socket is left alone so RTSP is not restarted twice.
                    if (!mIsFirstSuccess) {
                        // Skips reconnecting within 4 s of the last success. For example,
                        // mConnectTime 10,000 ms and now 12,500 ms gives 2,500 < 4,000, so it
                        // returns, and mLastWifiSSID is not refreshed.
                        if (System.currentTimeMillis() - mConnectTime < 4000) {
                            return;
                        }
                        System.out.println("RemotePreviewActivity connectWifi 44444");
                        System.out.println("RemotePreviewActivity connectWifi 55555");
                        System.out.println("RemotePreviewActivity connectWifi 66666");
                        System.out.println("RemotePreviewActivity connectWifi nnnnnnnnnnnnnnn");
                        connectRTSP();
                        if (!mIsConnected) {
                            sendBrocastReceiver("dialog_reconnect_connect_success");
                        }
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendUpdateBrocast("44444");
                            }
                        }, 2000);
                        SharedPreferencesUtil.saveMoStartState(true);
                        setAllBtnEnableTrue();
                        SharedPreferencesUtil.savePreviewFragmentWork(true);
                        dismissAllAlert();
                        mIsConnectRTSP = true;
                        mCancelRunnable = false;
                        // Stamps this success so the 4-second guard above measures from it on the
                        // next check.
                        mConnectTime = System.currentTimeMillis();
                        showChangePwdDialog();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                isShowSccissorsHint();
                            }
                        });
                    }
                }
                // Reached on a failed check that acted, and on a connected check that did not
                // return early. The next check compares against this value.
                mLastWifiSSID = wifiAdmin.getSSID();
                System.out.println("RemotePreviewActivity mLastWifiSSID = " + mLastWifiSSID);
            }
        }, 2000);
    }

    /**
     * The 3-second delay gives the fragment time to be committed and attached. A null fragment
     * skips the call.
     */
    private void setAllBtnEnableTrue() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mFrontFragment != null) {
                    mFrontFragment.setAllBtnEnableTrue();
                    Log.e("systeminfo", "setallbtntrue--7");
                }
            }
        }, 3000);
    }

    /**
     * After 1.5 s, closes dialogs through two broadcasts and then calls dismissLoading, all on the
     * main thread.
     */
    private void dismissAllAlert() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendDissmissDialogBrocast();
                sendBrocastReceiver("dialog_reconnect_dismiss");
                dismissLoading();
            }
        }, 1500);
    }

    /**
     * Sends a broadcast whose only content is the action "dismiss_dialog", so every receiver
     * registered for that action gets it.
     */
    private void sendDissmissDialogBrocast() {
        Intent intent = new Intent();
        intent.setAction("dismiss_dialog");
        sendBroadcast(intent);
    }

    /**
     * Removes one pair of surrounding double quotes: "\"Cam\"" becomes "Cam". Null, empty,
     * one-character strings and strings without quotes on both ends come back unchanged.
     */
    private String splitSSID(String ssid) {
        if (!TextUtils.isEmpty(ssid)) {
            if (ssid.length() > 1) {
                char begin = ssid.charAt(0);
                char end = ssid.charAt(ssid.length() - 1);
                if (begin == '"' && end == begin) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
            }
        }
        return ssid;
    }

    /**
     * Runs connectImpl on a new thread so the activity's main thread does not wait for it.
     * UI-related follow-ups are posted to mHandler. On success the timeline is: dismiss dialog at
     * 1.5 s, update checks at 2 s, buttons and download check at 3 s, flag reset and SD-card query
     * at 5 s.
     */
    private void connectWifi() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MoSocketManager.getInstance().connectImpl();
                System.out.println("MoSocketManager.getInstance().connectImpl 22222");
                // Connection state is read right after connectImpl returns, so a connection that
                // completes later is only picked up by other paths, such as the 12-second
                // runnable.
                if (MoSocketManager.getInstance().isConnected()) {
                    if (!mIsConnected) {
                        sendBrocastReceiver("dialog_reconnect_connect_success");
                    }
                    System.out.println("RemotePreviewActivity connectWifi 5555555555");
                    mIsWifiChange = false;
                    mIsConnectRTSP = true;
                    System.out.println("RemotePreviewActivity connectWifi 6666666666");
                    System.out.println("RemotePreviewActivity connectWifi vvvvvv");
                    connectRTSP();
                    // Opens the 5-second window in which checkRTSP's delayed check leaves a
                    // connected socket alone. The 5-second task below closes it again.
                    mIsFirstSuccess = true;
                    SharedPreferencesUtil.savePreviewFragmentWork(true);
                    setAllBtnEnableTrue();
                    SharedPreferencesUtil.saveMoStartState(true);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendBrocastReceiver("dialog_reconnect_dismiss");
                        }
                    }, 1500);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIsFirstSuccess = false;
                            mCancelRunnable = false;
                        }
                    }, 5000);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendUpdateBrocast("33333");
                        }
                    }, 2000);
                    // Cleared after the first success, so later reconnects through checkRTSP or
                    // the runnable send "dialog_reconnect_connect_success" as well.
                    mIsConnected = false;
                    showChangePwdDialog();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MoSocketManager.getInstance().getSDCardState();
                        }
                    }, 5000);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            isShowSccissorsHint();
                        }
                    });
                    checkDownloadState();
                    // After 2 s, if a camera update was pending, compares the camera's reported
                    // ROM version with the stored one. It opens the update screen with
                    // update_state 2 when the camera is newer and its client ID matches the stored
                    // one.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (SharedPreferencesUtil.getCameraUpdateState()) {
                                if (MoSettingManager.getInstance().getmCameraROMVersion() != null) {
                                    float newVersion, oldVersion;
                                    // A version that is not a plain number (no "_" after its "V",
                                    // or nothing stored) leaves the update state as it is.
                                    try {
                                        // Both strings from Util.testStringchact are compared as
                                        // floats, so for example "1.10" and "1.1" are equal and
                                        // "1.2" is greater than "1.1".
                                        newVersion = Float.valueOf(Util.testStringchact(MoSettingManager.getInstance().getmCameraROMVersion()));
                                        oldVersion = Float.valueOf(Util.testStringchact(SharedPreferencesUtil.getCameraRomVersion()));
                                    } catch (NumberFormatException | NullPointerException e) {
                                        return;
                                    }
                                    String clientID = SharedPreferencesUtil.getUpdateCameraClientID();
                                    System.out.println("newVersion = " + newVersion + " old version = " + oldVersion + " boolean = " + (newVersion > oldVersion));
                                    // The client ID check limits this to the same camera the
                                    // pending update was recorded for.
                                    if (newVersion > oldVersion && MoSettingManager.getInstance().getmCameraClientID().equals(clientID)) {
                                        Intent intent = new Intent(RemotePreviewActivity.this, MoUpdateVersionActivity.class);
                                        intent.putExtra("update_state", 2);
                                        startActivity(intent);
                                        // Clearing the state and storing the new version and
                                        // client ID means the screen is opened once per update,
                                        // not on every reconnect.
                                        SharedPreferencesUtil.setCameraUpdateState(false);
                                        SharedPreferencesUtil.setCameraRomVersion(MoSettingManager.getInstance().getmCameraROMVersion());
                                        SharedPreferencesUtil.setUpdateCameraClientID(MoSettingManager.getInstance().getmCameraClientID());
                                    }
                                }
                            }
                        }
                    }, 2000);
                } else {
                    // Dialogs for a failed first connect are only sent when no camera was
                    // remembered. With a remembered camera, nothing is shown from here.
                    if (TextUtils.isEmpty(MoLastestCameraManager.getInstance().getLastDevice())) {
                        sendBrocastReceiver("dialog_reconnect_dismiss");
                        sendBrocastReceiver("show_dialog");
                    }
                }
            }
        }).start();
    }

    /**
     * Reads "wifiName" and "wifiPassword" from the stored last-device JSON; a missing key leaves
     * "". It returns true only after asking WifiAdmin to turn Wi-Fi on and join that network
     * because the current SSID differs. Any exception while parsing or connecting is printed and
     * gives false.
     */
    private boolean connectLocalWifi() {
        System.out.println("RemotePreviewActivity connectWifi gggggggggg");
        String lastDevice = MoLastestCameraManager.getInstance().getLastDevice();
        String ssid = "";
        String pwd = "";
        try {
            JSONObject object = new JSONObject(lastDevice);
            if (object.has("wifiName")) {
                ssid = object.optString("wifiName");
            }
            if (object.has("wifiPassword")) {
                pwd = object.optString("wifiPassword");
            }
            System.out.println("RemotePreviewActivity connectWifi hhhhhhhhhhhh + current ssid = " + wifiAdmin.getSSID());
            System.out.println("RemotePreviewActivity connectWifi ssid = " + ssid);
            // An SSID equal to the current one means no switch is requested, and the method falls
            // through to false.
            if (!wifiAdmin.getSSID().equals(ssid)) {
                wifiAdmin.openWifi();
                wifiAdmin.wificonnect(ssid, pwd);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Posts a 5-second delayed task only when the stored change-password flag is set.
     */
    private void showChangePwdDialog() {
        System.out.println("RemotePreviewActivity connectWifi showChangePwdDialog boolean = " + SharedPreferencesUtil.getNeedShowChangePwd());
        if (SharedPreferencesUtil.getNeedShowChangePwd()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 5000);
        }
    }

    /**
     * Three seconds after connecting, handles each downloaded update package, ROM and then APK.
     * When its flag is "yes" and Util.connectSameCamera() holds,
     * MoUpdateCompareManager.pushChecked() decides between opening the update screen (update_state
     * 3) and deleting the file and resetting the flag to "no". If both packages qualify, the
     * screen is started once for each.
     */
    private void checkDownloadState() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SharedPreferencesUtil.getMoreNewCameraPackegeIsDownload().equals("yes") && Util.connectSameCamera()) {
                    boolean booPushChecked = MoUpdateCompareManager.getInstance().pushChecked();
                    if (booPushChecked) {
                        Intent intent = new Intent(RemotePreviewActivity.this, MoUpdateVersionActivity.class);
                        intent.putExtra("update_state", 3);
                        startActivity(intent);
                    } else {
                        // Path under external storage where the ROM package is expected. Removing
                        // it together with the flag keeps the flag in line with the file.
                        MoFileUtil.removeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/update.zip");
                        SharedPreferencesUtil.setMoreNewCameraPackegeIsDownload("no");
                    }
                }
                if (SharedPreferencesUtil.getMoreNewCameraPackegeAPPIsDownload().equals("yes") && Util.connectSameCamera()) {
                    boolean booPushChecked = MoUpdateCompareManager.getInstance().pushChecked();
                    if (booPushChecked) {
                        Intent intent = new Intent(RemotePreviewActivity.this, MoUpdateVersionActivity.class);
                        intent.putExtra("update_state", 3);
                        startActivity(intent);
                    } else {
                        MoFileUtil.removeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/moxcamera.apk");
                        SharedPreferencesUtil.setMoreNewCameraPackegeAPPIsDownload("no");
                    }
                }
            }
        }, 3000);
    }

    private void sendUpdateBrocast(String type) {
    }

    /**
     * Sends an implicit broadcast that carries only the action string. Any receiver registered for
     * that action gets it, including those in this activity.
     */
    private void sendBrocastReceiver(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        sendBroadcast(intent);
    }

    /**
     * Registers the Wi-Fi receiver and records that it is registered. onDestroy unregisters it
     * separately from unregisterReceivers.
     */
    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(mWifiStateReceiver, filter);
        mIsRegisteWifiReceiver = true;
    }

    /**
     * Counter for checkRTSP's failed-check cycle. Starting at 1 makes the very first failure act.
     */
    private int connectCount = 1;

    /**
     * Replaces any pending runnable with a new one 12 s out, so at most one is queued. Calling it
     * again restarts the 12-second countdown.
     */
    private void startTimer() {
        System.out.println("RemotePreviewActivity connectWifi  startTimer");
        mCancelRunnable = true;
        try {
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, 12000);
        } catch (Exception e) {

        }
    }

    /**
     * Monitor used only by checkRTSP's timed waits.
     */
    private Object lock = new Object();

    private void dismissLoading() {

    }

    /**
     * Undoes the pause flag, restarts RTSP if code 1213 flagged it, and turns stored one-shot
     * flags into dialog broadcasts. Each flag is cleared after use, so each dialog is requested
     * once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CurrentActivityStatusManager.
                getCurrentActivityStatusManagerInfo().setActivityOnResume(getClass().getSimpleName(), 0);
        System.out.println("onResume rtsp = " + RTSPManager.getInstance().isRTSPRunning());
        mIsPause = false;
        System.out.println(getClass().getPackage().getName() + " RemotePreviewActivity onResume");
        if (mIsDisconnectRTSP) {
            RTSPManager.getInstance().connectRTSP();
            mIsDisconnectRTSP = false;
        }
        StatisticsHelper.onEvent(this, "preview_camera_page");
        StatisticsHelper.UMengTCAgentActivity.onResume(this, getClass().getName());
        System.out.println("RemotePreviewActivity connectWifi onResume getShouldNotFoundShowShow = " + SharedPreferencesUtil.getShouldNotFoundShowShow());
        // The not-found dialog is requested before the connecting dialog, and both can fire in the
        // same resume.
        if (SharedPreferencesUtil.getShouldNotFoundShowShow()) {
            sendBrocastReceiver("dialog_not_found_camera");
            SharedPreferencesUtil.setShouldNotFoundShow(false);
        }
        if (SharedPreferencesUtil.getShouldConnectShow()) {
            sendBrocastReceiver("dialog_reconnect_connecting");
            SharedPreferencesUtil.setShouldConnectShow(false);
        }
        // Clearing this flag lets RTSP codes 1202 and 1314 open ConnectFailedActivity again.
        // showCloseAlert's leave button sets it to block that.
        SharedPreferencesUtil.setClosActivityn(false);
    }

    /**
     * Registers the update-dialog, download-done and update-progress receivers, then the Wi-Fi
     * receiver. onDestroy undoes the first three through unregisterReceivers and the Wi-Fi one
     * directly.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("dialog_update_igot_it");
        registerReceiver(mUpdateDialogReceiver, filter);
        IntentFilter updateFilter = new IntentFilter();
        updateFilter.addAction("dialog_update_download_ok");
        registerReceiver(mDownLoadOkReceiver, updateFilter);
        IntentFilter connectingReceiver = new IntentFilter();
        connectingReceiver.addAction("camera_update_success");
        connectingReceiver.addAction("camera_update_rom_in_progress");
        connectingReceiver.addAction("camera_update_apk_in_progress");
        registerReceiver(mIsConnectingReceiver, connectingReceiver);
        registerWifiReceiver();
    }

    private void unregisterReceivers() {
        unregisterReceiver(mUpdateDialogReceiver);
        unregisterReceiver(mDownLoadOkReceiver);
        unregisterReceiver(mIsConnectingReceiver);
    }

    /**
     * Sets mIsPause, which the Wi-Fi receiver's delayed check reads.
     */
    @Override
    protected void onPause() {
        super.onPause();
        CurrentActivityStatusManager.
                getCurrentActivityStatusManagerInfo().setActivityOnPause(getClass().getSimpleName(), 1);
        mIsPause = true;
        System.out.println("RemotePreviewActivity on pause 11111");
        if (SharedPreferencesUtil.getPreviewFragmentWork()) {
            System.out.println("RemotePreviewActivity on pause 22222");
        }
        StatisticsHelper.onEvent(this, "preview_camera_page");
        StatisticsHelper.UMengTCAgentActivity.onPause(this, getClass().getName());
    }

    /**
     * mIsDestroy is set before the stream is torn down, so status callbacks during or after
     * teardown only release again. Timer, receivers and the speed timer are then stopped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsDestroy = true;
        try {
            RTSPManager.getInstance().disconnectRTSP();
            RTSPManager.getInstance().releaseRTSP();
        } catch (Exception e) {
            System.out.println("RemotePreviewActivity connectWifi e = " + e.toString());
        }
        System.out.println("RemotePreviewActivity connectWifi onDestroy");
        mNeedShowFailed = false;
        mCancelRunnable = false;
        mIsDisconnectWifi = false;
        // mScreenObserver is created in onCreate, so this assumes onCreate completed.
        mScreenObserver.stopScreenStateUpdate();
        SharedPreferencesUtil.savePreviewFragmentWork(false);
        // Resets the bottom, photo and video selections held in Util to 2, 0 and 0.
        Util.setBottomSelectedIndex(2);
        Util.setPhotoSecondsSelectedIndex(0);
        Util.setVideoSecondsSelectedIndex(0);
        try {
            if (runnable != null) {
                mHandler.removeCallbacks(runnable);
            }
        } catch (Exception e) {

        }
        // All receiver unregistrations share one try block, so an exception from any of them skips
        // the ones after it.
        try {
            if (mWifiStateReceiver != null) {
                unregisterReceiver(mWifiStateReceiver);
            }
            if (mCloseActivityReceiver != null) {
                unregisterReceiver(mCloseActivityReceiver);
            }
            if (mAppStateReceiver != null) {
                unregisterReceiver(mAppStateReceiver);
            }
            unregisterReceivers();
        } catch (Exception e) {

        }
        // The speed timer is created in onCreate and started only after RTSP code 1101; stopping
        // it is guarded by the null check.
        if (mNetSpeedTimer != null) {
            mNetSpeedTimer.stopSpeedTimer();
        }
    }

    /**
     * For request code 104, only a denied or empty result shows a toast; a grant does nothing
     * here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 104:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this,"test",Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Picks the dialog by whether a camera was remembered: none sends "show_dialog", otherwise
     * "dialog_reconnect_lost_connect".
     */
    public void showDialog() {
        if (TextUtils.isEmpty(MoLastestCameraManager.getInstance().getLastDevice())) {
            System.out.println("RemotePreviewActivity connectWifi ---33333 SHOW_DIALOG");
            sendBrocastReceiver("show_dialog");
        } else {
            System.out.println("RemotePreviewActivity connectWifi ---33333 DIALOG_RECONNECT_LOST_CONNECT");
            sendBrocastReceiver("dialog_reconnect_lost_connect");
        }

    }

    private boolean mIsChangeBandShow = false;

    /**
     * On "dialog_update_igot_it", waits 1 s, then creates the update hint dialog if needed and
     * shows it unless it is already showing. The dialog's dismiss callback clears the field, so
     * the next broadcast builds a fresh one.
     */
    private BroadcastReceiver mUpdateDialogReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mUpdateInfoHintDialog == null) {
                        mUpdateInfoHintDialog = new UpdateInfoHintDialog(RemotePreviewActivity.this);
                        mUpdateInfoHintDialog.setIsLaterCallback(new UpdateInfoHintDialog.IsLaterCallback() {
                            @Override
                            public void setIsLater(boolean isLater) {
                                mIsLater = isLater;
                                // Clearing the last SSID stops checkRTSP's same-network shortcut
                                // from skipping the next failed check.
                                mLastWifiSSID = "";
                            }

                            @Override
                            public void dismiss() {
                                if (mUpdateInfoHintDialog != null) {
                                    mUpdateInfoHintDialog = null;
                                }
                            }
                        });
                    }
                    if (mUpdateInfoHintDialog != null) {
                        if (!mUpdateInfoHintDialog.isShowing()) {
                            // A failure to show, for example while the window is going away, is
                            // swallowed and the show time is then not saved.
                            try {
                                System.out.println("-------214----ShowNetDialog----------");
                                mUpdateInfoHintDialog.show();
                                SharedPreferencesUtil.saveLastedUpdateDialogTime(System.currentTimeMillis());
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }, 1000);
        }
    };

    /**
     * On "dialog_update_download_ok", creates the download-finished dialog once, keeps it, and
     * shows it whenever it is not already showing.
     */
    private BroadcastReceiver mDownLoadOkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (RemotePreviewActivity.this != null) {
                if (mUpdateDownloadPackegeDialog == null) {
                    System.out.println("------CameraDownloadPackegeReceiver-------更新包从服务器下载完成---------");
                    mUpdateDownloadPackegeDialog = new UpdateDownloadPackegeDialog(RemotePreviewActivity.this, R.layout.update_info_download_dialog_layout, true);
                    mUpdateDownloadPackegeDialog.setLaterStateCallback(new UpdateDownloadPackegeDialog.LaterStateCallback() {
                        @Override
                        public void setIsLater(boolean islater) {

                        }
                    });
                }
                if (mUpdateDownloadPackegeDialog != null) {
                    if (!mUpdateDownloadPackegeDialog.isShowing()) {
                        try {
                            mUpdateDownloadPackegeDialog.show();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    };
    /**
     * Tracks camera update progress. A success clears mIsConnecting; ROM and APK progress set it
     * with type 0 or 1 and show a short toast. Each action is checked separately, though an intent
     * carries only one.
     */
    private BroadcastReceiver mIsConnectingReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("camera_update_success")) {
                mIsConnecting = false;
            }
            if (intent.getAction().equals("camera_update_rom_in_progress")) {
                mIsConnecting = true;
                mConnectingType = 0;
                Toast.makeText(RemotePreviewActivity.this, "camera update rom in progress", Toast.LENGTH_SHORT).show();
            }
            if (intent.getAction().equals("camera_update_apk_in_progress")) {
                mIsConnecting = true;
                mConnectingType = 1;
                Toast.makeText(RemotePreviewActivity.this, "camera update apk in progress type", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private long mChangeMillis = 0;

    /**
     * True after "app_background" and false after "app_front".
     */
    private boolean mIsBackGround = false;

    /**
     * Any "close_preview_activity" broadcast finishes this activity, whoever sends it.
     */
    private BroadcastReceiver mCloseActivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(CLOSE_ACTIVITY)) {
                finish();
                System.out.println("shoot front fragment mWifiStateReceiver 44444");
            }
        }

    };

    /**
     * On "app_background", marks the Wi-Fi receiver as not registered, records that the preview is
     * not working and flags a Wi-Fi change. "app_front" only clears the background flag and runs
     * its checks.
     */
    private BroadcastReceiver mAppStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("app_background")) {
                mIsBackGround = true;
                if (mAppStateReceiver != null) {
                    mIsRegisteWifiReceiver = false;
                    SharedPreferencesUtil.savePreviewFragmentWork(false);
                    mIsWifiChange = true;
                    System.out.println("MoCameraApplication  22");
                }
            } else if (intent.getAction().equals("app_front")) {
                System.out.println("MoCameraApplication  33   boolean = " + mIsRegisteWifiReceiver);
                mIsBackGround = false;
                if (!mIsRegisteWifiReceiver) {
                    if (!mIsUpdateDialogShow) {
                        System.out.println("MoCameraApplication  33");
                        if (!TextUtils.isEmpty(SharedPreferencesUtil.getCameraUpdateInfo())
                                && !mIsLater && !getDownLoadRomStatus() && !getDownLoadApkStatus() && !mIsUpdateDialogShow) {
                        }
                    }
                }
            }
        }
    };
    /**
     * Time in ms of the last success in checkRTSP's connected branch; 0 until then, so the first
     * 4-second check always passes.
     */
    private long mConnectTime = 0;
    /**
     * True for the 5 s after connectWifi succeeds.
     */
    private boolean mIsFirstSuccess = false;

    /**
     * Runs 12 s after startTimer and does nothing unless mCancelRunnable is still true. Connected:
     * reconnect RTSP and dismiss alerts. Not connected: message 33. A stored start state also
     * sends message 33, so it can arrive twice when disconnected.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            System.out.println("RemotePreviewActivity connectWifi  start runnable  mCancelRunnable = " + mCancelRunnable + " isConnected = " + MoSocketManager.getInstance().isConnected());
            if (mCancelRunnable) {
                if (MoSocketManager.getInstance().isConnected()) {
                    connectRTSP();
                    if (!mIsConnected) {
                        sendBrocastReceiver("dialog_reconnect_connect_success");
                    }
                    dismissAllAlert();
                } else {
                    mHandler.sendEmptyMessage(33);
                }
                if (SharedPreferencesUtil.getMoStartState()) {
                    mHandler.sendEmptyMessage(33);
                }
            }
        }
    };

    /**
     * Holds the result of MoWifiManager.autoConnectToWifi from showCloseAlert, or the value passed
     * to setIsAutoWifi.
     */
    private boolean isAutoWifi = false;

    /**
     * Stores the flag and always finishes the activity.
     */
    public void setIsAutoWifi(boolean isAutoWifi) {
        this.isAutoWifi = isAutoWifi;
        finish();
    }

    /**
     * Callback a fragment registers to see every touch the activity receives.
     */
    public interface MyTouchListener {
        void onTouchEvent(MotionEvent event);
    }

    private HashMap<Integer, MyTouchListener> myTouchListeners = new HashMap<Integer, MyTouchListener>();

    /**
     * Only one listener is kept; registering a second replaces the first.
     */
    public void registerMyTouchListener(MyTouchListener listener) {
        myTouchListener = listener;
        System.out.println("registerMyTouchListener ----------- registerMyTouchListener");
    }

    public void unRegisterMyTouchListener(int fragID) {
        myTouchListeners.remove(fragID);
    }

    public void unRegisterMyTouchListener() {
        myTouchListener = null;
        System.out.println("registerMyTouchListener ----------- unRegisterMyTouchListener");
    }


    /**
     * The listener sees each event before normal dispatch. Its return value cannot stop dispatch,
     * which always continues to the views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (myTouchListener != null) {
            myTouchListener.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Public so fragments can restart the stream. It goes through the RTSPManager singleton that
     * initWidget set up.
     */
    public void connectRTSP() {
        RTSPManager.getInstance().connectRTSP();
        System.out.println("RemotePreviewActivity connectWifi ----------- connectRTSP");
    }


    private void disconnectRTSP() {
        RTSPManager.getInstance().disconnectRTSP();
    }

    private        FrameLayout activity_remote_preview_fragment_layout;
    /**
     * Order matters here. Window features come before setContentView, initWidget needs the
     * inflated view, and RTSPManager must be initialised by initWidget before connectWifi's
     * success path calls connectRTSP.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // Android requires requestWindowFeature before setContentView; calling it afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_remote_priview);
        // Only when the stored HDR state is off, sends the expression-start request and sets the
        // auto-photo state to 1 before anything connects.
        if(!MoSettingManager.getInstance().getmHdrState()){
            MoSocketManager.getInstance().requestExpressionStart(null);
            MoSettingManager.getInstance().setmAutoPhotoState(1);
        }
        // A missing extra counts as not connected, which causes the connecting broadcast below.
        mIsConnected = getIntent().getBooleanExtra("is_connected", false);
        registerReceivers();
        System.out.println("RemotePreviewActivity onCreate num = " + Util.compareVersion("11.1.0", "11.0.0"));
        System.out.println("RemotePreviewActivity onCreate num = " + Util.compareVersion("11.1.0", "10.0.0"));
        if (!mIsConnected) {
            sendBrocastReceiver("dialog_reconnect_connecting");
        }
        // The timer is given mHandler and the values 1000 and 3000 ms. It is only started by RTSP
        // code 1101.
        mNetSpeedTimer = new NetSpeedTimer(RemotePreviewActivity.this,
                new NetSpeed(), mHandler).setDelayTime(1000).setPeriodTime(3000);
        initWidget();
        // With stored update info and none of the three checks true, sendUpdateBrocast is called
        // instead of the connecting broadcast. Any other case sends the connecting broadcast when
        // not connected.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getCameraUpdateInfo())) {
            if (!getDownLoadRomStatus() && !getDownLoadApkStatus() && !getUpdateInfoState()) {
                sendUpdateBrocast("11111");
            } else {
                if (!mIsConnected) {
                    sendBrocastReceiver("dialog_reconnect_connecting");
                }
            }
        } else {
            if (!mIsConnected) {
                sendBrocastReceiver("dialog_reconnect_connecting");
            }
        }
        mFragmentManager = getFragmentManager();
        mFrontFragment = new ShootFrontFragment();
        mPreviewLoadingFailureFragment = new PreviewLoadingFailureFragment();
        mTimer = new Timer();
        mIsConnectRTSP = false;
        // wifiAdmin must exist before connectWifi starts, since checkRTSP's delayed check and
        // connectLocalWifi use it.
        wifiAdmin = new WifiAdmin(this);
        IntentFilter filter0 = new IntentFilter();
        filter0.addAction("app_background");
        filter0.addAction("app_front");
        registerReceiver(mAppStateReceiver, filter0);
        IntentFilter filter = new IntentFilter();
        filter.addAction(CLOSE_ACTIVITY);
        registerReceiver(mCloseActivityReceiver, filter);

        // commit() runs the replace later on the main thread, so mFrontFragment may not be
        // attached when connectWifi's thread starts.
        mFragmentManager.beginTransaction().replace(R.id.activity_remote_preview_fragment_layout, mFrontFragment).commit();
        connectWifi();
        mScreenObserver = new ScreenObserver(this);
        // Of the three screen callbacks, only onScreenPresent changes state: while the socket is
        // connected it records that the preview is working again.
        mScreenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {

            @Override
            public void onScreenOn() {
                System.out.println("RemotePreviewActivity  --------------  onScreenOn");
            }

            @Override
            public void onScreenOff() {
                System.out.println("RemotePreviewActivity  --------------  onScreenOff");
            }

            @Override
            public void onScreenPresent() {
                if (MoSocketManager.getInstance().isConnected()) {
                    if (RTSPManager.getInstance().isRTSPRunning() && !RTSPManager.getInstance().isRTSPConnectCompleted()) {
                    }
                    SharedPreferencesUtil.savePreviewFragmentWork(true);
                }
                System.out.println("RemotePreviewActivity  --------------  onScreenPresent");
            }
        });
        // Offers a switch of the camera hotspot to 5 GHz. change() records the choice, asks the
        // camera to change band, shows the connecting dialog if needed, and reconnects RTSP after
        // 3 s.
        mChangeWifiBandDialog = new ChangeWifiBandDialog(this);
        mChangeWifiBandDialog.setChangeWifiBandDialogCallback(new ChangeWifiBandDialog.ChangeWifiBandDialogCallback() {
            @Override
            public void cancel() {
                mChangeWifiBandDialog.dismissDialog();
            }

            @Override
            public void change() {
                MoSettingManager.getInstance().setmIs5GOn(1);
                MoSocketManager.getInstance().requestUpdateWifiAPBand(true);
                if (!mIsConnected) {
                    sendBrocastReceiver("dialog_reconnect_connecting");
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connectRTSP();
                    }
                }, 3000);
            }
        });
    }

    /**
     * Makes sure the speed timer is only started once. It is set inside the 2-second task, so two
     * 1101 codes within those 2 s both schedule a start.
     */
    private boolean mIsNetSpeedRunning = false;

    /**
     * Shows the gesture hint only when AppConfig.isChina() is true, the camera reports gesture
     * support 1 and the first-start flag is set. It clears that flag afterwards, so the hint
     * appears once. Both the open area and the close icon only dismiss it.
     */
    private void isShowSccissorsHint() {
        if (AppConfig.isChina()) {
            if (MoSettingManager.getInstance().getmGestureSupport() == 1 && SharedPreferencesUtil.getIsFirstStart()) {
                View view = getLayoutInflater().inflate(R.layout.more_is_show_scissors_dialog_layout, null);
                final MoreScissorsDialog dialog = new MoreScissorsDialog(this, 0, 0, view, R.style.DialogTheme);
                view.findViewById(R.id.open_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.image_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                SharedPreferencesUtil.saveIsFirstStart(this, false);
            }
        }
    }

    /**
     * Each new frame in the surface texture triggers one render of the GL view.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        sfv.requestRender();
    }

    /**
     * Null check because sfv is only assigned in initWidget.
     */
    public void openBeauty() {
        if (sfv != null) {
            sfv.openBeauty();
        }
    }

    /**
     * Exit state 0 finishes at once. Otherwise the close dialog appears only when no shot and no
     * animation are in progress; in that case back is ignored.
     */
    @Override
    public void onBackPressed() {
        if (mFrontFragment.getExitState() == 0) {
            finish();
        } else {
            if (!mFrontFragment.getShootingState() && !mFrontFragment.getAnimationState()) {

                showCloseAlert();
            }
        }
        System.out.println("按下了back键   onBackPressed()");
    }


    /**
     * The message depends on whether a previous Wi-Fi name was saved. Leaving either reconnects to
     * that network or turns Wi-Fi off. Staying returns to MoMainActivity with CLEAR_TOP and
     * activityflag 100.
     */
    private void showCloseAlert() {
        final String oldWifi = PreferenceUtil.getInstance().getString("oldwifiname");
        String dialogContent="";
        if(!TextUtils.isEmpty(oldWifi)){
            dialogContent= getResources().getString(R.string.isornocamera_colose);
        }else{
            dialogContent= getResources().getString(R.string.isornocamera_colose_4g);

        }

        AlertDialog alertDialog = new AlertDialog.Builder(this, com.airbnb.lottie.R.style.Theme_AppCompat_Light_Dialog_Alert).setMessage(dialogContent)
                .setNegativeButton(getResources().getString(R.string.connect_or_hootwifi), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.LogD(TAG, "---1558----isClosActivity =" + SharedPreferencesUtil.getClosActivity() + "  ------oldWifi = " + oldWifi);
                        System.out.println("---activity ---1565----isClosActivity =" + SharedPreferencesUtil.getClosActivity());
                        // Set before finishing, so RTSP failure codes 1202 or 1314 arriving during
                        // teardown do not open ConnectFailedActivity.
                        SharedPreferencesUtil.setClosActivityn(true);
                        dialog.dismiss();
                        if(!TextUtils.isEmpty(oldWifi)){
                            LogUtil.LogD(TAG, "---1570----isClosActivity =" + SharedPreferencesUtil.getClosActivity() + "  ------oldWifi = " + oldWifi);
                            System.out.println("---activity ---1571----isClosActivity =" + SharedPreferencesUtil.getClosActivity());
                            RemotePreviewActivity.this.finish();
                            // finish() only marks the activity to close, so this line still runs
                            // and stores the auto-connect result.
                            isAutoWifi = MoWifiManager.getInstance().autoConnectToWifi(oldWifi);
                        }else{
                            MoWifiManager.getInstance().getWifiAdmin().closeWifi();
                            RemotePreviewActivity.this.finish();
                        }
                    }
                }).setPositiveButton(getResources().getString(R.string.keep_connect), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(RemotePreviewActivity.this, MoMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("activityflag", 100);
                        startActivity(intent);
                        finish();
                    }
                }).create();
        // Only the two buttons can close the dialog; a tap outside is ignored.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        // getButton returns the button only after show() has built the dialog, which is why this
        // comes last.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.refreshcolor_id));

    }

    public void setDisconnectWifi(boolean state) {
        mIsDisconnectWifi = state;
    }


    /**
     * Result 1002 for request 1003 restarts the stream. A return from START_WIFI marks the socket
     * disconnected, opens MoMainActivity with CLEAR_TOP and finishes. Both checks are independent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("*-*-*-remo", requestCode + "===" + resultCode + "---");
        if (resultCode == 1002 && requestCode == 1003) {
            connectRTSP();
        }

        if (requestCode == START_WIFI) {
            try {
                MoSocketManager.getInstance().setIsConnected(false);
                setDisconnectWifi(true);
            } catch (Exception e) {

            }
            Intent intent = new Intent(this, MoMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reuses the failure fragment created in onCreate, so this and the other fragment methods must
     * not run before onCreate.
     */
    public void addFragment() {
        mFragmentManager.beginTransaction().replace(R.id.activity_preview_loading_failure_fragment_layout, mPreviewLoadingFailureFragment).commit();
    }

    public void delFragment() {
        mFragmentManager.beginTransaction().remove(mPreviewLoadingFailureFragment).commit();

    }

    public void delShootFrontFragment() {
        mFragmentManager.beginTransaction().remove(mFrontFragment).commit();
    }

    public void addShootFrontFragment() {
        mFragmentManager.beginTransaction().replace(R.id.activity_remote_preview_fragment_layout, mFrontFragment).commit();

    }

    private void initWidget() {
        sfv = (MyGLSurfaceView) findViewById(R.id.sfv);
        sfv.setZOrderOnTop(true);
        sfv.setZOrderMediaOverlay(true);
        int width = Util.getScreenWidth(this);
        Util.getScreenHeight(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, 16 * width / 9);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        sfv.setLayoutParams(layoutParams);
        SurfaceTexture surfaceTexture = sfv.getSurfaceTexture();
        // The frame listener is set before RTSP is initialised, so the first decoded frame already
        // triggers a render.
        surfaceTexture.setOnFrameAvailableListener(this);
        Surface s = new Surface(surfaceTexture);
        String rtspURL = "rtsp://" + SPUtil.getServerIP(this) + ":" + SPUtil.getServerPort(this) + "/camera";
        RTSPManager.getInstance().initRTSP(mContext, s, rtspURL, mRTSPStatusListener);
        RTSPManager.getInstance().setHasVideoDataCallback(this);
    }

    /**
     * Called by RTSPManager when video data arrives. sendEmptyMessage moves the fragment updates
     * onto the main thread.
     */
    @Override
    public void callback() {
        Log.e("*-*-*-", "remotepreviewactivity callback");
        mHandler.sendEmptyMessage(HIDE_PROGRESS);
    }


    private NetSpeedTimer mNetSpeedTimer;

    /**
     * Handles RTSP info codes. After onDestroy every callback only disconnects and releases.
     * Otherwise it asks for a redraw and then reacts to the code: dismiss alerts, reconnect now or
     * later, or show the connect-failed screen.
     */
    private RTSPManager.RTSPStatusListener mRTSPStatusListener = new RTSPManager.RTSPStatusListener() {
        @Override
        public void onRTSPInfoCallback(int infoCode) {
            System.out.println("mRTSPStatusListener infoCode = " + infoCode + " is destroy = " + mIsDestroy);
            if (mIsDestroy) {
                try {
                    RTSPManager.getInstance().disconnectRTSP();
                    RTSPManager.getInstance().releaseRTSP();
                } catch (Exception e) {
                    System.out.println("RemotePreviewActivity connectWifi e = " + e.toString());
                }
            } else {
                if (!mIsDestroy) {
                    if (sfv != null && sfv.renderer != null) {
                        // setClear(false) is called on the renderer before each redraw requested
                        // by a status callback.
                        sfv.renderer.setClear(false);
                        sfv.requestRender();
                    }
                    System.out.println("mRTSPStatusListener infoCode = " + infoCode);
                    switch (infoCode) {
                        // Code 1101 closes alerts and, the first time, starts the speed timer 2 s
                        // later.
                        case 1101:
                            dismissAllAlert();
                            if (mNetSpeedTimer != null && !mIsNetSpeedRunning) {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mNetSpeedTimer.startSpeedTimer();
                                        mIsNetSpeedRunning = true;
                                    }
                                }, 2000);
                            }
                            System.out.println("mRTSPStatusListener 11111");
                            break;
                        // These codes all get one immediate reconnect.
                        case 1201:
                        case 1203:
                        case 1204:
                        case 1205:
                        case 1206:
                        case 1207:
                        case 1208:
                        case 1209:
                        case 1210:
                        case 1211:
                        case 1212:
                            System.out.println("mRTSPStatusListener 33333");
                            connectRTSP();
                            break;
                        // Code 1213 reconnects now and again after 5 s. It also sets
                        // mIsDisconnectRTSP, so the next onResume reconnects a third time.
                        case 1213:
                            System.out.println("mRTSPStatusListener 44444");
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    connectRTSP();
                                }
                            }, 5000);
                            mIsDisconnectRTSP = true;
                            connectRTSP();
                            break;
                        // Code 1214 stops the stream now and reconnects it 5 s later.
                        case 1214:
                            disconnectRTSP();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    connectRTSP();
                                }
                            }, 5000);
                            break;
                        // Code 1202 closes the band dialog if it is showing and stops the stream
                        // before the shared failure handling below.
                        case 1202:
                            if (mChangeWifiBandDialog != null && mChangeWifiBandDialog.isShowing()) {
                                mChangeWifiBandDialog.dismissDialog();
                            }
                            disconnectRTSP();
                            System.out.println("mRTSPStatusListener 22222");
                            // falls through to the connect-failed handling
                        case 1314:
                            LogUtil.LogD(TAG, "---1512----mapClosActivity.get() =" + SharedPreferencesUtil.getClosActivity());
                            System.out.println("---activity ---1507----isClosActivity =" + SharedPreferencesUtil.getClosActivity());
                            if (!SharedPreferencesUtil.getClosActivity() && !SharedPreferencesUtil.getCameraUpdateState()) {
                                startActivity(new Intent(RemotePreviewActivity.this, ConnectFailedActivity.class));
                                finish();
                            }
                            break;
                        // All other codes only cause the redraw above.
                        default:
                            break;
                    }
                }
            }
        }
    };
}
