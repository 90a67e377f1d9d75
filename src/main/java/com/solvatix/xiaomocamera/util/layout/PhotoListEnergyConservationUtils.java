/*
 * Drives the energy-saving icon and a sliding tips banner on the photo list screen. The
 * constructor binds the views and registers EnergyReceiver for "camera_to_front" at once, and
 * activityDestory() is what unregisters it. setEnergyConservationIconVisibility() and
 * startViewAnimation() both check the camera version and Util.isConnectCamera before changing
 * anything. The banner moves through handler messages: 2 slides it down into place, and 1 slides
 * it up and hides it. The receiver uses the same two messages to announce, once, that energy mode
 * has ended.
 */
package com.solvatix.xiaomocamera.util.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import android.widget.TextView;
import android.widget.Toast;

import com.solvatix.xiaomocamera.MoCameraApplication;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.view.Util;
import com.solvatix.xiaomocamera.zzcode.utils.CurrencyDialogUtils;

public class PhotoListEnergyConservationUtils implements View.OnClickListener {
    private final RelativeLayout rootView;
    private final Activity context;
    private ImageView energyConservationIcon;
    private RelativeLayout energyConservationTipsLayout;
    private TextView energyConservationText;
    private ImageView energyIconImage;
    private RelativeLayout titleLayout;
    private CurrencyDialogUtils temperatureDialogUtils;
    private EnergyReceiver energyBroadcastReceiver;
    private Toast toast;

    public PhotoListEnergyConservationUtils(Activity context, RelativeLayout view) {
        this.context = context;
        this.rootView = view;
        // A non-zero value means the explanatory dialog was already opened, so the icon starts
        // with the energy image.
        int energyConsveration = SharedPreferencesUtil.getEnergyConsveration();

        titleLayout = (RelativeLayout) rootView.findViewById(R.id.titleLayout);

        energyConservationIcon = (ImageView) rootView.findViewById(R.id.energyConservationIcon);
        energyConservationIcon.setOnClickListener(this);

        energyConservationTipsLayout = (RelativeLayout) rootView.findViewById(R.id.energyConservationTipsLayout);
        energyIconImage = (ImageView) energyConservationTipsLayout.findViewById(R.id.energyIconImage);
        energyConservationText = (TextView) energyConservationTipsLayout.findViewById(R.id.energyConservationText);

        if (energyConsveration != 0){
            energyConservationIcon.setImageResource(R.mipmap.common_icon_energy);
        }

        temperatureDialogUtils = new CurrencyDialogUtils(MoCameraApplication.mCurrentActivity);

        //广播
        if (energyBroadcastReceiver == null){
            energyBroadcastReceiver = new EnergyReceiver();
        }
        // Registered in the constructor, so each instance holds a live receiver from creation
        // until activityDestory() runs.
        context.registerReceiver(energyBroadcastReceiver, new IntentFilter("camera_to_front"));

    }

