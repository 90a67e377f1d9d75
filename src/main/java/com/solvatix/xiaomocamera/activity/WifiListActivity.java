/*
 * Lists camera Wi-Fi hotspots found by MoWifiManager scans, joins the one the user taps with a
 * saved or typed password, then opens the camera socket and moves on to the RTSP preview. onResume
 * registers listeners, builds an empty list and starts a scan. Results arrive in
 * onGetScanMoWifiList, taps go through onItemClick to startConnectMoAp, and the outcome comes back
 * through onCameraConnected, onFailure or the TimerHandler timeOut. mIsConnecting is the shared
 * gate: while it is true, taps are ignored and scan results do not replace the list. Socket
 * results are posted to mHandler, and the third timeout in a row for one hotspot offers the system
 * Wi-Fi picker instead of the hint fragment.
 */
package com.solvatix.xiaomocamera.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brasario.rtsp.RemotePreviewActivity;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.activity.adapter.WifiListViewAdapter;
import com.solvatix.xiaomocamera.activity.custom.CustomEdittextDialog;
import com.solvatix.xiaomocamera.activity.custom.CustomWifiNameWhereDialog;
import com.solvatix.xiaomocamera.activity.fragment.WifiConnectionHintFragment;
import com.solvatix.xiaomocamera.activity.mode.WifiInfo;
import com.solvatix.xiaomocamera.activity.utils.TimerHandler;
import com.solvatix.xiaomocamera.application.activity.MoreWebViewActivity;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.permissions.PermissionsUtil;
import com.solvatix.xiaomocamera.util.GPSDialog;
import com.solvatix.xiaomocamera.util.LogUtils;
import com.solvatix.xiaomocamera.util.PreferenceUtil;
import com.solvatix.xiaomocamera.util.SettingDialog;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.wifi.CameraManager;
import com.solvatix.xiaomocamera.wifi.MoWifiManager;
import com.solvatix.xiaomocamera.zzcode.utils.apputils.BaseActivity;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class WifiListActivity extends BaseActivity implements MoWifiManager.OnWifiEventListener,
        AdapterView.OnItemClickListener, TimerHandler.ConnectTimeOutListener, View.OnClickListener,
        WifiConnectionHintFragment.WifiConnectionHintFragmentInterface, MoWifiManager.WifiSwitchStatusListener,
        SettingDialog.DialogClicklistsener, GPSDialog.DialogClicklistsener {

    private static final String TAG = "ZHOUXUECHENG_NewWifiListActivity";

    /**
     * Set in startConnectMoAp and cleared by timeOut, onFailure, onWifiEnabled, the socket
     * callback in onCameraConnected and onPause.
     */
    private boolean mIsConnecting = false;

    /**
     * Preference key for the SSID the phone was on before joining a camera hotspot;
     * saveCurrentWifiInfo writes it only for non-camera SSIDs.
     */
    public static final String OLD_WIFI_NAME_KEY = "oldwifiname";

    private LinearLayout mLlSearch;

    private ListView mWifiListView;

    private WifiListViewAdapter mWifiListViewAdapter;

    /**
     * Backing list of the adapter. Scan results replace it by reference, dataSwitch reorders it,
     * and onStop or status 106 empties it.
     */
    private List<WifiInfo> mWifiData;

    private CustomEdittextDialog mCustomEdittextDialog;

    /**
     * Recreated on every onResume because onStop closes the previous instance's scan and connect
     * timers. It reports back through timeOut and scanTimeOut.
     */
    private TimerHandler mTimerHandlrer;

    /**
     * The entry that dataSwitch moved to the top. Its state is flipped to connected or unconnected
     * as the attempt resolves.
     */
    private WifiInfo mClickItemWifiInfo;

    private final int CONNECT_SUCCESS_STATUS = 100;

    private final int CONNECT_ERROR_STATUS = 101;

    /**
     * Taken from the "source" intent extra. When it is "1", a successful connection only finishes
     * this screen. Any other value, including null when the extra is absent, also opens
     * RemotePreviewActivity.
     */
    private String source = "0";

    /**
     * Created on the main thread, so socket callbacks reach the UI through these two messages.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
            switch (what) {
                case CONNECT_SUCCESS_STATUS:
                    if (TextUtils.equals(source,"1")){
                        finish();
                        return;
                    }
                    finish();
                    Intent intent = new Intent(WifiListActivity.this, RemotePreviewActivity.class);
                    startActivity(intent);
                    break;

                case CONNECT_ERROR_STATUS:
                    // On a socket error, every entry is reset to unconnected so no row stays
                    // marked connecting, and the user is asked to tap again.
                    for (WifiInfo wifiInfo : mWifiData) {
                        wifiInfo.setWifiState(WifiInfo.WifiState.WIFI_STATE_UNCONNECTED);
                    }
                    mWifiListViewAdapter.setWifiList(mWifiData);
                    mWifiListViewAdapter.notifyDataSetChanged();
                    Toast.makeText(WifiListActivity.this,getResources().getString(R.string.clickAgain),Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    private LinearLayout mWifiListActivityHelp;
    private CustomWifiNameWhereDialog mCustomWifiNameWhereDialog;
    private LinearLayout mCloseWifiListActivity;
    private TextView mManualconnection;
    private SettingDialog settingDialog;

    /**
     * Counts timeouts for the hotspot last tapped. Tapping a different SSID resets it, and so do
     * the setting dialog buttons, back while that dialog shows, and onDestroy.
     */
    private int connectMaxCount = 0;
    /**
     * The most recently tapped entry, kept across taps so onItemClick can tell whether the same
     * SSID was tapped again.
     */
    private WifiInfo clickCurrentItemWifiInfo;

    /**
     * Stores the password under the SSID as key, so the next tap on that SSID skips the password
     * dialog.
     */
    private void saveWifiinfo(String apName, String pwd) {
        PreferenceUtil.getInstance().putString(apName,pwd);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wifilist_layout;
    }

    @Override
    public void initView() {
        mLlSearch = (LinearLayout) findViewById(R.id.ll_search);
        mWifiListView = (ListView) findViewById(R.id.wifiListView);
        mCameraNameIsWhat = (TextView) findViewById(R.id.tv_wifi_list_what);
        mManualconnection = (TextView) findViewById(R.id.btn_hand_connect);
        mCloseWifiListActivity = (LinearLayout) findViewById(R.id.wifi_connection_back);
        mWifiListActivityHelp = (LinearLayout) findViewById(R.id.wifi_connection_help);
        if (PermissionsUtil.locationPermisson(this)){
        }
    }


    @Override
    public void initData() {
        source = getIntent().getStringExtra("source");
        mCameraNameIsWhat.setOnClickListener(this);
        mManualconnection.setOnClickListener(this);
        mCloseWifiListActivity.setOnClickListener(this);
        mWifiListActivityHelp.setOnClickListener(this);
        // One fragment instance is reused for every timeout hint.
        mWifiConnectionHintFragment = new WifiConnectionHintFragment();
        mFragmentManager = getSupportFragmentManager();
        // Registered once here and removed only in onDestroy. The scan-event listener, by
        // contrast, is added in onResume and removed in onStop.
        MoWifiManager.getInstance().setWifiSwitchStatusListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MoWifiManager.getInstance().addListener(this);

        mTimerHandlrer = new TimerHandler(1,2);

        mTimerHandlrer.setConnectTimeOutListener(this);

        // Resets the adapter to a fresh empty list on each resume, so the list stays empty until
        // the next scan result.
        initListView();

        startScanWifiList();

        // onStop drops gpsDialog, so it is rebuilt here when the screen returns.
        if (gpsDialog==null){
            gpsDialog = new GPSDialog(this, this);
        }
        MoWifiManager.getInstance().registerScanReceiver();
        settingDialog = new SettingDialog(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag here lets scan results refill the list after the screen comes back.
        MoWifiManager.getInstance().unRegisterScanReceiver();
        mIsConnecting = false;
    }

    private void initListView() {
        mWifiListView.setOnItemClickListener(this);

        mWifiListViewAdapter = new WifiListViewAdapter(this);
        mWifiData = new ArrayList<>();
        mWifiListViewAdapter.setWifiList(mWifiData);
        mWifiListView.setAdapter(mWifiListViewAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(TAG,"onActivityResult requestCode System Setting "+requestCode);
        // Request 1001 is the system Wi-Fi picker, opened by the manual button or by sure(). The
        // socket is opened only if the phone is now on an SSID that begins with a quote followed
        // by mo_. A failed socket result is ignored here.
        if (requestCode==1001){
            String ssid = MoWifiManager.getInstance().getWifiAdmin().getSSID();
            if (ssid.startsWith("\"mo_")){
                MoSocketManager.getInstance().connect(new MoSocketManager.IMoSocketCallback() {
                    @Override
                    public void callback(int result) {
                        if (result == 1){
                            mHandler.sendEmptyMessage(CONNECT_SUCCESS_STATUS);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onWifiEnabled() {
        // Stops the connect timer, clears the connecting flag and restarts scanning, so the list
        // can refresh and accept taps again.
        mTimerHandlrer.closeMessages();
        LogUtils.i(TAG, "连接失败");
        setScanWifiListThread(true);
        mIsConnecting = false;
        startScanWifiList();
    }

    @Override
    public void onCameraConnected() {
        // Waits 2000 ms after the camera event before checking whether the socket is up.
        Handler handler = new Handler() {

        };
        /**
         * 延迟2秒后再检查socket连接状态
         */
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String ssid = MoWifiManager.getInstance().getWifiAdmin().getSSID();

                boolean isConnected = MoSocketManager.getInstance().isConnected();
                // If the socket is not connected yet, nothing happens here and the connect timer
                // keeps running toward timeOut.
                if (isConnected){
                    SharedPreferencesUtil.setGuideState(true);
                    mTimerHandlrer.closeMessages();
                    setScanWifiListThread(false);
                    LogUtils.i(TAG, "连接成功");
                    if (mClickItemWifiInfo != null) {
                        // Saves the SSID and password that startConnectMoAp placed on the shared
                        // camera object. A typed password is therefore stored only after a
                        // successful join.
                        saveWifiinfo(CameraManager.getInstance().getCamera().getWifiSsid(),CameraManager.getInstance().getCamera().getWifiPwd());
                        mClickItemWifiInfo.setWifiState(WifiInfo.WifiState.WIFI_STATE_CONNECTED);
                        mWifiListViewAdapter.setWifiList(mWifiData);
                        mWifiListViewAdapter.notifyDataSetChanged();
                        // Connects the socket again; only result 1 counts as success, and either
                        // outcome clears mIsConnecting first.
                        MoSocketManager.getInstance().connect(new MoSocketManager.IMoSocketCallback() {
                            @Override
                            public void callback(int result) {
                                mIsConnecting = false;
                                LogUtils.i(TAG,"callback "+result);
                                if (result==1){
                                    mHandler.sendEmptyMessage(CONNECT_SUCCESS_STATUS);
                                }
                                else {
                                    mHandler.sendEmptyMessage(CONNECT_ERROR_STATUS);
                                }

                            }
                        });
                    }
                }


            }
        }, 2000);
    }


    @Override
    public void onFailure(int errCode) {
        // Resumes scanning and clears the flag. The connect timer and the entry's connecting state
        // are left as they are.
        setScanWifiListThread(true);
        mIsConnecting = false;
    }

    @Override
    public void onGetScanMoWifiList(ArrayList<WifiInfo> wifiList) {
        boolean wifiEnabled = MoWifiManager.getInstance().getWifiAdmin().isWifiEnabled();

        // Logs the size of the old list, before any replacement below.
        LogUtils.i(TAG, "当前搜索到的wifi列表 :" + mWifiData.size());
        // An empty result keeps the current list but still stops the scan timer. While connecting
        // or with Wi-Fi off, the existing list is only redrawn.
        if (wifiEnabled && !mIsConnecting) {
            if (wifiList != null && wifiList.size() > 0) {
                mWifiData = wifiList;
                mWifiListViewAdapter.setWifiList(mWifiData);
                mWifiListViewAdapter.notifyDataSetChanged();
            }
            mTimerHandlrer.closeScan();
        }
        else if (mWifiData != null) {
            mWifiListViewAdapter.setWifiList(mWifiData);
            mWifiListViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Scanning is paused on every tap, even when a connection is already in progress and
            // the tap is ignored.
            setScanWifiListThread(false);
            if (!mIsConnecting) {
                WifiInfo lastClickedWifiInfo = clickCurrentItemWifiInfo;
                clickCurrentItemWifiInfo = mWifiData.get(position);
                // For example, tapping mo_A and timing out twice leaves the count at 2. Tapping
                // mo_B resets it to 0, while tapping mo_A again keeps it at 2, so the next timeout
                // shows the setting dialog.
                if (clickCurrentItemWifiInfo!=null && lastClickedWifiInfo!=null){
                    if (!clickCurrentItemWifiInfo.getWifiName().equals(lastClickedWifiInfo.getWifiName())){
                        connectMaxCount = 0;
                    }
                }
                String pwd = PreferenceUtil.getInstance().getString(clickCurrentItemWifiInfo.getWifiName());
                // A non-empty saved password connects at once; an absent or empty one opens the
                // password dialog.
                if (!TextUtils.isEmpty(pwd)) {
                    /** 先连接mo相机热点上 在等他生成socket */
                    saveCurrentWifiInfo();
                    startConnectMoAp(clickCurrentItemWifiInfo.getWifiName(), pwd);
                    dataSwitch(position);
                } else {
                    showInputWifiInfoDialog(clickCurrentItemWifiInfo.getWifiName(), position);
                }
            }
        } catch (Exception e) {
        }
    }

    private void saveCurrentWifiInfo() {
        String ssid = MoWifiManager.getInstance().getWifiAdmin().getSSID();
        // Empty and camera SSIDs are skipped so the key always holds a non-camera network.
        if (!TextUtils.isEmpty(ssid)&&!ssid.startsWith("\"mo_")){
            PreferenceUtil.getInstance().putString(OLD_WIFI_NAME_KEY,ssid);
        }
    }

    /**
     * Moves the tapped entry to index 0, marks it connecting and scrolls to the top. For example,
     * position 3 in [A,B,C,D,E] yields [D,A,B,C,E]. The position must index mWifiData in its
     * current order.
     */
    private void dataSwitch(int position) {
        mClickItemWifiInfo = mWifiData.remove(position);
        mClickItemWifiInfo.setWifiState(WifiInfo.WifiState.WIFI_STATE_CONNECTING);
        mWifiData.add(0, mClickItemWifiInfo);
        mWifiListViewAdapter.setWifiList(mWifiData);
        mWifiListViewAdapter.notifyDataSetChanged();
        mWifiListView.setSelection(0);
    }

    private void showInputWifiInfoDialog(final String apName, final int position) {
        /** 没有保存过密码 则弹出输入密码的dialog */
        mCustomEdittextDialog = new CustomEdittextDialog(WifiListActivity.this,
                getResources().getString(R.string.inputwifipassword), new CustomEdittextDialog.LeaveMyDialogListener() {
            @Override
            public void onClick(View view, String mInputPwd) {
                switch (view.getId()) {
                    case R.id.tv_dialog_cancle: /** 取消 */
                        mCustomEdittextDialog.dismiss();
                        // Cancelling resumes the scanning that onItemClick paused.
                        setScanWifiListThread(true);
                        break;
                    case R.id.tv_dialog_ok: /** 输入了wifi密码 确认 */
                        // Same order as the saved-password path, plus stopping the socket
                        // manager's thread before the list is reordered.
                        saveCurrentWifiInfo();
                        startConnectMoAp(apName, mInputPwd);
                        MoSocketManager.getInstance().stopThread();
                        dataSwitch(position);
                        mCustomEdittextDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        // Not cancelable, so the user must pick a button, and each button either resumes scanning
        // or starts a connection.
        mCustomEdittextDialog.setCancelable(false);
        mCustomEdittextDialog.show();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Tears down what onResume sets up: clears the list, stops both timers, drops the GPS
        // dialog and removes the Wi-Fi event listener.
        if (mWifiData != null&&mWifiData.size()>0) {
            mWifiData.clear();
        }
        mTimerHandlrer.closeScan();
        mTimerHandlrer.closeMessages();

        if (gpsDialog!=null){
            gpsDialog = null;
        }
        MoWifiManager.getInstance().removeListener(this);
    }

    private void startConnectMoAp(String apName, String pwd) {
/** 连接热点 */
        CameraManager.getInstance().getCamera().setWifiPwd(pwd);
        // connectCameraWifi takes no arguments, so the credentials are put on the shared camera
        // object first. onCameraConnected reads the same values back later.
        CameraManager.getInstance().getCamera().setWifiSsid(apName);
        MoWifiManager.getInstance().connectCameraWifi();
        mIsConnecting = true;
        // Starts the connect timer whose expiry calls timeOut.
        mTimerHandlrer.sendMessages();
    }

    /**
     * 连接超时回调
     */
    @Override
    public void timeOut() {
        mIsConnecting = false;
        setScanWifiListThread(true);
        // Resumes scanning before showing the hint, so the list can refresh while the hint is
        // visible.
        replaceTimeoutFragment();
    }

    @Override
    public void scanTimeOut() {
        // Prompts only when no hotspot has been listed. Location off gives flag 2, which leads to
        // location settings; location on but permission missing gives flag 1, which leads to app
        // details. Both flags are handled in gprsSure.
        if (mWifiData == null||mWifiData.size()<=0){
            boolean gprsOpen = PermissionsUtil.isOpenGPRS(this);
            if (gpsDialog!=null) {

                if (!gprsOpen) {
                    gpsDialog.showDialog(getResources().getString(R.string.nowifilist), getResources().getString(R.string.position_localcontent),2);
                } else {
                        boolean purview = PermissionsUtil.locationPermisson_(this);
                        if (!purview) {
                            gpsDialog.showDialog(getResources().getString(R.string.nowifilist), getResources().getString(R.string.positionCloseHint),1);
                        }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MoWifiManager.getInstance().removeWifiSwitchStatusListener(this);
        connectMaxCount = 0;
    }

    /**
     * 如果连接超时
     * 显示超时Fragment
     */
    private void replaceTimeoutFragment() {
        connectMaxCount++;
        // First and second timeouts reset the entry and add the hint fragment. The third shows the
        // setting dialog instead and leaves the entry's state unchanged.
        if (connectMaxCount==3){
            showSettingDialog();
        }
        else {
            if (mClickItemWifiInfo!=null){
                mClickItemWifiInfo.setWifiState(WifiInfo.WifiState.WIFI_STATE_UNCONNECTED);
                mWifiListViewAdapter.setWifiList(mWifiData);
                mWifiListViewAdapter.notifyDataSetChanged();
            }

            mTransaction = mFragmentManager.beginTransaction();
            // The fragment is added, not replaced, into rl_fragment and removed again through
            // fragment_callback. commitAllowingStateLoss lets this run even after the activity
            // state is saved, where commit() would throw.
            mTransaction.add(R.id.rl_fragment, mWifiConnectionHintFragment);
            mTransaction.commitAllowingStateLoss();
        }
    }

    private void showSettingDialog() {
        // Puts the last tapped SSID into the dialog text, so clickCurrentItemWifiInfo must be set,
        // which any counted timeout guarantees.
        String format = String.format(getResources().getString(R.string.setting_dialogcontent), clickCurrentItemWifiInfo.getWifiName());
        settingDialog.showDialog(this,format);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first; if the setting dialog still reports itself shown, the
        // timeout count restarts.
        boolean show = settingDialog.isShow();
        if (show){
            connectMaxCount = 0;
        }
    }

    @Override
    public void cancel() {
        connectMaxCount = 0;
    }

    @Override
    public void sure() {
        // Resets the count and opens the system Wi-Fi picker. Its result returns to
        // onActivityResult as request 1001.
        connectMaxCount = 0;
        Intent intent = new Intent();
        intent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
        startActivityForResult(intent, 1001);
    }

    private void removeTimeoutFragment() {
        mTransaction = mFragmentManager.beginTransaction();
        mTransaction.remove(mWifiConnectionHintFragment);
        mTransaction.commitAllowingStateLoss();
    }

    /**
     * 开始扫描wifi列表
     */
    private void startScanWifiList() {
        /** 开启扫描 */
        MoWifiManager.getInstance().startScan();
        boolean wifiEnabled = MoWifiManager.getInstance().getWifiAdmin().isWifiEnabled();
        mTimerHandlrer.startScan();
        setScanWifiListThread(true);
        if (wifiEnabled) {
            if (gpsDialog != null && gpsDialog.isShow()) {
                gpsDialog.disDialog();
            }
        } else {
            showToWifiSettingDialog();
        }
    }

    /**
     * 没有打开wifi
     */
    private void showToWifiSettingDialog() {
        MoWifiManager.getInstance().openWifi();
    }

    private void setScanWifiListThread(boolean successBroadcastStatus) {
        // Triggers a scan on the Wi-Fi admin and passes the flag through as the scan thread's
        // running status. true resumes scanning; false pauses it.
        MoWifiManager.getInstance().getWifiAdmin().startScan();
        MoWifiManager.getInstance().setSacThreadRunningStatus(successBroadcastStatus);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /** 自行连接 */
            case R.id.btn_hand_connect:
                // Records a TCAgent analytics event before opening the same system picker as
                // sure(), with the same request 1001.
                TCAgent.onEvent(this,getResources().getString(R.string.manualconnection));
                Intent intent = new Intent();
                intent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
                startActivityForResult(intent, 1001);
                break;
            case R.id.tv_wifi_list_what:
                showWifiNameIsWhatDialog();
                break;
            /**关闭Activity **/
            case R.id.wifi_connection_back:
                finish();
                break;

            /**帮助文档 **/
            case R.id.wifi_connection_help:
                // MoreWebViewActivity reads the titles and the help URL from these extras.
                Intent intentHelp = new Intent(WifiListActivity.this, MoreWebViewActivity.class);
                intentHelp.putExtra("SuperTitle",getString(R.string.lsq_back));
                intentHelp.putExtra("ThisTitle",getString(R.string.lsq_back));
                intentHelp.putExtra("StringURL",getString(R.string.activity_more_help_url));
                startActivity(intentHelp);
                break;
            default:
                break;
        }
    }

    private TextView mCameraNameIsWhat;

    private void showWifiNameIsWhatDialog() {
        mCustomWifiNameWhereDialog = new CustomWifiNameWhereDialog(WifiListActivity.this, new CustomWifiNameWhereDialog.LeaveMyDialogListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_wifi_dialog_iknow:
                        mCustomWifiNameWhereDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        mCustomWifiNameWhereDialog.setCanceledOnTouchOutside(false);
        mCustomWifiNameWhereDialog.show();
    }

    private FragmentManager mFragmentManager;
    private FragmentTransaction mTransaction;
    private WifiConnectionHintFragment mWifiConnectionHintFragment;


    /**
     * 回调
     */
    @Override
    public void fragment_callback(String data) {
        removeTimeoutFragment();
    }

    @Override
    public void wifiSwtichStatus(int wifiStatus) {
        // Status 105 resumes scanning and closes the GPS prompt. Status 106 pauses scanning and
        // empties the shown list.
        if (wifiStatus == 105) {
            setScanWifiListThread(true);
            if (gpsDialog != null && gpsDialog.isShow()) {
                gpsDialog.disDialog();
            }
        } else if (wifiStatus == 106) {
            setScanWifiListThread(false);
            mWifiData.clear();
            mWifiListViewAdapter.setWifiList(mWifiData);
            mWifiListViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void wifiConnectSucceed(String ssid) {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                // Only request 101 is handled here; a denied or empty result shows the
                // location-permission toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, getResources().getString(R.string.is_location_permissions), Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (PermissionsUtil.isOpenGPRS(WifiListActivity.this)) {
                            }
                        }
                    }, 1500);
                }
                break;
        }
    }

    private GPSDialog gpsDialog;

    @Override
    public void gprsCancel() {
        // Restarts the scan timer, so scanTimeOut can prompt again if the list is still empty.
        mTimerHandlrer.startScan();
    }

    @Override
    public void gprsSure(int intentFlag) {
        // Flag 1 opens this app's details settings; any other flag opens location source settings
        // in a new task.
        if (intentFlag==1) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getApplication().getPackageName(), null));
            startActivity(intent);
        }
        else {
            Intent intentsetting = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            intentsetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentsetting);
        }
    }
}
