/*
 * Controls the energy-saving indicator on a camera screen: a main icon and a header icon inside a
 * list view, both of which open the same explanatory dialog. setEnergyConservationIconVisibility()
 * registers a receiver for "camera_to_front", checks the camera version and, after 100 ms, asks
 * the socket manager to connect. The connect result goes through mHandler, which then shows or
 * hides the header icon. The receiver sets isOutEnergy and hides both icons, and the int overload
 * honours that flag. activityDestory() unregisters the receiver and clears the flag.
 */
package com.solvatix.xiaomocamera.util.layout;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solvatix.xiaomocamera.MoCameraApplication;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.activity.utils.ConstomListView;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.view.Util;
import com.solvatix.xiaomocamera.zzcode.utils.CurrencyDialogUtils;

/**
 * 相机节能工具类
 *
 */

public class MoMainEnergyConservationUtils_Ch implements View.OnClickListener {

    private final RelativeLayout rootView;
    private final Activity context;

    private static final String TAG ="ZHOUXUECHENG_UI";

    private static final int CONNECT_SUCCESS_STATUS = 1;
    private static final int CONNECT_ERROR_STATUS = 2;

    private ImageView energyConservationIcon;
    private ImageView listViewHesderIcon;
    private ConstomListView splashListView;
    /**
     * Created by toast() on its first call and reused after that, so a new message replaces the
     * text of the toast already showing instead of queueing another one.
     */
    private Toast toast;
    private CameraToFontReceiver cameraToFontReceiver;
    /**
     * Set when the camera-to-front broadcast arrives. While it is true, the int overload keeps
     * both icons hidden. The no-argument overload clears it for versions not ranked below 1.5.0,
     * and activityDestory() clears it too.
     */
    private boolean isOutEnergy = false;

    public MoMainEnergyConservationUtils_Ch(Activity context, RelativeLayout view) {
        this.context = context;
        this.rootView = view;

        energyConservationIcon = (ImageView) rootView.findViewById(R.id.energyConservationIcon);
        energyConservationIcon.setOnClickListener(this);
        splashListView = (ConstomListView) rootView.findViewById(R.id.splashListView);
        // The header icon is looked up inside splashListView, not rootView, so it must belong to
        // that list view's own view tree.
        listViewHesderIcon = (ImageView) splashListView.findViewById(R.id.listViewHesderIcon);
        listViewHesderIcon.setOnClickListener(this);

        temperatureDialogUtils = new CurrencyDialogUtils(MoCameraApplication.mCurrentActivity);
    }

    private CurrencyDialogUtils temperatureDialogUtils;