    public void setEnergyConservationIconVisibility(){
        // Clearing the flag here lets the next camera_to_front broadcast show the leave-energy
        // banner again.
        isOutEnergy = false;
        String moreOldCameraAPPVersion = MoSettingManager.getInstance().getmCameraVersion();
        if (!TextUtils.isEmpty(moreOldCameraAPPVersion)) {
            // A result of -1 against "1.5.0" leaves the icon as it is; an empty version also skips
            // the whole check.
            int isMoreOldEnergyCamera = Util.compareVersion(moreOldCameraAPPVersion,"1.5.0");
            if (isMoreOldEnergyCamera != -1) {
                // Only a connected camera shows the icon, and preview state is switched off at the
                // same moment.
                if (Util.isConnectCamera(context)){
                    MoSocketManager.getInstance().setPreviewState(false);
                    energyConservationIcon.setVisibility(View.VISIBLE);
                }else{
                    energyConservationIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * animationFlag 0 shows the banner in place and slides it away after 2000 ms. Any other value
     * slides it in from above at once and leaves it showing. A camera that is not connected hides
     * the banner.
     */
    public void startViewAnimation(int animationFlag){
        String moreOldCameraAPPVersion = MoSettingManager.getInstance().getmCameraVersion();
        if (!TextUtils.isEmpty(moreOldCameraAPPVersion)) {
            int isMoreOldEnergyCamera = Util.compareVersion(moreOldCameraAPPVersion,"1.5.0");
            if (isMoreOldEnergyCamera != -1) {
                if (Util.isConnectCamera(context)){
                    energyConservationTipsLayout.setVisibility(View.VISIBLE);
                    if (animationFlag == 0){
                        handler.sendEmptyMessageDelayed(1,2000);
                    }else {
                        handler.sendEmptyMessage(2);
                    }
                }else{
                    energyConservationTipsLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what){
                case 1:
                    ObjectAnimator oa = new ObjectAnimator();
                    // Moves the banner up by its own measured height, so a 120 px banner ends at
                    // translationY -120. A layout that has not been measured yet has height 0 and
                    // does not move.
                    ObjectAnimator moveIn = ObjectAnimator.ofFloat(energyConservationTipsLayout, "translationY", 0f , -energyConservationTipsLayout.getMeasuredHeight());
                    AnimatorSet animSet = new AnimatorSet();
                    animSet.playTogether(moveIn);
                    animSet.setDuration(500);
                    animSet.start();
                    // The banner becomes GONE only when the 500 ms slide finishes, so it stays
                    // drawn while it moves.
                    moveIn.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator arg0) {
                            energyConservationTipsLayout.setVisibility(View.GONE);
                        }
                    });
                    break;
                case 2:
                    energyConservationTipsLayout.setVisibility(View.VISIBLE);
                    ObjectAnimator quickoa = new ObjectAnimator();
                    // The reverse slide starts one banner height above its place and settles at 0.
                    // The layout is made visible first so the motion can be seen.
                    ObjectAnimator quickmoveIn = ObjectAnimator.ofFloat(energyConservationTipsLayout, "translationY", -energyConservationTipsLayout.getMeasuredHeight() , 0f);
                    AnimatorSet quickanimSet = new AnimatorSet();
                    quickanimSet.playTogether(quickmoveIn);
                    quickanimSet.setDuration(500);
                    quickanimSet.start();
                    break;
                default:
                    break;
            }
        }
    };

    public void activityDestory(){
        isOutEnergy = false;
        context.unregisterReceiver(energyBroadcastReceiver);
        if (energyBroadcastReceiver != null){
            energyBroadcastReceiver = null;
        }
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        switch (viewID){
            case R.id.energyConservationIcon:
                int energyConsveration = SharedPreferencesUtil.getEnergyConsveration();
                // Zero marks the first tap, which swaps the icon to the energy image. Storing 1
                // afterwards makes this a one-time change, and later taps only open the dialog.
                if (energyConsveration == 0){
                    energyConservationIcon.setImageResource(R.mipmap.common_icon_energy);
                }
                temperatureDialogUtils.showEnevergyDialog(context.getResources().getString(R.string.energyconservationwhat),context.getResources().getString(R.string.energydialogstring));
                SharedPreferencesUtil.setEnergyConsveration(1);
                break;
            default:
                break;
        }
    }

    private boolean isOutEnergy = false;

    private class EnergyReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isOutEnergy){
                isOutEnergy = true;
                // Message 2 slides the banner in right away, and message 1 slides it out 2000 ms
                // later and hides it, so the notice stays on screen for about two seconds.
                handler.sendEmptyMessage(2);
                handler.sendEmptyMessageDelayed(1,2000);
                // The icon and the banner's own image are hidden, and the banner text becomes the
                // leave-energy message. The flag stops repeated broadcasts from replaying this
                // until setEnergyConservationIconVisibility() or activityDestory() resets it.
                energyConservationIcon.setVisibility(View.GONE);
                energyIconImage.setVisibility(View.GONE);
                energyConservationText.setText(context.getResources().getString(R.string.energyconservationstringout));
            }
        }
    }
}
