package com.solvatix.xiaomocamera.activity;

import android.view.View;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.zzcode.utils.apputils.BaseActivity;

/**
 * The camera's manual kept in the app (English build): its text under a title with a back button.
 */
public class MoMainEnCameraManualActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_manual;
    }

    @Override
    public void initView() {
        findViewById(R.id.manual_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
