/*
 * Background service that checks the update server for newer phone app, camera app and camera
 * firmware versions. The check runs five seconds after each Wi-Fi connect or disconnect event.
 * Request data comes from the last connected camera's record held by MoLastestCameraManager. The
 * check is skipped when the camera update state in preferences is true, when the record says it
 * was already updated, or when either camera version is empty. The answer arrives through the
 * HttpCallback methods this service implements: onSuccess stores the raw response in preferences
 * (or "" when nothing is new) and may post a notification, gated by Util.isNotificationSameDay.
 * The Wi-Fi receiver lives from onCreate to onDestroy.
 */
package com.solvatix.xiaomocamera.installationpackage;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.solvatix.xiaomocamera.AppContext;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.activity.MoMainActivity;
import com.solvatix.xiaomocamera.model.data.MoreWifiHistoricaRecord;
import com.solvatix.xiaomocamera.model.managers.MoLastestCameraManager;
import com.solvatix.xiaomocamera.util.LogUtils;
import com.solvatix.xiaomocamera.util.ShowNetDialogReceiver;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.view.Util;
import com.model.http.managers.NetRequestManager;
import com.model.http.managers.base.MoManager;

import java.util.HashMap;

import org.json.JSONObject;

public class ConnectWifiService extends Service implements NetRequestManager.HttpCallback {
    private NetRequestManager instnace;
    /**
     * 测试地址
     */
    String serveInfoUrl = AppContext.getInstance().getSharedPreferences(MoManager.SP_SERVER, 0)
            .getString(MoManager.KEY_BASE_UPDATA_URL, "http://test.api.example") + "/client/upgrade_version";

