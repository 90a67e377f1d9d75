/*
 * Base fragment that runs a camera socket connection and update check on creation and on each
 * resume, and lets subclasses react through empty hook methods. onCreate requests storage
 * permission or, if it is already held, registers the update-dialog receiver, sets up
 * MoUpdateManager with this fragment as callback and schedules a local update. onResume queues
 * handler message 0 (socket connect) and then message 1 (update check and branch), and
 * re-registers a Wi-Fi receiver. sendUpdateBrocast broadcasts SHOW_DOWNLOAD_DIALOG, and the
 * receiver shows the update dialog one second later. All delayed work goes through one Handler
 * that onDestroy clears.
 */
package com.solvatix.xiaomocamera.activity.fragment;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.solvatix.xiaomocamera.AppContext;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.activity.broadcasterreceiver.WifiBroadcastReceiver;
import com.solvatix.xiaomocamera.application.activity.MoUpdateVersionActivity;
import com.solvatix.xiaomocamera.installationpackage.UpdateInfoHintDialog;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.model.managers.MoUpdateManager;
import com.solvatix.xiaomocamera.permissions.PermissionsUtil;
import com.solvatix.xiaomocamera.util.LoadingDialog;
import com.solvatix.xiaomocamera.util.MoNetUtils;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.view.Util;
import com.solvatix.xiaomocamera.zzcode.utils.ToastUtil;

