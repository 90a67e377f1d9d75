/*
 * Runs the home screen: it loads a banner and a paged article list through the shared
 * NetRequestManager, shows them in a pull-to-load list, and opens the camera preview, the Wi-Fi
 * picker, the album, the help page or an update check from the bottom buttons. Views are bound in
 * onViewCreated and wired up in onActivityCreated, which then starts the first requests; the
 * network callbacks fill the list or switch to the no-network panel. Two Handlers carry timed
 * state: one runs the ten-minute refresh after a Home press and the 300 ms click guards, the other
 * brings the button bar back after scrolling stops. requestStartIndex and
 * splashListViewContentBean are shared by the first load, the reload paths and pull-to-load
 * paging.
 */
package com.solvatix.xiaomocamera.activity.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasario.rtsp.RemotePreviewActivity;
import com.solvatix.xiaomocamera.CurrentActivityStatusManager;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.activity.MoMainNewGuideActivity;
import com.solvatix.xiaomocamera.activity.WebViewActivity;
import com.solvatix.xiaomocamera.activity.WifiListActivity;
import com.solvatix.xiaomocamera.activity.adapter.MoMainActivityListViewAdapter;
import com.solvatix.xiaomocamera.activity.broadcasterreceiver.HomeKeyEventReceiver;
import com.solvatix.xiaomocamera.activity.mode.SplashArticleBean;
import com.solvatix.xiaomocamera.activity.mode.SplashBannerPictureBean;
import com.solvatix.xiaomocamera.activity.utils.ConstomListView;
import com.solvatix.xiaomocamera.application.activity.MoreWebViewActivity;
import com.solvatix.xiaomocamera.installationpackage.ConnectWifiService;
import com.solvatix.xiaomocamera.model.data.MoreWifiHistoricaRecord;
import com.solvatix.xiaomocamera.model.managers.MoLastestCameraManager;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.statistics.StatisticsHelper;
import com.solvatix.xiaomocamera.util.LoadingDialog;
import com.solvatix.xiaomocamera.util.MoNetUtils;
import com.solvatix.xiaomocamera.util.layout.MoMainEnergyConservationUtils_Ch;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.zzcode.ui.phtolistv.PhotoListActivity;
import com.model.http.managers.NetRequestManager;

import org.json.JSONObject;

/**
 * Home fragment that receives its own button clicks, list scroll events, network results, list
 * item clicks and Home key presses, so every callback below runs against the same fields.
 */