    //设置节能状态
    public void setEnergyConservationIconVisibility(){
        if (cameraToFontReceiver == null){
            cameraToFontReceiver = new CameraToFontReceiver();
        }
        context.registerReceiver(cameraToFontReceiver, new IntentFilter("camera_to_front"));
        String moreOldCameraAPPVersion = MoSettingManager.getInstance().getmCameraVersion();
        if (!TextUtils.isEmpty(moreOldCameraAPPVersion)){
            // Only a result of -1 from comparing the camera version with "1.5.0" hides both icons;
            // any other result enables the feature. An empty version skips everything except
            // registering the receiver.
            int isMoreOldEnergyCamera = Util.compareVersion(moreOldCameraAPPVersion,"1.5.0");
            if (isMoreOldEnergyCamera == -1){
                energyConservationIcon.setVisibility(View.GONE);
                listViewHesderIcon.setVisibility(View.GONE);
            }else {
                isOutEnergy = false;
                // A non-zero preference means the dialog has already been opened once (onClick
                // stores 1), so both icons start with the energy image.
                int energyConsveration = SharedPreferencesUtil.getEnergyConsveration();
                if (energyConsveration != 0){
                    energyConservationIcon.setImageResource(R.mipmap.common_icon_energy);
                    listViewHesderIcon.setImageResource(R.mipmap.common_icon_energy);
                }
                // The connect call is delayed by 100 ms. Its result is passed on as a message, so
                // the icon changes run on mHandler's thread rather than inside the socket
                // callback.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MoSocketManager.getInstance().connect(new MoSocketManager.IMoSocketCallback() {
                            @Override
                            public void callback(int result) {
                                // Only a result of 1 counts as connected; every other value hides
                                // both icons.
                                if (result == 1){
                                    mHandler.sendEmptyMessage(CONNECT_SUCCESS_STATUS);
                                }else {
                                    mHandler.sendEmptyMessage(CONNECT_ERROR_STATUS);
                                }
                            }
                        });
                    }
                }, 100);
            }
        }
    }

    public boolean isOutEnergy(){
        return isOutEnergy;
    }

    /**
     * When the socket is connected and isOutEnergy is false, the header icon is always shown and
     * only the main icon takes the caller's visibility; otherwise both icons are hidden. For
     * example, View.INVISIBLE while connected leaves the header visible and the main icon
     * invisible.
     */
    public void setEnergyConservationIconVisibility(int visibility){
        String moreOldCameraAPPVersion = MoSettingManager.getInstance().getmCameraVersion();
        if (!TextUtils.isEmpty(moreOldCameraAPPVersion)) {
            int isMoreOldEnergyCamera = Util.compareVersion(moreOldCameraAPPVersion,"1.5.0");
            if (isMoreOldEnergyCamera != -1) {
                if (MoSocketManager.getInstance().isConnected() && !isOutEnergy){
                    listViewHesderIcon.setVisibility(View.VISIBLE);
                    energyConservationIcon.setVisibility(visibility);
                }else{
                    energyConservationIcon.setVisibility(View.GONE);
                    listViewHesderIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        switch (viewID){
            case R.id.energyConservationIcon:
            case R.id.listViewHesderIcon:
                // Zero marks the first tap, so both icons switch to the energy image. Storing 1
                // afterwards limits that switch to one time, and later taps only show the dialog.
                int energyConsveration = SharedPreferencesUtil.getEnergyConsveration();
                if (energyConsveration == 0){
                    energyConservationIcon.setImageResource(R.mipmap.common_icon_energy);
                    listViewHesderIcon.setImageResource(R.mipmap.common_icon_energy);
                }
                temperatureDialogUtils.showEnevergyDialog(context.getResources().getString(R.string.energyconservationwhat),context.getResources().getString(R.string.energydialogstring));
                SharedPreferencesUtil.setEnergyConsveration(1);
                break;
            default:
                break;
        }
    }

    //销毁当前页面时释放广播和资源
    public void activityDestory(){
        // Unregistering only when a receiver exists keeps a repeated call from throwing. Nulling
        // it lets the next setEnergyConservationIconVisibility() create and register a new one.
        isOutEnergy = false;
        if (cameraToFontReceiver != null){
            context.unregisterReceiver(cameraToFontReceiver);
            cameraToFontReceiver = null;
        }
    }

    public void toast(String content){
        if (toast == null){
            toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        }
        toast.setText(content);
        toast.show();
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs this object; the delayed connect runnable and the result messages both run there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what){
                case CONNECT_SUCCESS_STATUS:
                    // A successful connection switches preview state off and reveals only the
                    // header icon; the main icon is left to the int overload.
                    MoSocketManager.getInstance().setPreviewState(false);
                    listViewHesderIcon.setVisibility(View.VISIBLE);
                    break;
                case CONNECT_ERROR_STATUS:
                    energyConservationIcon.setVisibility(View.GONE);
                    listViewHesderIcon.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    private class CameraToFontReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag makes the broadcast act only once per cycle: repeated broadcasts neither
            // hide the icons again nor show another toast until isOutEnergy is cleared.
            if (!isOutEnergy){
                isOutEnergy = true;
                energyConservationIcon.setVisibility(View.GONE);
                listViewHesderIcon.setVisibility(View.GONE);
                toast(context.getResources().getString(R.string.energyconservationstringout));
            }
        }
    }

    private int isOutFlag = 0;

}