public class BaseFragment extends Fragment implements MoUpdateManager.MoUpdateManagerCallback, WifiBroadcastReceiver.WifiStatusChangeInterface {
    /**
     * True between onPause and onResume; prepareUpdate checks it so the update screen is not
     * started while the fragment is paused.
     */
    private boolean mIsPause = false;
    protected LoadingDialog loadingDialog;
    protected static final String SHOW_DOWNLOAD_DIALOG = "show_download_dialog";

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * handleMessage and every posted Runnable run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int whatMsg = msg.what;
            switch (whatMsg) {
                case 0:
                    // connectImpl runs on a new thread, off the handler's thread; the system-info
                    // request is posted back to the handler 1000 ms after connectImpl returns.
                    new Thread() {
                        @Override
                        public void run() {
                            //连接socket
                            MoSocketManager.getInstance().connectImpl();

                            //socket连接上后,获取智能硬件信息;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MoSocketManager.getInstance().requestSystemInfo();
                                }
                            },1000);
                        }
                    }.start();
                    break;
                case 1:

                    // When the camera update state is false, a local update is tried 2000 ms
                    // later; if it fails, sendUpdateBrocast(false) may still show the dialog,
                    // subject to its same-day check.
                    if (!SharedPreferencesUtil.getCameraUpdateState()) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!MoUpdateManager.getInstance().localUpdate(getContext())){
                                    sendUpdateBrocast(false);
                                }
                            }
                        }, 2000);
                    }
                    String moreNewOracleZipIsDownload = SharedPreferencesUtil.getMoreNewCameraPackegeIsDownload();
                    // Branches are tried in order: downloaded-package flag "yes" on the same
                    // camera gives findNewPackage, otherwise being on the camera network gives
                    // connectCamera, otherwise other; for example, "yes" on a different camera
                    // falls through to the network check.
                    if (moreNewOracleZipIsDownload != null && moreNewOracleZipIsDownload.equals("yes") && Util.connectSameCamera()) {
                        findNewPackage();
                    } else if (MoNetUtils.isConnectMo(getContext())) {
                        connectCamera();
                    } else {
                        other();
                    }
                    break;
            }

        }
    };

    /**
     * The three hooks do nothing by default; subclasses override the branch outcomes they care
     * about.
     */
    protected void other() {
    }

    protected void connectCamera() {
    }

    protected void findNewPackage() {
    }

    /**
     * Message 0 goes on the queue immediately and message 1 after 500 ms, so the connect thread
     * starts first, though it may not have finished connecting when the update branch runs.
     */
    protected void sendHandlerMessage() {
        handler.sendEmptyMessage(0);

        Message msg = new Message();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 500);
    }


    private UpdateInfoHintDialog mUpdateInfoHintDialog;
    // set only after mUpdateDialogReceiver has been registered
    private boolean mUpdateDialogReceiverRegistered = false;
    /**
     * Listens for SHOW_DOWNLOAD_DIALOG, which sendUpdateBrocast sends; it is registered only in
     * onCreate's permission-granted path.
     */
    private BroadcastReceiver mUpdateDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dropping the reference forces a fresh dialog below. An older dialog that is still
            // showing is dismissed first.
            if (mUpdateInfoHintDialog != null) {
                mUpdateInfoHintDialog.dismiss();
                mUpdateInfoHintDialog = null;
            }
            //可以进行升级了
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 1000 ms a dialog is built if none exists; its dismiss callback clears
                    // the field so the next broadcast builds another.
                    if (mUpdateInfoHintDialog == null) {
                        mUpdateInfoHintDialog = new UpdateInfoHintDialog(getContext());
                        mUpdateInfoHintDialog.setIsLaterCallback(new UpdateInfoHintDialog.IsLaterCallback() {
                            @Override
                            public void setIsLater(boolean isLater) {
                            }

                            @Override
                            public void dismiss() {
                                if (mUpdateInfoHintDialog != null) {
                                    mUpdateInfoHintDialog = null;
                                }
                            }
                        });
                    }
                    // Shows only a dialog that is not already showing, then hides the loading
                    // dialog, records the show time and cancels notification 1; if any step
                    // throws, the rest are skipped and the exception goes no further.
                    if (mUpdateInfoHintDialog != null && !mUpdateInfoHintDialog.isShowing()) {
                        try{
                            mUpdateInfoHintDialog.show();
                            loadingDialog.disDialog();
                            SharedPreferencesUtil.saveLastedUpdateDialogTime(System.currentTimeMillis());
                            NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            manager.cancel(1);
                        }catch (Exception e){

                        }

                    }
                }
            }, 1000);
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing all callbacks and messages keeps pending update checks, system-info requests
        // and the dialog Runnable from running after destruction.
        handler.removeCallbacksAndMessages(null);
        // The flag is checked because the receiver is registered only when permission was granted
        // in onCreate, and unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        if (mUpdateDialogReceiver != null && mUpdateDialogReceiverRegistered) {
            getContext().unregisterReceiver(mUpdateDialogReceiver);
            mUpdateDialogReceiverRegistered = false;
        }

        // Registered in every onResume through wifi().
        if(wifiBroadcastReceiver!=null){
            getContext().unregisterReceiver(wifiBroadcastReceiver);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isPermissions = PermissionsUtil.externalStoragePermisson(getActivity());
        // Without storage permission, request code 2 is sent and the receiver, update manager and
        // local update are not set up; the code-2 result handler only shows a toast.
        if (!isPermissions) {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
        } else {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SHOW_DOWNLOAD_DIALOG);
            getContext().registerReceiver(mUpdateDialogReceiver, intentFilter);
            mUpdateDialogReceiverRegistered = true;
            MoUpdateManager.getInstance().init();
            //注册升级接口
            MoUpdateManager.getInstance().setMoUpdateCallback(this);


            // 2000 ms later, a successful local update on the same camera with a live socket saves
            // download info and copies the zip; a failed local update or another camera calls
            // sendUpdateBrocast(false); success on the same camera without a socket does nothing.
            if (!SharedPreferencesUtil.getCameraUpdateState()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean local = MoUpdateManager.getInstance().localUpdate(getContext());
                        if (local && Util.connectSameCamera()) {
                            boolean connected = MoSocketManager.getInstance().isConnected();
                            if (connected){
                                MoUpdateManager.getInstance().saveDownloadInfo();
                                //开始拷贝压缩包
                                MoUpdateManager.getInstance().copyZipToSD(getContext());
                            }
                        } else {
                            sendUpdateBrocast(false);
                        }
                    }
                }, 2000);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // A system-info request is queued 1000 ms after activity creation, apart from the one
        // message 0 posts after connecting.
        super.onActivityCreated(savedInstanceState);
        //socket连接上后,获取智能硬件信息;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MoSocketManager.getInstance().requestSystemInfo();
            }
        },1000);
    }

    /**
     * Broadcasts only if stored update info is non-empty and either the user asked
     * (isClickCheckUpdata) or Util.isSameDay() returns false; for example, an automatic call with
     * info present and isSameDay() true sends nothing.
     */
    protected void sendUpdateBrocast(boolean isClickCheckUpdata) {
        String cameraUpdateInfo = SharedPreferencesUtil.getCameraUpdateInfo();
        if (!TextUtils.isEmpty(cameraUpdateInfo)) {
            if (isClickCheckUpdata || !Util.isSameDay()) {
                //显示更新提示弹框
                Intent intent = new Intent();
                intent.setAction(SHOW_DOWNLOAD_DIALOG);
                // Sent through the application context, so every receiver registered for
                // SHOW_DOWNLOAD_DIALOG gets it, including this class's receiver when registered.
                AppContext.getInstance().sendBroadcast(intent);
                SharedPreferencesUtil.setUpdateDialogShow(true);
            }
        }
    }


    /**
     * True only when stored update info is non-empty and the camera-package download flag equals
     * "yes".
     */
    private boolean getDownLoadRomStatus() {
        System.out.println("RemotePreviewActivity connectWifi getMoreNewCameraPackegeIsDownload = " + SharedPreferencesUtil.getMoreNewCameraPackegeIsDownload());
        return !TextUtils.isEmpty(SharedPreferencesUtil.getCameraUpdateInfo()) && "yes".equals(SharedPreferencesUtil.getMoreNewCameraPackegeIsDownload());
    }

    /**
     * Same test as getDownLoadRomStatus, but against the app-package download flag.
     */
    private boolean getDownLoadApkStatus() {
        System.out.println("RemotePreviewActivity connectWifi getMoreNewCameraPackegeIsDownload = " + SharedPreferencesUtil.getMoreNewCameraPackegeAPPIsDownload());
        return !TextUtils.isEmpty(SharedPreferencesUtil.getCameraUpdateInfo()) && "yes".equals(SharedPreferencesUtil.getMoreNewCameraPackegeAPPIsDownload());
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsPause = false;
        // Each resume runs the connect-and-update sequence again through the handler.
        checkoutUpdata();
        wifi();
    }

    private void wifi() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        // The previous receiver is unregistered before a new one is made, so repeated resumes keep
        // only one registration.
        if (wifiBroadcastReceiver != null) {
            getContext().unregisterReceiver(wifiBroadcastReceiver);
        }
        wifiBroadcastReceiver = new WifiBroadcastReceiver();
        wifiBroadcastReceiver.setOnWifiStatusChangeInterface(this);
        getContext().registerReceiver(wifiBroadcastReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsPause = true;
    }


    private void checkoutUpdata() {
        sendHandlerMessage();
    }


    /**
     * Called by MoUpdateManager, which got this fragment as its callback in onCreate; it opens the
     * update activity with update_state 3 only on the same camera while resumed, then sets the
     * download flag to "yes", which message 1 reads to choose findNewPackage.
     */
    @Override
    public void prepareUpdate() {
        //当前的wifi正是是相机点
        //进入下载界面
        if (Util.connectSameCamera() && !mIsPause) {
            Intent intent = new Intent(getContext(), MoUpdateVersionActivity.class);
            intent.putExtra("update_state", 3);
            startActivity(intent);
            SharedPreferencesUtil.setMoreNewCameraPackegeIsDownload("yes");
        }
    }


    private WifiBroadcastReceiver wifiBroadcastReceiver;
    /**
     * Wi-Fi receiver events are forwarded to the overridable hooks below, which are empty by
     * default.
     */
    @Override
    public void wifiBreak() {
        fragmentWifiBreak();
    }

    protected void fragmentWifiBreak(){

    }

    @Override
    public void wifiConnect() {
        fragmentWifiConnect();
    }

    protected void fragmentWifiConnect(){

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 is the storage request from onCreate; the toast is shown whatever the grant
        // result.
        switch (requestCode) {
            case 103:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            case 2:
                ToastUtil.showToast(getContext(), getResources().getString(R.string.is_opene_permissions));
                break;
        }
    }

}