public class MoMainFragmentCh extends BaseFragment implements View.OnClickListener
        , ConstomListView.PullLoadInterface, NetRequestManager.YKGeneralCallBack,
        MoMainActivityListViewAdapter.ItemClick, HomeKeyEventReceiver.HomeClickListener {
    /**
     * Shared request manager; netRequest registers this fragment as its callback before any
     * request is sent.
     */
    private NetRequestManager instnace;
    private SplashBannerPictureBean splashContentLooperPictureBean;
    private SplashArticleBean splashListViewContentBean;
    /**
     * Offset of the next article page; it is reset to 0 on every full reload and moved forward by
     * pullLoadData.
     */
    private int requestStartIndex = 0;
    /**
     * Page size for article requests; the retry button sets it back to 5.
     */
    private int requestCount = 5;
    private ConstomListView splashListView;
    private MoMainActivityListViewAdapter splashListViewAdapter;
    private ImageButton startButton;
    private RelativeLayout popupRl;
    private TextView contentTextView;
    /**
     * Set only by message 3, which homeClick schedules ten minutes ahead; onResume reads it
     * together with isClickHomeKey.
     */
    private boolean tenMinutes = false;
    private boolean isExit = false;
    private HomeKeyEventReceiver homeKeyEventReceiver;
    /**
     * Set by homeClick and cleared once onResume has done the ten-minute refresh.
     */
    private boolean isClickHomeKey;
    private TextView titleTiaoZhan;
    private View line;
    private LinearLayout buttonGroupLayout;
    /**
     * True while the button bar may be slid down; downScroll clears it and the slide-up in
     * handlerSc sets it again, so one scroll gesture starts only one downward animation.
     */
    private boolean isDown = true;
    private AnimatorSet animatorSetUp;
    private AnimatorSet animatorSetDown;
    /**
     * Handles timed flags: 3 marks that ten minutes have passed since Home was pressed, 5 clears
     * isExit, and 6 and 7 re-enable banner and list clicks after the 300 ms guard.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    tenMinutes = true;
                    break;

                case 5:
                    isExit = false;
                    break;
                case 6:
                    galleryItemIsOk = true;
                    break;
                case 7:
                    listItemIsOk = true;
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Click guards: each is cleared when an item opens a page and set again by a delayed message,
     * so a quick second tap cannot open the same page twice.
     */
    private boolean galleryItemIsOk = true;
    private boolean listItemIsOk = true;
    /**
     * Message 1 is posted by upScroll 500 ms after the list scrolls up, and downScroll removes it,
     * so the bar comes back only after upward scrolling settles.
     */
    private Handler handlerSc = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    boolean viweVisb;
                    Rect rect = new Rect();
                    viweVisb = buttonGroupLayout.getGlobalVisibleRect(rect);
                    // getGlobalVisibleRect is false once the bar has been translated off screen,
                    // so it is slid back only when it is actually hidden.
                    if (!viweVisb) {
                        ObjectAnimator objectAnimator = new ObjectAnimator();
                        // Animates translationY from the bar's measured height to 0 over 300 ms;
                        // with a 120 px bar it rises from 120 to 0.
                        objectAnimator = ObjectAnimator.ofFloat(buttonGroupLayout, "translationY",
                                new float[]{buttonGroupLayout.getMeasuredHeight(), 0});
                        animatorSetUp = new AnimatorSet();
                        animatorSetUp.playTogether(objectAnimator);
                        animatorSetUp.setDuration(300);
                        if (!viweVisb && (!animatorSetUp.isRunning())) {
                            animatorSetUp.start();
                        }
                        isDown = true;
                    }
                    break;
            }
        }
    };
    /**
     * BaseFragment hook: hides the disconnect label, resets the shot button image and shows the
     * new-package message in the popup.
     */
    @Override
    protected void findNewPackage(){
        super.findNewPackage();
        disCamera.setVisibility(View.GONE);
        startButton.setImageResource(R.drawable.home_btn_shot);
        showPopupWindow(getContext().getResources().getString(R.string.find_new_room));
    }
    /**
     * BaseFragment hook for a connected camera: shows the disconnect label so the user can leave
     * the camera's Wi-Fi, and shows the connected message.
     */
    @Override
    protected void connectCamera() {
        super.connectCamera();
        disCamera.setVisibility(View.VISIBLE);
        startButton.setImageResource(R.drawable.home_btn_shot);
        showPopupWindow(getContext().getResources().getString(R.string.already_connect_camera));
    }

    /**
     * BaseFragment hook for every other network state: hides the disconnect label without showing
     * a popup.
     */
    @Override
    protected void other() {
        super.other();
        disCamera.setVisibility(View.GONE);
        startButton.setImageResource(R.drawable.home_btn_shot);
    }

    /**
     * Shows the popup only while the button bar is on screen, so no popup appears while the bar is
     * slid away; the popup hides itself 3000 ms later.
     */
    private void showPopupWindow(String s) {
        boolean viweVisb;
        Rect rect = new Rect();
        viweVisb = buttonGroupLayout.getGlobalVisibleRect(rect);
        if(viweVisb){
            popupRl.setVisibility(View.VISIBLE);
            new Handler(){

            }.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popupRl.setVisibility(View.GONE);
                }
            },3000);
            // A null message still shows the popup, with whatever text it held before.
            if (s!=null){
                contentTextView.setText(s);
            }
        }
    }

    private RelativeLayout noNetRl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Starts a full load: the banner and the first page from requestStartIndex, whose results come
     * back through requestHeaderListPicture and requestListContent or their error callbacks.
     */
    private void netRequest() {
        instnace = NetRequestManager.getInstnace();
        instnace.setYKGeneralCallBack(this);
        instnace.requestBannerConfirmProduct();
        instnace.requestListContentConfirmProduct(requestStartIndex, requestCount);
    }


    /**
     * Inflates the layout without a parent; the fragment manager attaches the returned view.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View moMainFragmentView = View.inflate(getContext(), R.layout.momain_activity_fragment_ch, null);
        return moMainFragmentView;
    }


    /**
     * Runs after onViewCreated in the fragment lifecycle, so splashListView, startButton and
     * moMainRootView are already bound here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        splashListViewAdapter = new MoMainActivityListViewAdapter(getContext());
        splashListViewAdapter.setOnItemClick(this);
        splashListView.setOnPullLoadInterface(MoMainFragmentCh.this);
        startButton.setOnClickListener(this);
        homeKeyEventReceiver = new HomeKeyEventReceiver();
        homeKeyEventReceiver.setHomeClickListener(this);
        // Listens for ACTION_CLOSE_SYSTEM_DIALOGS so HomeKeyEventReceiver can report Home presses
        // to homeClick; onDestroy unregisters it.
        getContext().registerReceiver(homeKeyEventReceiver,
                new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        netRequest();
        System.out.println("MoUpdateManager initData");
        // onResume and onStop call this helper without a null check, so they rely on it being
        // created here.
        if(energyConservationUtils == null){
            energyConservationUtils = new MoMainEnergyConservationUtils_Ch(getActivity(),moMainRootView);
        }

    }

    /**
     * Binds every view and starts ConnectWifiService; all later methods assume these fields are
     * set.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        moMainRootView = (RelativeLayout) view.findViewById(R.id.moMainRootView);
        Intent it = new Intent(getContext(), ConnectWifiService.class);
        getContext().startService(it);

        splashListView = (ConstomListView) view.findViewById(R.id.splashListView);
        startButton = (ImageButton) view.findViewById(R.id.imageShot);
        titleTiaoZhan = (TextView) view.findViewById(R.id.titleTiaoZhan);
        line = (View) view.findViewById(R.id.line);
        noNetRl = (RelativeLayout) view.findViewById(R.id.noNetRl);
        anewLoad = (TextView) view.findViewById(R.id.anewLoad);
        anewLoad.setOnClickListener(this);

        disCamera = (TextView) view.findViewById(R.id.disCamera);
        disCamera.setOnClickListener(this);
        popupRl = (RelativeLayout) view.findViewById(R.id.popupRl);
        contentTextView = (TextView) view.findViewById(R.id.contentTextView);


        ImageButton buttonAblum = (ImageButton) view.findViewById(R.id.buttonAblum);
        buttonAblum.setOnClickListener(this);
        ImageButton imageHelp = (ImageButton) view.findViewById(R.id.imageHelp);
        imageHelp.setOnClickListener(this);
        buttonGroupLayout = (LinearLayout) view.findViewById(R.id.buttonGroupLayout);
        updataIcon = (ImageView) view.findViewById(R.id.updataIcon);
        updataIcon.setOnClickListener(this);
    }

    private TextView disCamera;


    /**
     * Records the resume, cancels notification 1, restarts the list timer and decides whether the
     * content must be refreshed.
     */
    @Override
    public void onResume() {
        super.onResume();
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnResume(getClass().getSimpleName(), 0);
        StatisticsHelper.onEvent(getContext(), "xiaomo_main");
        StatisticsHelper.UMengTCAgentFragment.onResume(getClass().getName());
        // sendHandlerMessage comes from BaseFragment; it is also called when Wi-Fi drops or
        // connects.
        sendHandlerMessage();
        NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(1);
        // Restarts the timer that splashGalleryItemClick stops before opening a banner page.
        splashListView.startTimer();
        // Refreshes from the top only when Home was pressed and at least ten minutes passed before
        // returning; both flags are then cleared.
        if (isClickHomeKey && tenMinutes) {
            instnace.requestBannerConfirmProduct();
            requestStartIndex = 0;
            instnace.requestListContentConfirmProduct(requestStartIndex, requestCount);
            splashListView.smoothScrollToPosition(0);
            isClickHomeKey = false;
            tenMinutes = false;
        } else {
            // Returning earlier cancels the pending ten-minute message, so it cannot set
            // tenMinutes after the user is back.
            handler.removeMessages(3);
        }
        isExit = false;

        energyConservationUtils.setEnergyConservationIconVisibility();
        // A new dialog is made on every resume; checkUpdata and the update callbacks use the
        // latest one.
        loadingDialog = new LoadingDialog(getContext());

    }

    private ImageView updataIcon;

    private RelativeLayout moMainRootView;

    private MoMainEnergyConservationUtils_Ch energyConservationUtils;

    @Override
    public void onPause() {
        super.onPause();
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnPause(getClass().getSimpleName(), 0);
        StatisticsHelper.UMengTCAgentFragment.onPause(getClass().getName());
    }

    private Intent intent;
    private TextView anewLoad;

    /**
     * Dispatches the clicks of the retry text, the disconnect label, the album, help, shot and
     * update buttons.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.anewLoad:
                // Reloads only when getNetWorkStates returns false and the manager exists, the
                // same network test used by heartImageClick and checkUpdata; otherwise a toast is
                // shown.
                if (!MoNetUtils.getNetWorkStates(getContext()) && instnace != null) {
                    instnace.requestBannerConfirmProduct();
                    requestStartIndex = 0;
                    requestCount = 5;
                    instnace.requestListContentConfirmProduct(requestStartIndex, requestCount);
                } else {
                    Toast.makeText(getContext(), R.string.chongxin_toast, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.disCamera:
                // Opens the system Wi-Fi picker so the user can switch away from the camera
                // network.
                Intent intent = new Intent();//跳转到无线网设置界面
                intent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
                startActivity(intent);
                Toast.makeText(getContext(),R.string.clickcamera,Toast.LENGTH_SHORT).show();
                break;
            case R.id.buttonAblum:
                Intent intent1 = new Intent(getContext(), PhotoListActivity.class);
                // The album is opened with fixed caller and tip codes plus the current
                // energy-saving state from the helper.
                intent1.putExtra("activity", 1);
                intent1.putExtra("activitytips", 101);
                intent1.putExtra("isoutenergy",energyConservationUtils.isOutEnergy());
                startActivity(intent1);
                break;
            case R.id.imageHelp:
                Intent intent2 = new Intent(getContext(), MoreWebViewActivity.class);
                intent2.putExtra("SuperTitle", getString(R.string.main));
                intent2.putExtra("ThisTitle", getString(R.string.activity_more_use_help));
                intent2.putExtra("StringURL", getString(R.string.activity_more_help_url));
                StatisticsHelper.onEvent(getContext(), "help_click");
                startActivity(intent2);
                break;
            case R.id.imageShot:
                startConstomActivity();
                break;
            case R.id.updataIcon:
                checkUpdata();
                break;
            default:
                break;

        }

    }

    /**
     * Checks, in order: an update already running, no remembered camera, no network, then builds
     * the version request from the last device record.
     */
    private void checkUpdata() {
        if(SharedPreferencesUtil.getCameraUpdateState()){
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.updataing), Toast.LENGTH_SHORT).show();
        }else{
            String lastDeviceString = MoLastestCameraManager.getInstance().getLastDevice();
            // The last device is stored as a JSON string; an empty one means no camera has been
            // connected yet.
            if(TextUtils.isEmpty(lastDeviceString)){
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.please_connectcamera), Toast.LENGTH_SHORT).show();
            }else{
                if(MoNetUtils.getNetWorkStates(getContext())){
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.please_connect_network), Toast.LENGTH_SHORT).show();
                }else{
                    MoreWifiHistoricaRecord mMoreWifiHistoricaRecord  = new MoreWifiHistoricaRecord();
                    // A parse failure is swallowed, leaving the record with its defaults, whose
                    // empty versions then stop the request below.
                    try{
                        mMoreWifiHistoricaRecord.parseData(new JSONObject(lastDeviceString));
                    }catch(Exception e){
                    }
                    // Skips the check when the record says the camera is already updating.
                    if(!mMoreWifiHistoricaRecord.ismIsUpdate()){
                        String fromVersionApp = getVersionName(getContext());
                        String cameraFromVersionApp = mMoreWifiHistoricaRecord.getmApkFromVersion();
                        String cameraFromVersionRom = mMoreWifiHistoricaRecord.getmRomFromVersion();
                        // Reduces the ROM version to the part between V and the underscore before
                        // it is sent.
                        cameraFromVersionRom = testStringchact(cameraFromVersionRom);
                        String deviceId = mMoreWifiHistoricaRecord.getmClientID();

                        // Both camera versions must be present; otherwise nothing happens and no
                        // dialog is shown.
                        if(!TextUtils.isEmpty(cameraFromVersionApp) && !TextUtils.isEmpty(cameraFromVersionRom)){
                            System.out.println("------ConnectWifiService------请求--------app_version= " + fromVersionApp);
                            System.out.println("------ConnectWifiService------请求--------camera_app_version= " + cameraFromVersionApp);
                            System.out.println("------ConnectWifiService------请求--------camera_rom_version= " + cameraFromVersionRom);
                            System.out.println("------ConnectWifiService------请求--------camera_client_id= " + deviceId);
                            // The dialog stays up until checkoutUpdataVersionSuccess or
                            // checkoutUpdataVersionFailure closes it.
                            loadingDialog.showDialog();
                            instnace.checkoutUpdataVersion(fromVersionApp,cameraFromVersionApp,cameraFromVersionRom,deviceId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the input unchanged unless it contains both V and an underscore.
     */
    public String testStringchact(String str){
        if(!TextUtils.isEmpty(str)){
            String regex1 = ".*V.*";
            String regex2 = ".*_.*";
            if (str!=null && str.matches(regex1) && str.matches(regex2)) {
                // 取 "V" 与 "_" 之间的版本号
                String tail = str.substring(str.indexOf("V"),str.length());
                // If no underscore follows the first V, as in "1_2V3", tail is "V3" and the input
                // is returned as it was.
                if (tail.indexOf("_") != -1) {
                    str = tail.substring(1,tail.indexOf("_"));
                }
            }
        }
        return str;
    }

    /**
     * Returns the app's versionName, or an empty string when the package lookup throws.
     */
    public String getVersionName(Context context)  {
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
     * Reads update_status of app, capp and rom under data; when all three are "0" the stored
     * update info is cleared, otherwise the whole response is stored, and check() then acts on
     * what was stored.
     */
    @Override
    public void checkoutUpdataVersionSuccess(String str) {
        System.out.println("------ConnectWifiService------请求--------checkoutUpdataVersion= " + str);
        int length = str.length();
        try{
            // An empty response does nothing further.
            if(length != 0){
                JSONObject jsonaData = new JSONObject(str).optJSONObject("data");
                String updateStatusApp = jsonaData.optJSONObject("app").getString("update_status");
                String updateStatusCApp = jsonaData.optJSONObject("capp").getString("update_status");
                String updateStatusRom = jsonaData.optJSONObject("rom").getString("update_status");
                // A missing data, app, capp or rom object or a missing key throws inside the try
                // and is handled by the catch, which closes the dialog.
                if(updateStatusRom.equals("0") && updateStatusCApp.equals("0") &&  updateStatusApp.equals("0")){
                    SharedPreferencesUtil.saveCameraUpdateInfo("");
                }else{
                    SharedPreferencesUtil.saveCameraUpdateInfo(str);
                }
                check();
            }
        }catch(Exception e){
            loadingDialog.disDialog();
            System.out.println("------ConnectWifiService------请求--------checkoutUpdataVersion= " + e.toString());
        }
    }

    /**
     * A failed request only closes the loading dialog.
     */
    @Override
    public void checkoutUpdataVersionFailure(int error) {
        loadingDialog.disDialog();
    }
    /**
     * Reads the stored info back: empty means every part is current, so the dialog closes with a
     * current-version toast; otherwise an update broadcast is sent.
     */
    private void check(){
        String str = SharedPreferencesUtil.getCameraUpdateInfo();
        System.out.println("------ConnectWifiService------请求--------checkoutUpdataVersion= " + str);
        if(str.equals("")){
            loadingDialog.disDialog();
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.currentversion), Toast.LENGTH_SHORT).show();
        }else{
            if(!TextUtils.isEmpty(SharedPreferencesUtil.getCameraUpdateInfo())){
                sendUpdateBrocast(true);
            }
        }
    }

    /**
     * 已连接相机时打开预览页，否则进入引导页或WiFi列表页
     */
    private void startConstomActivity() {
        // With a network connection and an open camera socket, the preview opens; with a
        // connection but no socket, the guide or Wi-Fi list opens only if the network is also
        // available; with no connection, it opens straight away.
        boolean mIfIPChange = MoNetUtils.isNetworkConnected(getContext());

        if (mIfIPChange) {
            if (MoSocketManager.getInstance().isConnected()) {

                intent = new Intent(getContext(), RemotePreviewActivity.class);
                startActivity(intent);
            } else {
                if (MoNetUtils.isNetworkAvailable(getContext())) {
                    startNewActivity();
                }
            }
        } else {
            startNewActivity();
        }

    }

    /**
     * 未看过引导时启动引导页，否则启动WiFi列表页
     */
    private void startNewActivity() {
        // The guide opens until the stored guide flag says it has been seen; after that the Wi-Fi
        // list opens in a new task.
        boolean isGuided = SharedPreferencesUtil.getGuideState();

        if (!isGuided) {
            startActivity(new Intent(getContext(), MoMainNewGuideActivity.class));
        } else {
            intent = new Intent(getContext(), WifiListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }


    /**
     * Lets the energy-saving helper release its work each time the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        energyConservationUtils.activityDestory();

    }

    /**
     * Unregisters the Home receiver registered in onActivityCreated, resets paging and clears the
     * status manager's activity list.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(homeKeyEventReceiver);
        requestStartIndex = 0;
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().getActivities().clear();

    }

    /**
     * Opens the tapped banner's detail page; the click guard blocks further banner taps until
     * message 6 arrives 300 ms later.
     */
    @Override
    public void splashGalleryItemClick(int position) {
        if (galleryItemIsOk) {
            galleryItemIsOk = false;
            // The list timer stays stopped until onResume restarts it.
            splashListView.stopTimer();
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url", splashContentLooperPictureBean.data.get(position).detail_url);
            startActivity(intent);
            handler.sendEmptyMessageDelayed(6, 300);
        }
    }


    /**
     * Delays the slide-up by 500 ms; a downScroll inside that time removes the message.
     */
    @Override
    public void upScroll() {
        Message message = new Message();
        message.what = 1;
        handlerSc.sendMessageDelayed(message, 500);
    }

    /**
     * Hides the popup, cancels a pending slide-up and slides the bar down by its measured height
     * over 300 ms.
     */
    @Override
    public void downScroll() {
        int visb = popupRl.getVisibility();
        if(visb == View.VISIBLE){
            popupRl.setVisibility(View.GONE);
        }
        handlerSc.removeMessages(1);
        boolean viweVisb;
        Rect rect = new Rect();
        viweVisb = buttonGroupLayout.getGlobalVisibleRect(rect);
        // Animates only while the bar is on screen, and only when isDown is still set, so repeated
        // scroll events do not restart the slide.
        if (viweVisb) {
            ObjectAnimator objectAnimator = new ObjectAnimator();
            objectAnimator = ObjectAnimator.ofFloat(buttonGroupLayout, "translationY", new float[]{0, buttonGroupLayout.getMeasuredHeight()});
            if (animatorSetDown == null) {
                animatorSetDown = new AnimatorSet();
            }

            animatorSetDown.playTogether(objectAnimator);
            animatorSetDown.setDuration(300);

            // isDown is cleared before starting, and the slide-up in handlerSc sets it again.
            if (animatorSetDown != null && viweVisb && (!animatorSetDown.isRunning()) && isDown) {
                isDown = false;
                animatorSetDown.start();
            }

        }
    }

    @Override
    public void stopScroll() {

    }

    /**
     * The update icon inside the list adapter leads to the same check as the title bar icon.
     */
    @Override
    public void updataImageViewClick() {
        checkUpdata();
    }

    /**
     * Opens the tapped article's detail page under the same 300 ms guard, released by message 7.
     */
    @Override
    public void imageClick(int listViewItemPosition, SplashArticleBean articleBean) {
        // A position equal to data.size() + 1 is ignored and opens nothing.
        if (listViewItemPosition != splashListViewContentBean.data.size() + 1) {
            if (listItemIsOk) {
                listItemIsOk = false;
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", splashListViewContentBean.data.get(listViewItemPosition).detail_url);
                startActivity(intent);
                handler.sendEmptyMessageDelayed(7, 300);
            }

        }

    }

    /**
     * Toggles the like only when getNetWorkStates returns false; otherwise a network error toast
     * is shown.
     */
    @Override
    public void heartImageClick(int listViewItemPosition, SplashArticleBean articleBeant, View view) {
        boolean netState = MoNetUtils.getNetWorkStates(getContext());
        if (!netState) {
            // The flag and the row are changed on the device before the request is sent, and
            // nothing here reverts them if the request fails.
            splashListViewContentBean.data.get(listViewItemPosition).isClick = !splashListViewContentBean.data.get(listViewItemPosition).isClick;
            splashListViewAdapter.updata(listViewItemPosition, splashListView, view, splashListViewContentBean.data.get(listViewItemPosition).isClick);
            instnace.requestLikeAdd(splashListViewContentBean.data.get(listViewItemPosition).id);
        } else {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * BaseFragment hook for a dropped Wi-Fi link: marks the camera socket closed before refreshing
     * the base state.
     */
    @Override
    protected void fragmentWifiBreak() {
        super.fragmentWifiBreak();
        MoSocketManager.getInstance().setIsConnected(false);
        sendHandlerMessage();
    }

    /**
     * BaseFragment hook for a new Wi-Fi link: ends any pending load and reloads from offset 0.
     */
    @Override
    protected void fragmentWifiConnect() {
        super.fragmentWifiConnect();
        sendHandlerMessage();
        requestStartIndex = 0;
        splashListView.loadAccomplish(1);
        netRequest();

    }

    /**
     * Sets the offset of the next page: with no list yet it moves forward by requestCount, so 0
     * becomes 5; otherwise it is the current item count, so 12 loaded items ask for items from 12,
     * five at a time.
     */
    @Override
    public void pullLoadData() {
        if (splashListViewContentBean == null) {
            requestStartIndex += requestCount;
        } else {
            requestStartIndex = splashListViewContentBean.data.size();
        }
        instnace.requestLoadConfirmProduct(requestStartIndex, requestCount);
    }

    /**
     * True hides the title, update icon, energy icon and divider; false shows them.
     */
    @Override
    public void isShowTitle(boolean isShowTitle) {
        titleTiaoZhan.setVisibility(isShowTitle ? View.GONE : View.VISIBLE);
        updataIcon.setVisibility(isShowTitle ? View.GONE : View.VISIBLE);
        if(energyConservationUtils != null){
            energyConservationUtils.setEnergyConservationIconVisibility(isShowTitle ? View.GONE : View.VISIBLE);
        }

        line.setVisibility(isShowTitle ? View.GONE : View.VISIBLE);
    }

    /**
     * Stores the banners, leaves the no-network panel, passes every banner image URL to the list
     * and sets the adapter if the list reply has not set it yet.
     */
    @Override
    public void requestHeaderListPicture(Object response) {
        splashContentLooperPictureBean = (SplashBannerPictureBean) response;
        splashListView.setVisibility(View.VISIBLE);
        noNetRl.setVisibility(View.GONE);
        titleTiaoZhan.setVisibility(View.VISIBLE);
        updataIcon.setVisibility(View.VISIBLE);
        if(energyConservationUtils != null){
            energyConservationUtils.setEnergyConservationIconVisibility(View.VISIBLE);
        }

        line.setVisibility(View.VISIBLE);
        // One URL per banner item, in order; three banners give a three-element array.
        int bannerSize = splashContentLooperPictureBean.data.size();
        String[] bannerPictureUrl = new String[bannerSize];
        for (int i = 0; i < bannerSize; i++) {
            bannerPictureUrl[i] = splashContentLooperPictureBean.data.get(i).banner_img.url;
        }
        splashListView.startLooperPictureList(bannerPictureUrl, splashContentLooperPictureBean);
        // The adapter is attached by whichever of the banner or list replies arrives first, and
        // only once.
        if (splashListView.getAdapter() == null) {
            splashListView.setAdapter(splashListViewAdapter);
        }
    }

    /**
     * Replaces the whole list with the first page and shows the content views again.
     */
    @Override
    public void requestListContent(Object response) {
        splashListViewContentBean = (SplashArticleBean) response;
        splashListViewAdapter.setListViewContent(splashListViewContentBean);
        splashListView.setVisibility(View.VISIBLE);
        noNetRl.setVisibility(View.GONE);
        titleTiaoZhan.setVisibility(View.VISIBLE);
        updataIcon.setVisibility(View.VISIBLE);
        if(energyConservationUtils != null){
            energyConservationUtils.setEnergyConservationIconVisibility(View.VISIBLE);
        }
        line.setVisibility(View.VISIBLE);

        if (splashListView.getAdapter() == null) {
            splashListView.setAdapter(splashListViewAdapter);
        }

    }

    /**
     * Shows the no-network panel only when the error reply is null or holds no items; otherwise
     * the current views stay.
     */
    @Override
    public void requestListContentError(String error, Object response) {
        // The field takes the error reply, so a null here makes the next pullLoadData move forward
        // by requestCount instead of reading the list size.
        splashListViewContentBean = (SplashArticleBean) response;
        if ((splashListViewContentBean != null && splashListViewContentBean.data.size() == 0) || splashListViewContentBean == null) {
            splashListView.setVisibility(View.GONE);
            noNetRl.setVisibility(View.VISIBLE);
            titleTiaoZhan.setVisibility(View.GONE);
            updataIcon.setVisibility(View.GONE);
            if(energyConservationUtils != null){
                energyConservationUtils.setEnergyConservationIconVisibility(View.GONE);
            }
            line.setVisibility(View.GONE);
        }
        // Ends any pending load state after an error.
        splashListView.loadAccomplish(1);
    }

    @Override
    public void requestHeaderListPictureError(String error, Object response) {
        // Uses a local variable, leaving the stored banner data as it was.
        SplashBannerPictureBean splashContentLooperPictureBean = (SplashBannerPictureBean) response;
        if ((splashContentLooperPictureBean != null && splashContentLooperPictureBean.data.size() == 0) || splashContentLooperPictureBean == null) {
            splashListView.setVisibility(View.GONE);
            noNetRl.setVisibility(View.VISIBLE);
            titleTiaoZhan.setVisibility(View.GONE);
            updataIcon.setVisibility(View.GONE);
            if(energyConservationUtils != null){
                energyConservationUtils.setEnergyConservationIconVisibility(View.GONE);
            }
            line.setVisibility(View.GONE);
        }
        splashListView.loadAccomplish(1);
    }

    @Override
    public void loadPullRequestError(String error) {

        splashListView.loadAccomplish(1);
    }

    /**
     * A non-empty page is appended after a one-second delay; a null or empty page ends loading
     * with 0 instead of 1.
     */
    @Override
    public void loadPullRequestContent(Object response) {
        final SplashArticleBean loadSplashContentLooperPictureBean = (SplashArticleBean) response;
        if (loadSplashContentLooperPictureBean != null && loadSplashContentLooperPictureBean.data.size() > 0) {
            new Handler() {
            }.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The append reads splashListViewContentBean when the delay ends, not when the
                    // reply arrived.
                    SplashArticleBean loadSplashContentLooperPictureBeanAdd = pullLoad(splashListViewContentBean, loadSplashContentLooperPictureBean);
                    splashListViewAdapter.setListViewContent(loadSplashContentLooperPictureBeanAdd);
                    splashListView.loadAccomplish(1);
                }
            }, 1000);

        } else {
            splashListView.loadAccomplish(0);
        }

    }

    /**
     * Appends the new page to the end of the current list in place and returns that same object;
     * with no current list it returns null.
     */
    private SplashArticleBean pullLoad(SplashArticleBean listViewContent, SplashArticleBean loadSplashContentLooperPictureBean) {
        if (listViewContent != null) {
            int count = listViewContent.data.size();

            listViewContent.data.addAll(count, loadSplashContentLooperPictureBean.data);
        }
        return listViewContent;

    }

    /**
     * Runs on each Home press: marks the press and schedules message 3 ten minutes ahead, which
     * onResume checks to decide on a refresh.
     */
    @Override
    public void homeClick() {
        isClickHomeKey = true;
        Message message = new Message();
        message.what = 3;

        // 按 Home 键十分钟后再回到页面时刷新内容
        handler.sendMessageDelayed(message, 10 * 60 * 1000);
    }
}
