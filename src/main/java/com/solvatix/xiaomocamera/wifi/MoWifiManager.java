/*
 * Coordinates the phone's Wi-Fi around a camera's access point. One process-wide instance wraps a
 * WifiAdmin, listens to system Wi-Fi broadcasts and, on Android M and later, a Wi-Fi network
 * callback, then reports outcomes to registered listeners. Requests such as openWifi,
 * connectCameraWifi and switch2Internet set mOperation and post work to mHandler. That main-looper
 * handler turns messages into listener callbacks and resets mOperation. Connection events from
 * both receivers and the network callback funnel into onWifiConnected, which completes a pending
 * camera connection and releases pending internet-switch requests. initialize must run before any
 * method that touches mWifiAdmin or mContext.
 */
package com.solvatix.xiaomocamera.wifi;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.solvatix.xiaomocamera.model.data.MoreWifiHistoricaRecord;
import com.solvatix.xiaomocamera.model.managers.MoLastestCameraManager;
import com.solvatix.xiaomocamera.util.LogUtils;
import com.solvatix.xiaomocamera.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class MoWifiManager {

    private static final String TAG = "MoWifiManager";

    /**
     * In this class these three flags are only read, by restoreWIFIState, which does nothing at
     * all unless HAS_BLE_WIFI_PERMISSION is true.
     */
    public static boolean ISWIFIONDEFAULT = false;
    public static String DEFAULTCONNECTEDSSID;
    public static boolean HAS_BLE_WIFI_PERMISSION = false;

    private static MoWifiManager ourInstance;

    private WifiAdmin mWifiAdmin;
    private Context mContext;
    /**
     * Set to 5 when a camera connection starts. It counts down, never below zero, each time a
     * connection completes while a camera connection is pending but the SSID is not the camera's,
     * and its value is logged with each retry.
     */
    private int mRetries;
    /**
     * Holds one of the OPERATION_ codes. The timeout and Wi-Fi-opened handler cases fire listener
     * callbacks only while it is not OPERATION_NONE, so a message for an operation that already
     * ended reports nothing.
     */
    private int mOperation;
    /**
     * Dispatch loops walk this list by index from the end, so a listener that removes itself
     * inside its callback does not make the loop skip the others.
     */
    private List<OnWifiEventListener> mListener = new ArrayList<>();
    /**
     * Written by onWifiConnected; onLost reads it to decide whether losing a network means leaving
     * the camera, which triggers a return to ordinary Wi-Fi.
     */
    private boolean mLastWifiIsCamera;
    /**
     * Reset to false by connectCameraWifi and OR-ed with each connectToHotSpot result in
     * doConnectWifi, so it stays true once any attempt since the reset returned true.
     */
    private boolean mForgetResult = false;
    private boolean isCameraStatusGotten;
    private WifiSwitchStatusListener mWifiSwitchStatusListener;
    private boolean isSwitchedNetwork = false;

    private static final int OPERATION_NONE = 0;
    private static final int OPERATION_CONNECT_CAMERA = 1;
    private static final int OPERATION_CONNECT_INTERNET = 2;
    private static final int OPERATION_OPEN_WIFI = 3;

    private boolean isAutoConnect;

    private static final int MSG_OPERATION_TIME_OUT = 100;
    private static final int MSG_OPERATION_COMMON_ERR = 101;
    private static final int MSG_OPERATION_CONNECTED = 102;
    private static final int MSG_OPERATION_WIFI_OPENED = 103;
    private static final int MSG_SCAN_WIFI_OK = 104;

    /**
     * Passed to OnWifiEventListener.onFailure. The common-error handler case reports ERR_WIFI_OFF
     * whatever caused the message, including a failed openWifi.
     */
    public static final int ERR_TIME_OUT = 100;
    public static final int ERR_WIFI_OFF = 101;

    /**
     * Values passed to WifiSwitchStatusListener.wifiSwtichStatus from the
     * WIFI_STATE_CHANGED_ACTION branch of wifiStateReceiver.
     */
    public static final int WIFI_SWITCH_ENABLED = 105;
    public static final int WIFI_SWITCH_DISENABLED = 106;

    /**
     * Every callback here is delivered from mHandler, so it runs on the main thread.
     */
    public interface OnWifiEventListener {
        void onWifiEnabled();

        void onFailure(int error);

        void onCameraConnected();

        void onGetScanMoWifiList(ArrayList<com.solvatix.xiaomocamera.activity.mode.WifiInfo> moWifiList);
    }

    /**
     * switch2Internet calls only onSwitchSucceeded and onSwitchFailed; a listener is skipped when
     * its activity is finishing or destroyed.
     */
    public interface InternetSwitchListener {
        void onSwitchBegin();

        void onSwitchSucceeded();

        void onSwitchFailed();

        void onSwitchCancel();
    }

    /**
     * Called from wifiStateReceiver on the broadcast thread; only one listener is held at a time.
     */
    public interface WifiSwitchStatusListener {
        void wifiSwtichStatus(int result);

        void wifiConnectSucceed(String SSID);
    }

    public boolean getForgetResult() {
        return mForgetResult;
    }

    /**
     * Synchronized so that two threads racing on first use still create a single instance.
     */
    public static synchronized MoWifiManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new MoWifiManager();
        }

        return ourInstance;
    }

    private MoWifiManager() {
        // no-op
    }

    /**
     * mContext must be set before listenOnWifiChange, which reads it, and before the receiver is
     * registered on it; the receiver then stays registered on that context for the life of the
     * instance.
     */
    public void initialize(Context context) {
        mWifiAdmin = new WifiAdmin(context);
        mContext = context;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mContext.registerReceiver(wifiStateReceiver, intentFilter);

        listenOnWifiChange();

        mWifiAdmin.startScan();
    }

    /**
     * Requires initialize first, because it uses mContext. Pair it with unRegisterScanReceiver:
     * Android throws IllegalArgumentException when unregistering a receiver that is not
     * registered.
     */
    public void registerScanReceiver() {// 只注册 扫描监听

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        mContext.registerReceiver(wifiScanReceiver, intentFilter);
    }

    public void unRegisterScanReceiver() {

        mContext.unregisterReceiver(wifiScanReceiver);
    }

    public WifiAdmin getWifiAdmin() {
        return mWifiAdmin;
    }

    /**
     * Duplicates are detected with equals through contains, so adding the same listener twice
     * still gives one callback per event.
     */
    public void addListener(OnWifiEventListener listener) {
        if (mListener.contains(listener))
            return;
        mListener.add(listener);
    }

    /**
     * Defaults to true. It gates only whether wifiScanReceiver rebuilds mWifiList, not whether the
     * receiver requests further scans.
     */
    private boolean isRunScan = true;

    public boolean getScanThreadRunningStatus() {
        return isRunScan;
    }

    ;

    public void setSacThreadRunningStatus(boolean scanStatus) {
        isRunScan = scanStatus;
    }

    ;

    public void removeListener(OnWifiEventListener listener) {
        mListener.remove(listener);
    }

    /**
     * Drops every listener, including ones other screens added.
     */
    public void removeListener() {
        mListener.clear();
    }

    /**
     * Wi-Fi was on before: it is forced on, and the previous SSID is re-enabled when a saved
     * configuration for it exists. Wi-Fi was off before: it is turned off again. The loop repeats
     * openWifi, at most 10 times 500 ms apart, until the adapter reports enabled.
     */
    public void restoreWIFIState() {
        if (HAS_BLE_WIFI_PERMISSION) {
            if (ISWIFIONDEFAULT) {
                if (!mWifiAdmin.isWifiEnabled()) {
                    // Checking isWifiEnabled both in the loop condition and right after openWifi
                    // stops the loop without sleeping once the adapter is on. The worst case is 10
                    // calls and 10 sleeps, about 5 s, blocking the calling thread.
                    for (int i = 0; i < 10 && !mWifiAdmin.isWifiEnabled(); ++i) {
                        mWifiAdmin.openWifi();
                        if (mWifiAdmin.isWifiEnabled()) {
                            break;
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // This runs even when the loop ended with the adapter still off.
                    WifiConfiguration wifiConfig = mWifiAdmin.getWifiConfigure(DEFAULTCONNECTEDSSID);
                    if (wifiConfig != null) {
                        mWifiAdmin.enableNetwork(wifiConfig);
                    }
                } else {
                    // TextUtils.equals tolerates null, so a null DEFAULTCONNECTEDSSID counts as
                    // equal only to a null current SSID.
                    if (!TextUtils.equals(DEFAULTCONNECTEDSSID, mWifiAdmin.getSSID())) {// 之前的连接网络
                        WifiConfiguration wifiConfig = mWifiAdmin.getWifiConfigure(DEFAULTCONNECTEDSSID);
                        if (wifiConfig != null) {
                            mWifiAdmin.enableNetwork(wifiConfig);
                        }
                    }
                }
            } else {
                mWifiAdmin.closeWifi();
            }
        }
    }

    /**
     * Delegates with a null string and showLoading set to true.
     */
    public void switch2Internet(final Activity activity, InternetSwitchListener listener) {
        switch2Internet(activity, null, true, listener);
    }

    /**
     * Wraps the screen listener in a SwitchResult that drops the callback once the activity is
     * finishing or destroyed. With a null listener both outcomes do nothing, but the request still
     * joins sSwitchListeners and its timeout.
     */
    public void switch2Internet(final Activity activity, String str, boolean showLoading, final InternetSwitchListener listener) {
        switch2Internet(new SwitchResult() {
            @Override
            public void onSucceeded() {
                if (listener != null) {
                    LogUtils.d("MoWifiManager", "切换成功,相机已通过移动网络或wifi连接互联网");
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    listener.onSwitchSucceeded();
                }
            }

            @Override
            public void onFailed() {
                if (listener != null) {
                    LogUtils.d("MoWifiManager", "切换失败  相机无法联网");
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    listener.onSwitchFailed();
                }
            }
        });
    }


    public void switch2Internet(SwitchResult switchResult) {
        switchToInternetInternal(switchResult);
    }

    private void switchToInternetInternal(SwitchResult switchResult) {
        // When the current Wi-Fi has no internet according to isCurrentWifiInternet, a background
        // task waits 500 ms, disconnects and clears isAutoConnect. Its onPostExecute then calls
        // connectToEnableWifi on the main thread. The steps below do not wait for this task.
        if (!mWifiAdmin.isCurrentWifiInternet()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    //拒绝自动连接上摄像头的wifi
                    mWifiAdmin.disconnect();
                    isAutoConnect = false;
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    mWifiAdmin.connectToEnableWifi();
                }
            }.execute();
        }

        // Cleared so that the coming network loss does not make onLost call connectToEnableWifi a
        // second time.
        mLastWifiIsCamera = false;

        mWifiAdmin.forgetAllCameraWifi();
        clearCameraStatus();
        isCameraStatusGotten = false;

        // Every pending result gets onSucceeded once a non-camera Wi-Fi is connected (at once when
        // it already is), else onFailed when the 10 s timeout fires; either empties the list.
        // A null result is allowed because the runnables skip nulls. The timeout is posted on
        // mHandler, so removeCallbacksAndMessages(null) in disconnectCameraWifi or handleMessage
        // also cancels it.
        sSwitchListeners.add(switchResult);
        mHandler.postDelayed(sSwitchTimeOutRunnable, 10000);
        if (mWifiAdmin.isCurrentWifiInternet()) {
            mHandler.post(mSwitchSucceededRunnable);
        }
    }

    /**
     * mOperation is set first, because the Wi-Fi-opened handler case reports onWifiEnabled only
     * while an operation is pending.
     */
    public void openWifi() {
        mOperation = OPERATION_OPEN_WIFI;

        if (mWifiAdmin.isWifiEnabled()) {
            mHandler.sendEmptyMessage(MSG_OPERATION_WIFI_OPENED);
        } else {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();

                    LogUtils.i(TAG, "Trying to open mobile wifi...");

                    // Up to 10 attempts 500 ms apart, about 5 s in all. The first check that finds
                    // the adapter on posts the opened message and stops the loop.
                    for (int i = 0; i < 10; ++i) {
                        mWifiAdmin.openWifi();

                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (mWifiAdmin.isWifiEnabled()) {
                            mHandler.sendEmptyMessage(MSG_OPERATION_WIFI_OPENED);
                            break;
                        }
                    }

                    // Checked again after the loop, so the error is posted only when no attempt
                    // succeeded.
                    if (!mWifiAdmin.isWifiEnabled()) {
                        mHandler.sendEmptyMessage(MSG_OPERATION_COMMON_ERR);
                        LogUtils.w(TAG, "Open mobile wifi failed");
                    }
                }
            };
            thread.start();
        }
    }

    public void closeWifi() {
        mWifiAdmin.closeWifi();
    }

    public void connectWifi(String wifiName, String pwd) {

        doConnectWifi(wifiName, pwd);
    }


    //自动连接wifi
    public boolean autoConnectToWifi(String wifiName) {

        WifiConfiguration configuration = mWifiAdmin.getWifiConfigure(wifiName);

        if (configuration != null) {

            mWifiAdmin.autoNetWork(configuration);

            return true;
        }

        return false;
    }

    /**
     * Always builds a WPA configuration. When creation returns null the failure is only logged,
     * and no listener is told.
     */
    private void doConnectWifi(String wifiName, String pwd) {
        WifiConfiguration newConfigure = mWifiAdmin.createNewWifiInfo(wifiName, pwd,
                WifiAdmin.WifiCipherType.WIFICIPHER_WPA);
        if (newConfigure != null) {
            LogUtils.i(TAG, "Create new network");
            mForgetResult |= mWifiAdmin.connectToHotSpot(newConfigure);
        } else {
            LogUtils.e(TAG, "Create new network error");
        }
    }

    public boolean isCameraConnected() {
        WifiInfo wifiInfo = mWifiAdmin.getWifiInfo();

        // WifiInfo.getSSID wraps a UTF-8 SSID in double quotes, so the camera name is quoted
        // before comparing. For example, a camera SSID cam1 matches "\"cam1\"".
        return wifiInfo != null && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED
                && wifiInfo.getSSID().equals("\"" + CameraManager.getInstance().getCamera().getWifiSsid() + "\"");
    }

    public boolean isWifiEnabled() {
        return mWifiAdmin.isWifiEnabled();
    }

    /**
     * Success is not reported here. It arrives later, when onWifiConnected sees the camera SSID
     * while mOperation is OPERATION_CONNECT_CAMERA.
     */
    public void connectCameraWifi() {

        isAutoConnect = true;
        mForgetResult = false;
        if (!mWifiAdmin.isWifiEnabled()) {
            // msg.obj carries ERR_WIFI_OFF, but the handler reports ERR_WIFI_OFF regardless of
            // obj.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_OPERATION_COMMON_ERR, ERR_WIFI_OFF));
        } else {
            LogUtils.i("TTTTTTTTT", "Connecting camera wifi...");

            mOperation = OPERATION_CONNECT_CAMERA;
            mRetries = 5;

            if (!isCameraConnected()) {
                doConnectWifi(CameraManager.getInstance().getCamera().getWifiSsid(),
                        CameraManager.getInstance().getCamera().getWifiPwd());

                // When the camera SSID is missing from WifiAdmin's list, a scan is requested; the
                // connect attempt above has already been made either way.
                if (!isCameraApOn()) {
                    // If camera AP is not on, scan wifi
                    mWifiAdmin.startScan();
                }
            } else {
                // Already on the camera: the operation is closed at once, and onCameraConnected
                // fires 2 s later, because the CONNECTED case does not check mOperation.
                mRetries = 0;
                mOperation = OPERATION_NONE;

                mHandler.sendEmptyMessageDelayed(MSG_OPERATION_CONNECTED, 2000);
            }
        }
    }

    public void disconnectCameraWifi() {
        LogUtils.i(TAG, "Disconnect camera wifi");

        // Pending SwitchResults from earlier requests stay in sSwitchListeners, and the timeout
        // and success runnables that switchToInternetInternal posts next resolve them together
        // with this request.
        mHandler.removeCallbacksAndMessages(null);
        mOperation = OPERATION_CONNECT_INTERNET;
        mRetries = 0;

        switchToInternetInternal(null);
    }

    private void clearCameraStatus() {
        // Do nothing
    }

    /**
     * Accepts the camera SSID with or without surrounding quotes, for example both cam1 and
     * "\"cam1\"".
     */
    private boolean isCameraDevice(String ssid) {
        return ssid != null && (ssid.equals("\"" + CameraManager.getInstance().getCamera().getWifiSsid() + "\"")
                || ssid.equals(CameraManager.getInstance().getCamera().getWifiSsid())
        );
    }

    /**
     * Passes the unquoted camera SSID to WifiAdmin.isInWifiList.
     */
    private boolean isCameraApOn() {
        return mWifiAdmin.isInWifiList(CameraManager.getInstance().getCamera().getWifiSsid());
    }

    /**
     * Synchronized because it is reached from broadcast receivers and from the network callback,
     * which can run on a thread other than the main one. On M and later, one connection can arrive
     * here up to three times; after the first, mOperation is OPERATION_NONE and the switch list is
     * empty, so repeats change nothing.
     */
    private synchronized void onWifiConnected() {
        mLastWifiIsCamera = isCameraConnected();
        // Any connection that has internet releases every pending switch request, whatever the
        // current operation is.
        if (mWifiAdmin.isCurrentWifiInternet()) {
            mHandler.post(mSwitchSucceededRunnable);
        }

        if (mOperation == OPERATION_CONNECT_CAMERA) {
            if (isCameraConnected()) {
                LogUtils.i(TAG, "Camera Wifi Connected");
                mRetries = 0;
                mOperation = OPERATION_NONE;
                mHandler.sendEmptyMessage(MSG_OPERATION_CONNECTED);
            } else {
                LogUtils.i(TAG, "Retry to connect camera, left " + mRetries + " times");
                if (mRetries > 0) {
                    mRetries--;
                }
            }
        }
    }

    /**
     * Built by startScan and passed by reference in MSG_SCAN_WIFI_OK, so listeners holding it see
     * it change when wifiScanReceiver clears and rebuilds it.
     */
    private ArrayList<com.solvatix.xiaomocamera.activity.mode.WifiInfo> mWifiList = new ArrayList<>();

    /**
     * Reads the latest results from getWifiList rather than requesting a scan. Entries are
     * appended; this list is cleared only by wifiScanReceiver before it calls this method. An
     * empty result posts no message.
     */
    public void startScan() {

        List<ScanResult> totalWifiList = mWifiAdmin.getWifiList();
        LogUtils.i("RTRTR", "wifiList :" + totalWifiList.size());

        if (totalWifiList == null || totalWifiList.size() <= 0) {
            return;
        } else {
            ArrayList<MoreWifiHistoricaRecord> moreWifiHistoricaRecords = MoLastestCameraManager.getInstance().getmCameras();
            // For scan results [Home, cam1] and one stored record named Home: Home gets an entry
            // built from the record, with its client ID as BSSID, and cam1 gets one more if
            // WifiAdmin.isCameraDevice accepts it. Several records sharing a name add several
            // entries.
            for (ScanResult wifiData : totalWifiList) {
                if (moreWifiHistoricaRecords != null && moreWifiHistoricaRecords.size() > 0) {
                    for (MoreWifiHistoricaRecord moreWifiHistoricaRecord : moreWifiHistoricaRecords) {
                        // Stored records whose names start with mo_ are skipped in this pass.
                        if (!moreWifiHistoricaRecord.getWifiName().startsWith("mo_")) {
                            String wifiName = moreWifiHistoricaRecord.getWifiName();
                            if (wifiName.equals(wifiData.SSID)) {

                                com.solvatix.xiaomocamera.activity.mode.WifiInfo wifiInfo = new com.solvatix.xiaomocamera.activity.mode.WifiInfo();
                                wifiInfo.setWifiName(moreWifiHistoricaRecord.getWifiName());
                                wifiInfo.setBssid(moreWifiHistoricaRecord.getmClientID());
                                mWifiList.add(wifiInfo);
                            }
                        }
                    }
                }

                if (WifiAdmin.isCameraDevice(wifiData.SSID)) {
                    com.solvatix.xiaomocamera.activity.mode.WifiInfo wifiInfo = new com.solvatix.xiaomocamera.activity.mode.WifiInfo();
                    wifiInfo.setWifiName(wifiData.SSID);
                    wifiInfo.setBssid(wifiData.BSSID);
                    mWifiList.add(wifiInfo);
                }
            }

            mHandler.sendEmptyMessage(MSG_SCAN_WIFI_OK);
        }
    }

    /**
     * Bound to the main looper, so every listener callback runs on the UI thread. Every case
     * except MSG_SCAN_WIFI_OK first removes all pending messages and runnables.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_OPERATION_TIME_OUT:
                    // 等待超时
                    LogUtils.i(TAG, "Operation timeout");
                    removeCallbacksAndMessages(null);

                    // A camera connection that timed out falls back to ordinary Wi-Fi before the
                    // failure is reported.
                    if (mOperation == OPERATION_CONNECT_CAMERA) {
                        mRetries = 0;
                        //没有连接上摄像头wifi，重新打开Internet
                        mWifiAdmin.connectToEnableWifi();
                    }
                    if (mOperation != OPERATION_NONE) {
                        mOperation = OPERATION_NONE;
                        for (int i = mListener.size() - 1; i >= 0; --i)
                            mListener.get(i).onFailure(ERR_TIME_OUT);
                    }
                    break;

                case MSG_OPERATION_WIFI_OPENED:
                    LogUtils.i(TAG, "Operation Wifi Opend");
                    removeCallbacksAndMessages(null);
                    if (mOperation != OPERATION_NONE) {
                        mOperation = OPERATION_NONE;
                        for (int i = mListener.size() - 1; i >= 0; --i)
                            mListener.get(i).onWifiEnabled();
                    }
                    break;

                case MSG_OPERATION_COMMON_ERR:
                    LogUtils.i(TAG, "Operation wifi connect error!");
                    removeCallbacksAndMessages(null);
                    // Reported whatever mOperation was, unlike the timeout and Wi-Fi-opened cases.
                    mOperation = OPERATION_NONE;

                    for (int i = mListener.size() - 1; i >= 0; --i)
                        mListener.get(i).onFailure(ERR_WIFI_OFF);
                    break;

                case MSG_OPERATION_CONNECTED:
                    LogUtils.i(TAG, "Operation wifi connected!");
                    removeCallbacksAndMessages(null);
                    // No mOperation check, so the delayed message from connectCameraWifi is still
                    // reported after the operation was already closed.
                    mOperation = OPERATION_NONE;
                    for (int i = mListener.size() - 1; i >= 0; --i) {
                        mListener.get(i).onCameraConnected();
                    }

                    // 清除首次绑定标记
                    boolean isFirstBind = PreferenceUtil.getInstance().getBoolean("FIRST_BIND",
                            false);
                    // The flag is written only when it is currently true.
                    if (isFirstBind) {
                        PreferenceUtil.getInstance().putBoolean("FIRST_BIND", false);
                    }
                    break;
                case MSG_SCAN_WIFI_OK:
                    // All listeners receive the same list instance.
                    for (int i = mListener.size() - 1; i >= 0; --i) {
                        mListener.get(i).onGetScanMoWifiList(mWifiList);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Replaces any earlier listener; there is only one slot.
     */
    public void setWifiSwitchStatusListener(WifiSwitchStatusListener listener) {
        this.mWifiSwitchStatusListener = listener;
    }

    /** Clears the listener only while it is still the given one, not a screen that set itself since. */
    public void removeWifiSwitchStatusListener(WifiSwitchStatusListener listener) {
        if (mWifiSwitchStatusListener == listener) {
            mWifiSwitchStatusListener = null;
        }
    }


    /**
     * Shared by every switch request. Results are removed when the success or the timeout runnable
     * fires.
     */
    private static List<SwitchResult> sSwitchListeners = new ArrayList<>();
    /**
     * The same Runnable is posted again for each request, and each posting fires separately. For
     * example, request A at 0 s and B at 4 s without internet: at 10 s both get onFailed and the
     * list is emptied, and at 14 s the second posting finds it empty.
     */
    static Runnable sSwitchTimeOutRunnable = new Runnable() {
        @Override
        public void run() {

            // Both runnables lock the list because onWifiConnected may run off the main thread
            // while the runnables run on it.
            synchronized (sSwitchListeners) {

                if (sSwitchListeners.size() > 0) {
                    for (SwitchResult l : sSwitchListeners) {
                        if (l != null) {
                            l.onFailed();
                        }
                    }

                    sSwitchListeners.clear();
                }
            }
        }
    };

    /** Ends every pending switch request with success and cancels its timeout. */
    private Runnable mSwitchSucceededRunnable = new Runnable() {
        @Override
        public void run() {
            // removeCallbacks drops every queued copy of the timeout, not only the latest one.
            mHandler.removeCallbacks(sSwitchTimeOutRunnable);
            synchronized (sSwitchListeners) {
                for (SwitchResult l : sSwitchListeners) {
                    if (l != null) {
                        l.onSucceeded();
                    }
                }
                sSwitchListeners.clear();
            }
        }
    };

    public interface SwitchResult {
        void onSucceeded();

        void onFailed();
    }

    /**
     * wifi 扫描的广播
     */
    private BroadcastReceiver wifiScanReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(),
                    WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                mWifiAdmin.startScan();
                if (isRunScan) {// 是否需要进行扫描
                    mWifiList.clear();
                    startScan();
                }
            }
        }
    };


    /**
     * Handles the four actions registered in initialize.
     */
    private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i("LOGTEST", "intent " + intent.toString());
            if (TextUtils.equals(intent.getAction(),
                    ConnectivityManager.CONNECTIVITY_ACTION)) {

                NetworkInfo networkInfo = intent
                        .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

                // Connectivity changes are only logged here; connection handling happens in the
                // other branches.
                if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                    LogUtils.i(TAG, "Connected ssid: " + mWifiAdmin.getSSID());
                } else if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {
                }
            } else if (TextUtils.equals(intent.getAction(),
                    WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {

                // Reads the current connection from WifiManager instead of the state carried in
                // the intent.
                WifiManager wm = (WifiManager) mContext
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wm.getConnectionInfo();
                SupplicantState suc = info.getSupplicantState();
                String wpaState;

                if (suc == SupplicantState.ASSOCIATED) {
                    wpaState = "关联AP完成";
                } else if (suc.toString().equals("AUTHENTICATING")) {
                    wpaState = "正在验证";
                } else if (suc == SupplicantState.ASSOCIATING) {
                    wpaState = "正在关联AP...";
                } else if (suc == SupplicantState.COMPLETED) {
                    wpaState = "认证完成: ";
                    // Exactly one of these two version checks is true, so onWifiConnected runs
                    // once on every API level.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        onWifiConnected();
                    }

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        onWifiConnected();
                    }

                } else if (suc == SupplicantState.DISCONNECTED) {
                    wpaState = "已断开";
                    int error = intent.getIntExtra(
                            WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
                    if (error == WifiManager.ERROR_AUTHENTICATING) {
                    }
                } else if (suc == SupplicantState.DORMANT) {
                    wpaState = "暂停活动";
                } else if (suc == SupplicantState.FOUR_WAY_HANDSHAKE) {
                    wpaState = "四路握手中...";
                } else if (suc == SupplicantState.GROUP_HANDSHAKE) {
                    wpaState = "GROUP_HANDSHAKE";
                } else if (suc == SupplicantState.INACTIVE) {
                    wpaState = "休眠中...";
                } else if (suc == SupplicantState.INVALID) {
                    wpaState = "无效";
                } else if (suc == SupplicantState.SCANNING) {
                    wpaState = "扫描中...";
                } else if (suc == SupplicantState.UNINITIALIZED) {
                    wpaState = "未初始化";
                } else {
                    wpaState = String.valueOf(suc);
                }

                LogUtils.d(TAG, wpaState);
            } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

                // The listener is told on every network state change, whatever the state, with the
                // SSID current at that moment.
                if (mWifiSwitchStatusListener != null) {
                    WifiInfo wifiInfo = mWifiAdmin.getWifiInfo();
                    String ssid = wifiInfo.getSSID();
                    mWifiSwitchStatusListener.wifiConnectSucceed(ssid);
                }

                // Only a CONNECTED state leads to onWifiConnected.
                if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    onWifiConnected();
                }
            } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // A missing extra defaults to 0, which matches neither case below, so only
                // DISABLED and ENABLED reach the listener.
                int mWifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (mWifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        LogUtils.i("WIFIOOO", "已关闭");
                        if (mWifiSwitchStatusListener != null)
                            mWifiSwitchStatusListener.wifiSwtichStatus(WIFI_SWITCH_DISENABLED);
                        break;

                    case WifiManager.WIFI_STATE_ENABLED:
                        LogUtils.i("WIFIOOO", "已打开");
                        if (mWifiSwitchStatusListener != null)
                            mWifiSwitchStatusListener.wifiSwtichStatus(WIFI_SWITCH_ENABLED);
                        break;
                }
            }
        }

    };

    @TargetApi(Build.VERSION_CODES.M)
    private void listenOnWifiChange() {
        // Below M nothing is registered, and connections are seen only through wifiStateReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final ConnectivityManager connection_manager =
                    (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkRequest.Builder request = new NetworkRequest.Builder();
            request.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);

            connection_manager.registerNetworkCallback(
                    request.build(),
                    new ConnectivityManager.NetworkCallback()

                    {
                        @Override
                        // 网络连接成功时调用
                        public void onAvailable(Network network) {
                            if (isCameraConnected()) {
                                LogUtils.i(TAG, "******************bind network******************");
                                // bindProcessToNetwork routes all of this process's sockets over
                                // the camera network, so app traffic reaches the camera even when
                                // the system prefers another network.
                                connection_manager.bindProcessToNetwork(network);

                                onWifiConnected();
                            } else {
                                LogUtils.i(TAG, "Non-camera wifi connected");
                                onWifiConnected();
                            }
                        }

                        @Override
                        // 网络断开时调用
                        public void onLost(Network network) {
                            LogUtils.i(TAG, "******************unbind network******************");
                            // Runs for whichever Wi-Fi network is lost and clears any process
                            // binding.
                            connection_manager.bindProcessToNetwork(null);

                            // Only a loss that follows a camera connection triggers the return to
                            // ordinary Wi-Fi, and the flag is cleared so this happens once.
                            if (mLastWifiIsCamera) {
                                mWifiAdmin.connectToEnableWifi();
                                mLastWifiIsCamera = false;
                            }
                        }
                    }

            );
        }
    }


    /**
     * Set to true by connectCameraWifi and to false by the background task in
     * switchToInternetInternal, as well as by this setter.
     */
    public boolean isAutoConnect() {
        return isAutoConnect;
    }

    public void setAutoConnect(boolean autoConnect) {
        isAutoConnect = autoConnect;
    }

    public boolean isSwitchedNetwork() {
        return isSwitchedNetwork;
    }

    public void setSwitchedNetwork(boolean switchedNetwork) {
        isSwitchedNetwork = switchedNetwork;
    }
}