    private String TAG = getClass().getName().toString();

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {

        System.out.println("-------Service---onStartCommand--" + " 地址--serveInfoUrl = " + serveInfoUrl);
        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public void onCreate() {
        System.out.println("-----Service-----onCreate----");
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Registered here and unregistered in onDestroy, so Wi-Fi events are heard only while the
        // service exists.
        registerReceiver(mReceiver, mFilter);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        System.out.println("------Service----onDestroy----");
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        System.out.println("-------Service---onBind----");
        return null;
    }


    /**
     * 监听wifi状态
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {

            System.out.println("-----ConnectWifiService----进入广播--------- ");
            String action = intent.getAction();
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Only CONNECTED and DISCONNECTED trigger a check; intermediate states such as
                // CONNECTING are ignored.
                if (info.getState().equals(NetworkInfo.State.CONNECTED)
                        || info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    // Each qualifying event schedules its own delayed check, so a connect followed
                    // by a disconnect sends two requests, each five seconds after its event.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.v(TAG, context.getResources().getString(R.string.logtext) + "---mReceiver--132---disconnectRTSP -----网络变化了");
                            httpConnectWifiCameraInfo(context, serveInfoUrl);
                        }
                    }, 5000);
                }

            }
        }
    };

    private void sendNotification(String title) {
        // Nothing is posted when this gate returns true; the timestamp saved below is what later
        // calls compare against.
        if (!Util.isNotificationSameDay()) {
            System.out.println("-------Service---消息通知---");
            Intent intent = new Intent(this, MoMainActivity.class);

            // Tapping the notification opens MoMainActivity; setAutoCancel below removes the
            // notification on that tap.
            PendingIntent pi = PendingIntent.getActivities(this, 0,
                    new Intent[]{intent}, 404750336);
            NotificationManager notifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.mipmap.xiaomo_icon);
            builder.setContentTitle(getString(R.string.app_name));
            builder.setAutoCancel(true);
            builder.setContentText(title);
            System.out.println("ConnectWifiService sendNotification mIsBackground = " + ShowNetDialogReceiver.mIsBackground);
            builder.setContentIntent(pi);

            notifyManager.notify(1, builder. build());
            SharedPreferencesUtil.saveLastedUpdateNotificationTime(System.currentTimeMillis());
        }
    }

    /*
     * 过滤 rom 版本号，取 V 之后到第一个 _ 之前的部分
     */
    public String testStringchact(String context) {
        // Same rule as the receiver's copy, for example "ab V1.2.3_rel" becomes "1.2.3"; null or
        // empty input is returned unchanged.
        if (!TextUtils.isEmpty(context)) {
            String reg1 = ".*V.*";
            String reg2 = ".*V.*_.*";
            if (context != null && context.matches(reg1) && context.matches(reg2)) {
                context = context.substring(context.indexOf("V"), context.length());
                context = context.substring(1, context.indexOf("_"));
            }
        }
        return context;
    }

    public void httpConnectWifiCameraInfo(Context context, String url) {
        // A true update state in preferences skips the whole check, so no request goes out.
        boolean f = SharedPreferencesUtil.getCameraUpdateState();
        if (f) {

        } else {
            String lastDeviceString = MoLastestCameraManager.getInstance().getLastDevice();


            MoreWifiHistoricaRecord record = new MoreWifiHistoricaRecord();
            try {
                // A parse failure, including a null last-device string, is ignored. The checks
                // below then run against a freshly constructed record.
                record.parseData(new JSONObject(lastDeviceString));
            } catch (Exception ex) {

            }
            //是 否更新过rom
            boolean isUpdate = record.ismIsUpdate();

            if (!isUpdate) {

                /**
                 *  APP版本
                 */
                String mOldCameraAPPVersion = record.getmApkFromVersion();
                /**
                 *  固件版本
                 */
                String mOldCameraRomVersion = record.getmRomFromVersion();

                // 过滤固件版本号
                mOldCameraRomVersion = testStringchact(mOldCameraRomVersion);

                String mCameraClientID = record.getmClientID();

                // Both camera versions must be non-empty after filtering; the client id may be
                // empty or null.
                if (!TextUtils.isEmpty(mOldCameraAPPVersion) && !TextUtils.isEmpty(mOldCameraRomVersion)) {

                    // The map is only logged; the request receives the same values as separate
                    // arguments.
                    HashMap<String, String> map = new HashMap();
                    map.put("app_version", getVersionName(this));
                    map.put("capp_version", mOldCameraAPPVersion);
                    map.put("rom_version", mOldCameraRomVersion);
                    map.put("camera_client_id", mCameraClientID);
                    map.put("platform", "android");

                    System.out.println("------ConnectWifiService------请求--------camera_app_version= " + mOldCameraAPPVersion);
                    System.out.println("------ConnectWifiService------请求--------camera_rom_version= " + mOldCameraRomVersion);
                    System.out.println("------ConnectWifiService------请求--------camera_client_id= " + mCameraClientID);
                    System.out.println("-------ConnectWifiService---向服务器请求固件信息----------" + map.toString());
                    instnace = NetRequestManager.getInstnace();
                    // The callback is set on the shared manager just before the request so the
                    // response is routed to this service's onSuccess or onFailure.
                    instnace.setHttpCallback(this);
                    instnace.requestNewServer(url, getVersionName(this), mOldCameraAPPVersion, mOldCameraRomVersion, "android", mCameraClientID);
                }
            }
        }
    }

    public String getVersionName(Context context) {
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


    @Override
    public void onStart(int responseCode) {

    }

    @Override
    public void onSuccess(String response) {

        // An empty response is ignored, and the stored update info is left as it was.
        if (response.length() != 0) {

            System.out.println("----ConnectWifiService------服务器返回结果-----273---新接口--" + response);

            try {
                JSONObject jsonResult = new JSONObject(response);
                // 先找data
                JSONObject jsonaData = jsonResult.optJSONObject("data");

                //1为有新版本，0 为没有新版本
                String updateStatusApp = jsonaData.optJSONObject("app").getString("update_status");
                //1 为有新capp，0 为没有新capp
                String updateStatusCApp = jsonaData.optJSONObject("capp").getString("update_status");
                //1 为有新固件，0 为没有新固件
                String updateStatusRom = jsonaData.optJSONObject("rom").getString("update_status");

                //向SharedPreferences 存入升级信息，全部无更新时存空
                if (updateStatusRom.equals("0") && updateStatusCApp.equals("0") && updateStatusApp.equals("0")) {
                    SharedPreferencesUtil.saveCameraUpdateInfo("");
                } else {
                    SharedPreferencesUtil.saveCameraUpdateInfo(response);
                }

                // Only one notification is sent, chosen in the order firmware, camera app, phone
                // app. For example, rom "0", capp "1", app "1" gives the camera-package text,
                // which is the same text the firmware case uses.
                if (!updateStatusRom.equals("0")) {
                    //发通知提示固件升级
                    System.out.println("------ConnectWifiService---已获取服务器信息 是否下包-----297----");
                    sendNotification(getBaseContext().getResources().getString(R.string.find_new_roompakage_gotoupdata));
                } else if (!updateStatusCApp.equals("0")) {
                    sendNotification(getBaseContext().getResources().getString(R.string.find_new_roompakage_gotoupdata));
                } else if (!updateStatusApp.equals("0")) {
                    sendNotification(getBaseContext().getResources().getString(R.string.find_new_version_gotoupdata));
                }

            } catch (Exception ex) {
                // Parse errors are only logged; any preference written before the error stays as
                // saved.
                System.out.println("-----ConnectWifiService-----返回结果解析异常----307-----" + ex.toString());

            }
        }
    }

    @Override
    public void onFailure(int responseCode) {

    }


}
