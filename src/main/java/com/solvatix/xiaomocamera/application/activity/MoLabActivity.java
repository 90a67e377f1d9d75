/*
 * Settings page for two camera options, ZSD and smile-triggered auto photo, each shown as a
 * selectable image. Opening the page copies both stored values from MoSettingManager into the
 * selection state. Turning an option on first shows a MoLabAlertDialog and changes nothing until
 * its open callback runs. That callback selects the image, stores 1 and sends the matching command
 * to the camera through MoSocketManager. Turning an option off happens at once, storing 0 and
 * sending the opposite command.
 */
package com.solvatix.xiaomocamera.application.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solvatix.xiaomocamera.CurrentActivityStatusManager;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.view.MoLabAlertDialog;

public class MoLabActivity extends Activity implements View.OnClickListener {
    private ImageView mBackBtn;
    private ImageView mZSDCheck;
    private ImageView mSmileCheck;

    private MoLabAlertDialog mMoLabAlertDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView; Android rejects it once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_mo_lab);
        init();
    }

    private void init() {
        mBackBtn = (ImageView) findViewById(R.id.activity_molab_back_btn);
        mSmileCheck = (ImageView) findViewById(R.id.activity_molab_smile_check);
        mZSDCheck = (ImageView) findViewById(R.id.activity_molab_zsd_check);

        mBackBtn.setOnClickListener(this);
        mSmileCheck.setOnClickListener(this);
        mZSDCheck.setOnClickListener(this);

        // A stored value of 1 means on. Any other value shows the option as off.
        mZSDCheck.setSelected(MoSettingManager.getInstance().getmIsZSDOn() == 1);
        mSmileCheck.setSelected(MoSettingManager.getInstance().getmAutoPhotoState() == 1);

    }

    @Override
    protected void onResume() {
        super.onResume();
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnResume(this.getClass().getSimpleName(), 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnPause(this.getClass().getSimpleName(), 1);
    }

    @Override
    public void onClick(View v) {
        // The activity is the listener for all three views, so clicks are routed by view id. Other
        // ids are ignored.
        switch (v.getId()) {
            case R.id.activity_molab_back_btn:
                finish();
                break;
            case R.id.activity_molab_smile_check:
                clickSmile();
                break;
            case R.id.activity_molab_zsd_check:
                clickZSD();
                break;
            default:
                break;
        }
    }

    private void clickZSD() {
        // The shown selection state decides the direction, so each click toggles from whatever was
        // last displayed.
        if (!mZSDCheck.isSelected()) {
            // The false argument picks the ZSD variant of the dialog; clickSmile passes true.
            mMoLabAlertDialog = new MoLabAlertDialog(this, false);
            mMoLabAlertDialog.setMoLabAlertDialogCallback(new MoLabAlertDialog.MoLabAlertDialogCallback() {
                @Override
                public void open() {
                    mZSDCheck.setSelected(true);
                    MoSettingManager.getInstance().setmIsZSDOn(1);

                    MoSocketManager.getInstance().setCameraZSDEnable(true);
                    // The dialog is kept in a field so the callback can dismiss the same instance
                    // that was shown.
                    mMoLabAlertDialog.dismissDialog();
                }
            });
            mMoLabAlertDialog.show();
        } else {
            mZSDCheck.setSelected(false);
            // Turning ZSD off skips the dialog. The stored setting is updated before the camera
            // command is sent.
            MoSettingManager.getInstance().setmIsZSDOn(0);
            MoSocketManager.getInstance().setCameraZSDEnable(false);
        }
    }

    private void clickSmile() {
        if (!mSmileCheck.isSelected()) {
            mMoLabAlertDialog = new MoLabAlertDialog(this, true);
            mMoLabAlertDialog.setMoLabAlertDialogCallback(new MoLabAlertDialog.MoLabAlertDialogCallback() {
                @Override
                public void open() {

                    mSmileCheck.setSelected(true);
                    // Unlike ZSD, the camera request is sent before the setting is stored. Both
                    // expression requests pass a null callback.
                    MoSocketManager.getInstance().requestExpressionStart(null);
                    MoSettingManager.getInstance().setmAutoPhotoState(1);
                    mMoLabAlertDialog.dismissDialog();
                }
            });
            mMoLabAlertDialog.show();
        } else {
            mSmileCheck.setSelected(false);
            MoSocketManager.getInstance().requestExpressionStop(null);
            MoSettingManager.getInstance().setmAutoPhotoState(0);
        }
    }


}
